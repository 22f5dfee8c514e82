/*
 * Checks the mine tab and the user info screen. It also supplies the text, laidOut, rows and tap
 * helpers that FollowsTest, LikesTest and SettingTest import statically. rows() lays a list out at
 * a fixed size before reading its children, since only laid-out rows are children. tap() clicks
 * through TestSupport and then idles the main looper, so posted work runs before the caller checks
 * started activities or dialogs.
 */
package cn.zalradex.chunsun.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.zalradex.chunsun.Activity.AttentionActivity;
import cn.zalradex.chunsun.Activity.AttentionPublishActivity;
import cn.zalradex.chunsun.Activity.CollectActivity;
import cn.zalradex.chunsun.Activity.SettingActivity;
import cn.zalradex.chunsun.Activity.UserControlActivity;
import cn.zalradex.chunsun.Activity.WebViewActivity;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.TestSupport;

/** The mine tab and user info (UserControlActivity). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static RecyclerView laidOut(RecyclerView list) {
        // An exact size of 720 by 4000 leaves room for these tests' short lists; rows beyond 4000
        // pixels would not be laid out, and rows() would miss them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** Lays the list out and returns the text of view id in each row. */
    public static List<String> rows(RecyclerView list, int id) {
        laidOut(list);
        List<String> texts = new ArrayList<>();
        // Children are the laid-out rows only, so the result can be shorter than the adapter's
        // item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    public static void tap(Activity activity, int id) {
        TestSupport.click(activity.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsEntries() {
        TestSupport.signIn("13900080001", "123456");
        TabhostFragmentActivity activity = Robolectric.buildActivity(TabhostFragmentActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
        shadowOf(Looper.getMainLooper()).idle();
        View mine = activity.findViewById(R.id.user_control);
        assertEquals("周琳", text(mine, R.id.user_name));
        // The profession line is followed by a newline and then the hospital.
        assertEquals("儿科 主治医师\n第二人民医院", text(mine, R.id.work_unit_occupation));

        int[] entries = {R.id.user_control, R.id.collect, R.id.attention, R.id.commend, R.id.inform, R.id.setting};
        Class<?>[] screens = {UserControlActivity.class, CollectActivity.class, AttentionActivity.class,
                AttentionPublishActivity.class, WebViewActivity.class, SettingActivity.class};
        // Drains the intents started while the tab was set up, so each getNextStartedActivity
        // below returns the one its own tap started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // entries and screens are matched by index, so both arrays must stay aligned.
        for (int i = 0; i < entries.length; i++) {
            tap(activity, entries[i]);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Index 4 is the inform entry, which opens WebViewActivity with "from" set to
            // "Report".
            if (i == 4) {
                assertEquals("Report", next.getStringExtra("from"));
            }
        }
    }

    @Test
    public void userInfoShowsTheProfileAndPicksABirthDateAndQualificationPictures() {
        TestSupport.signIn("13900080001", "123456");
        UserControlActivity activity = Robolectric.buildActivity(UserControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View basic = activity.findViewById(R.id.user_name).getRootView();
        assertEquals("周医生 女 13900080001 第二人民医院 儿科 主治医师", text(basic, R.id.user_name) + " " + text(basic, R.id.user_sex) + " "
                + text(basic, R.id.user_phone) + " " + text(basic, R.id.user_hospital) + " " + text(basic, R.id.user_office) + " " + text(basic, R.id.user_profession));
        // Accepting the date dialog without changes sets the age text to "1970-6-1", with no zero
        // padding.
        tap(activity, R.id.user_age_ll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1970-6-1", text(basic, R.id.user_age));

        ((ViewPager) activity.findViewById(R.id.tablayout_viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerview_1);
        // Before any picture is chosen, the first cell is the add cell.
        laidOut(grid).getChildAt(0).findViewById(R.id.grid_image).performClick(); // the add cell
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The result carries two URIs in its ClipData, the form a multi-select GET_CONTENT result
        // takes.
        ClipData picked = ClipData.newRawUri("", Uri.parse("file:///sdcard/DCIM/1.jpg"));
        picked.addItem(new ClipData.Item(Uri.parse("file:///sdcard/DCIM/2.jpg")));
        Intent result = new Intent();
        result.setClipData(picked);
        // receiveResult delivers the result to the activity as if the picker had returned
        // RESULT_OK.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // two pictures, the most a grid takes, so the add cell is gone
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
