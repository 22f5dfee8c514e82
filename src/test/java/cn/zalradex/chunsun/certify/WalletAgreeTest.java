/*
 * Robolectric tests for the wallet agreement flow. Setup signs in, accepts the terms dialog and
 * keeps the ID-number input of the dialog that follows. The tests then check three things: a valid
 * number is stored on the server, the local length rule, and a server-side rejection.
 */
package cn.zalradex.chunsun.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zalradex.chunsun.Activity.WalletAgree;
import cn.zalradex.chunsun.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class WalletAgreeTest {
    WalletAgree activity;
    /**
     * The input of the dialog that opens after the terms are accepted; every test types into it.
     */
    EditText idNumber;

    @Before
    public void agreeToTheTerms() {
        TestSupport.signIn("13900080001", "123456");
        activity = Robolectric.buildActivity(WalletAgree.class).setup().get();
        assertEquals("三方费用结算服务协议", dialog().getTitleView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idNumber = dialog().getInputEditText();
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theIdNumberIsSubmittedForTheCloudAccount() {
        idNumber.setText("11010519800101123");
        // The cursor goes to the end so the X key event appends the 18th character rather than
        // inserting it.
        idNumber.setSelection(17);
        idNumber.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X)); // the check letter
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> "恭喜，云账户信息提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // Logging in again shows the server stored all 18 characters, including the appended X.
        assertEquals("11010519800101123X", TestSupport.call("https://chunsun.example/api/login", null,
                "{\"phone\":\"13900080001\",\"password\":\"123456\"}").getAsJsonObject("data").getAsJsonObject("user").get("identity_num").getAsString());
    }

    @Test
    public void theIdNumberNeeds15To18CharactersAndTheServersCheck() {
        // Fourteen characters fall below the 15-character minimum, so the positive button stays
        // disabled.
        idNumber.setText("12345678901234");
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        // Sixteen characters pass the local length check, but the server rejects the number, and
        // the activity finishes anyway.
        idNumber.setText("1234567890123456");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> "身份证号格式不正确,请重新提交".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        TestSupport.assertNoLoopingCallback();
    }
}
