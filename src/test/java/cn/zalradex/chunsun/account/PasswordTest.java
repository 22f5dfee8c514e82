/*
 * Robolectric tests that drive the forgot-password and reset-password screens as a user would:
 * typing phone, SMS code and passwords, clicking, then waiting for toasts. Codes are read back
 * from the server with Steps.sms. Each test then confirms the result by calling the login API
 * directly with the old and new passwords. Each test uses its own phone number, so one test's
 * password change does not affect the other.
 */
package cn.zalradex.chunsun.account;

import static cn.zalradex.chunsun.account.Steps.click;
import static cn.zalradex.chunsun.account.Steps.sms;
import static cn.zalradex.chunsun.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.zalradex.chunsun.Activity.ForgotPasswordActivity;
import cn.zalradex.chunsun.Activity.ResetPasswordActivity;
import cn.zalradex.chunsun.Activity.SignInActivity;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TestSupport;

/** Forgot password (from sign-in) and reset password (from settings), by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Returns the login API's status field, which the assertions read as 1 for accepted
     * credentials and 0 for rejected ones.
     */
    private static int signIn(String phone, String password) {
        return TestSupport.call("https://chunsun.example/api/login", null,
                "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}").get("status").getAsInt();
    }

    @Test
    public void forgotPasswordThenSignInWithTheNewOne() {
        ForgotPasswordActivity activity = TestSupport.show(ForgotPasswordActivity.class);
        assertEquals("重置密码", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        type(activity, R.id.phone, "13900004003");
        click(activity, R.id.verify_code);
        // The code request answers asynchronously, so waitFor runs the main looper until the
        // success toast appears.
        TestSupport.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is fetched only after the send succeeded, so it is the one just issued for this
        // phone.
        type(activity, R.id.verification_code, sms("13900004003"));
        type(activity, R.id.password, "new-4003");
        type(activity, R.id.password_again, "new-4003");
        click(activity, R.id.reset_password_btn);
        // After the server accepts the reset, the screen finishes and opens sign-in.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitFor(() -> "密码修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The old password 123456 is now rejected (0) and the new one accepted (1).
        assertEquals(0, signIn("13900004003", "123456"));
        assertEquals(1, signIn("13900004003", "new-4003"));
        // Checks that no OkHttp thread is left running a Looper after the callbacks.
        TestSupport.assertNoLoopingCallback();
    }

    @Test
    public void resetPasswordChecksCodeAndRepeat() {
        ResetPasswordActivity activity = TestSupport.show(ResetPasswordActivity.class);
        // The local checks run in order (phone, code, repeated password) and toast right away, so
        // these toasts are read without waiting.
        click(activity, R.id.reset_password_btn);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.phone, "13900004004");
        click(activity, R.id.verify_code);
        TestSupport.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.password, "new-4004");
        click(activity, R.id.reset_password_btn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong code passes the local checks, so only the server can reject it.
        type(activity, R.id.verification_code, "wrong");
        type(activity, R.id.password_again, "other");
        click(activity, R.id.reset_password_btn);
        assertEquals("重置密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // the server checks the code that was typed
        type(activity, R.id.password_again, "new-4004");
        click(activity, R.id.reset_password_btn);
        TestSupport.waitFor(() -> "抱歉，重置失败失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed reset left the password unchanged: new-4004 is still rejected.
        assertEquals(0, signIn("13900004004", "new-4004"));

        type(activity, R.id.verification_code, sms("13900004004"));
        click(activity, R.id.reset_password_btn);
        TextView password = activity.findViewById(R.id.password);
        // On success the screen finishes and clears its password field.
        TestSupport.waitFor(() -> activity.isFinishing() && password.length() == 0);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, signIn("13900004004", "new-4004"));
        TestSupport.assertNoLoopingCallback();
    }
}
