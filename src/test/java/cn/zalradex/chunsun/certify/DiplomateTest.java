/*
 * Robolectric tests for the doctor certification form, each signed in as a seeded account against
 * the test server. The setup builds the form and waits for its department and title lists to load.
 * Each test then fills fields through the form's dialogs, feeds photos through the picker with
 * pick(), and submits. The outcome is checked in three ways: toasts and dialogs, the compressed
 * files left on external storage, and the user record the server returns on a fresh login.
 */
package cn.zalradex.chunsun.certify;

import static cn.zalradex.chunsun.mine.MineTest.rows;
import static cn.zalradex.chunsun.mine.MineTest.tap;
import static cn.zalradex.chunsun.mine.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zalradex.chunsun.Activity.DiplomateActivity;
import cn.zalradex.chunsun.Activity.SignInActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.TestSupport;

/** Certification. Native graphics: the test's photos are real JPEGs, which Luban decodes and shrinks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiplomateTest {
    /**
     * Rebuilt before every test by openTheForm, so no test sees another's form state.
     */
    DiplomateActivity activity;

    @Before
    public void openTheForm() {
        // Sign-in comes before the activity is built, so the session is already stored when the
        // form starts loading its lists.
        TestSupport.signIn("13900080002", "123456");
        // The upload path writes compressed copies under external storage (checked in the first
        // test), so the permission is granted before the form exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(DiplomateActivity.class).setup().get();
        // the media store finds no row for a picked file, which is then used as it is
        shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new RoboCursor() {
            // Reporting after-last at once makes the cursor look empty without needing any column
            // data.
            @Override
            public boolean isAfterLast() {
                return true;
            }
        });
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // departments and titles loaded
    }

    /**
     * Casts whatever dialog opened last, so callers must have just opened a MaterialDialog; any
     * other dialog type throws ClassCastException.
     */
    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Writes a square JPEG of random opaque pixels into the cache dir; noise compresses badly, so
     * a 1600-pixel side gives a large file for the shrink check.
     */
    static File jpeg(String name, int side) throws IOException {
        int[] noise = new int[side * side];
        // Seeding with the side makes a given size always produce the same pixels, so file sizes
        // repeat between runs.
        Random random = new Random(side);
        for (int i = 0; i < noise.length; i++) {
            // OR-ing in 0xff000000 forces full alpha on every pixel, so ARGB_8888 encodes no
            // transparency.
            noise[i] = random.nextInt() | 0xff000000;
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(noise, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Picks the photo for a slot in the system picker and waits until its upload has ended. */
    void pick(int slot, File photo) {
        tap(activity, slot);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Dialog before = ShadowDialog.getLatestDialog();
        // Answers the picker intent the slot started with RESULT_OK and a file Uri, as the system
        // picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Requiring a dialog different from the one captured before stops the wait from passing at
        // once on an older, already closed dialog; the new one must appear and then close.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void certifiesWithTheCertificatePhotosAndGoesHome() throws IOException {
        ((EditText) activity.findViewById(R.id.edit_realname)).setText("吴刚");
        // The hospital name is typed into an input dialog and confirmed with its positive button.
        tap(activity, R.id.hospital_rl);
        dialog().getInputEditText().setText("第四人民医院");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();

        tap(activity, R.id.department_rl);
        Dialog departments = ShadowDialog.getLatestDialog();
        RecyclerView tierOne = departments.findViewById(R.id.recyclerview_1);
        assertEquals(Arrays.asList("内科", "外科", "儿科"), rows(tierOne, R.id.department_name));
        // The second row of the first tier is 外科, whose sub-departments fill the second tier.
        tierOne.getChildAt(1).performClick();
        RecyclerView tierTwo = departments.findViewById(R.id.recyclerview_2);
        assertEquals(Arrays.asList("骨科", "普外科"), rows(tierTwo, R.id.department_name));
        tierTwo.getChildAt(1).performClick();
        assertEquals("普外科", text(activity.getWindow().getDecorView(), R.id.department_tv));

        tap(activity, R.id.ys_title);
        RecyclerView titles = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_1);
        // Index 2 is the third title row, which is then clicked to choose it.
        assertEquals("主治医师", rows(titles, R.id.ystitle_name).get(2));
        titles.getChildAt(2).performClick();

        File big = jpeg("certificate1.jpg", 1600);
        pick(R.id.zgz_upload1, big);
        // The upload directory must hold exactly one file after the first pick, under a quarter
        // the size of the 1600-pixel original.
        File[] compressed = new File(Environment.getExternalStorageDirectory(), "yidaren/upload").listFiles();
        assertTrue(compressed.length == 1 && compressed[0].length() < big.length() / 4);
        pick(R.id.zgz_upload2, jpeg("certificate2.jpg", 100));

        // the server refuses a submit without a session
        String token = ChunSunApplication.rh_setting_config.getString("Token", "");
        ChunSunApplication.rh_setting_config.edit().remove("Token").apply();
        tap(activity, R.id.btn_commit_renzheng);
        TestSupport.waitFor(() -> "非常抱歉，请您核对下提交的内容是否正确再提交".equals(ShadowToast.getTextOfLatestToast()));

        ChunSunApplication.rh_setting_config.edit().putString("Token", token).apply();
        tap(activity, R.id.btn_commit_renzheng);
        // Success is seen when the latest dialog's positive button reads 进入首页.
        TestSupport.waitFor(() -> "进入首页".equals(dialog().getActionButton(DialogAction.POSITIVE).getText().toString()));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(TabhostFragmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh login returns the stored user, so the assertion checks what the server saved
        // rather than what the form shows.
        JsonObject user = TestSupport.call("https://chunsun.example/api/login", null,
                "{\"phone\":\"13900080002\",\"password\":\"123456\"}").getAsJsonObject("data").getAsJsonObject("user");
        assertEquals("吴刚 第四人民医院 普外科 主治医师 3", user.get("realname").getAsString() + " " + user.get("hospital").getAsString() + " "
                + user.get("department").getAsString() + " " + user.get("title").getAsString() + " " + user.get("is_certified").getAsInt());
    }

    @Test
    public void submitListsWhatIsMissingAndAFailedUploadIsToldOf() throws IOException {
        // With nothing filled in, the submit dialog lists all five problems, numbered in this
        // order.
        tap(activity, R.id.btn_commit_renzheng);
        assertEquals("1.您填写的姓名不正确\n2.您填写的医院名称不正确\n3.您未选择职称\n4.您未选择科室\n5.您还没有完成上传验证图片呢",
                dialog().getContentView().getText().toString());

        // Dropping the token makes the photo upload fail, which must surface as a toast.
        ChunSunApplication.rh_setting_config.edit().remove("Token").apply();
        pick(R.id.xp_upload1, jpeg("badge.jpg", 100));
        TestSupport.waitFor(() -> "上传失败，请检重新尝试一次".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void skippingGoesHomeAndTheBackArrowReturnsToSignIn() {
        // The skip button opens a dialog whose negative action goes to the home screen.
        tap(activity, R.id.anytext_button);
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(TabhostFragmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The back arrow starts sign-in and finishes this activity.
        tap(activity, R.id.returns_arrow);
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
