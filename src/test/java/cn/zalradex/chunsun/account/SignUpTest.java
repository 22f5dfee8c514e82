/*
 * Robolectric tests of phone sign-up with an SMS code. The helper signUp, which WeChatTest also
 * calls, requests a code, checks that the code button changed, reads the code from the server and
 * submits it. It returns whatever screen the activity starts. The tests cover a full sign-up, the
 * order of the local field checks, a wrong code and the agreement link.
 */
package cn.zalradex.chunsun.account;

import static cn.zalradex.chunsun.account.Steps.click;
import static cn.zalradex.chunsun.account.Steps.sms;
import static cn.zalradex.chunsun.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.zalradex.chunsun.Activity.DiplomateActivity;
import cn.zalradex.chunsun.Activity.SignUpActivity;
import cn.zalradex.chunsun.Activity.WebViewActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TestSupport;

/** Sign-up by phone with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** Gets a code, types it with the password and signs up; returns the screen opened next. */
    static Intent signUp(SignUpActivity activity, String phone) {
        type(activity, R.id.phone, phone);
        click(activity, R.id.verify_code);
        TestSupport.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After sending, the code button's text begins with 已发送(.
        assertTrue(((TextView) activity.findViewById(R.id.verify_code)).getText().toString().startsWith("已发送("));
        type(activity, R.id.password, "abc123");
        // Read after the send toast, so it is the code just issued.
        type(activity, R.id.verification_code, sms(phone));
        click(activity, R.id.sign_up);
        // Sign-up answers asynchronously, so the helper waits for the started activity.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signUpWithSmsCode() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertEquals("注 册", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        // A new account is sent to DiplomateActivity.
        assertEquals(DiplomateActivity.class.getName(), signUp(activity, "13900004101").getComponent().getClassName());
        // Sign-up stores the new user's info as the session.
        assertTrue(ChunSunApplication.rh_setting_config.getString("SelfInfo", "").contains("\"phone\":\"13900004101\""));
        // The password chosen at sign-up is accepted by a direct login (status 1).
        assertEquals(1, TestSupport.call("https://chunsun.example/api/login", null,
                "{\"phone\":\"13900004101\",\"password\":\"abc123\"}").get("status").getAsInt());
    }

    @Test
    public void emptyFieldsWrongCodeAndTerms() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The checks go phone, then password, then code, and each toasts right after the click.
        click(activity, R.id.sign_up);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.phone, "13900004102");
        click(activity, R.id.sign_up);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.password, "abc123");
        click(activity, R.id.sign_up);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // No code was requested for this phone, so the server rejects 12345 and no token is saved.
        type(activity, R.id.verification_code, "12345");
        click(activity, R.id.sign_up);
        TestSupport.waitFor(() -> "注册失败，验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ChunSunApplication.rh_setting_config.getString("Token", ""));

        TextView agreement = activity.findViewById(R.id.agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("用户隐私保护协议", intent.getStringExtra("TitleName"));
    }
}
