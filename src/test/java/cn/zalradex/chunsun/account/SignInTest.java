/*
 * Robolectric tests of phone-and-password sign-in and of session expiry. The helper signIn drives
 * a new SignInActivity and returns the intent it started, or null when it only showed the
 * wrong-credentials toast. The tests then read the session the app stored in rh_setting_config:
 * Token, TTL and Refresh_TTL in seconds, SelfInfo as user JSON, and MyOpenId. The expiry test
 * moves TTL, and then Refresh_TTL as well, into the past: first to force a token refresh, then to
 * force a return to sign-in.
 */
package cn.zalradex.chunsun.account;

import static cn.zalradex.chunsun.account.Steps.click;
import static cn.zalradex.chunsun.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zalradex.chunsun.Activity.DiplomateActivity;
import cn.zalradex.chunsun.Activity.SignInActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.util.DateUtils;

/** Sign-in by phone and password, and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static Intent signIn(String phone, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(activity, R.id.phone, phone);
        type(activity, R.id.password, password);
        click(activity, R.id.sign_in);
        // Either outcome ends the wait: a success finishes the screen, while a rejected password
        // only shows a toast.
        TestSupport.waitFor(() -> activity.isFinishing() || "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Null when nothing was started, which the wrong-password case relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signInOpensHomeOrCertification() {
        // Account 13900004001 goes straight to the home tabs.
        assertEquals(TabhostFragmentActivity.class.getName(), signIn("13900004001", "123456").getComponent().getClassName());
        assertTrue(ChunSunApplication.rh_setting_config.getString("SelfInfo", "").contains("\"phone\":\"13900004001\""));
        // For a phone sign-in the open id is the phone number with an underscore in front.
        assertEquals("_13900004001", ChunSunApplication.rh_setting_config.getString("MyOpenId", ""));
        // No preference named password is written.
        assertFalse(ChunSunApplication.rh_setting_config.contains("password"));
        // TTL is in seconds and getDateLong in milliseconds, hence the factor of 1000; the new
        // token must not already be expired.
        assertTrue(ChunSunApplication.rh_setting_config.getLong("TTL", 0) * 1000 > DateUtils.getDateLong());
        // The refresh deadline lies after the token's own deadline.
        assertTrue(ChunSunApplication.rh_setting_config.getLong("Refresh_TTL", 0) > ChunSunApplication.rh_setting_config.getLong("TTL", 0));

        // Account 13900004002 is sent to DiplomateActivity instead.
        assertEquals(DiplomateActivity.class.getName(), signIn("13900004002", "123456").getComponent().getClassName());
    }

    @Test
    public void emptyFieldsWrongPasswordAndBack() {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // With both fields empty the phone is checked first; these checks are local, so the toast
        // is there right after the click.
        click(activity, R.id.sign_in);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.phone, "13900004001");
        click(activity, R.id.sign_in);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password starts no screen and stores no token.
        assertNull(signIn("13900004001", "wrong"));
        assertEquals("", ChunSunApplication.rh_setting_config.getString("Token", ""));

        // Back asks for confirmation before leaving; choosing no dismisses the dialog.
        activity.onBackPressed();
        assertEquals("确定要退出该系统吗?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expiredTokenIsRenewedAndExpiredSessionSignsIn() {
        String token = TestSupport.signIn("13900004001", "123456").getData().getToken();
        // Ten seconds ago, in the seconds unit TTL uses.
        long past = DateUtils.getDateLong() / 1000 - 10;
        ChunSunApplication.rh_setting_config.edit().putLong("TTL", past).apply();
        TabhostFragmentActivity home = Robolectric.buildActivity(TabhostFragmentActivity.class).setup().get();
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("Today").getView().findViewById(R.id.recyclerview);
        // The home list filling shows that its request went through after the expired token was
        // renewed.
        TestSupport.waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() > 0);
        // A new token and a later TTL prove the refresh, and no sign-in screen was opened.
        assertNotEquals(token, ChunSunApplication.rh_setting_config.getString("Token", ""));
        assertTrue(ChunSunApplication.rh_setting_config.getLong("TTL", 0) > past);
        assertNull(shadowOf(home).getNextStartedActivity());

        // With the refresh deadline also past the session cannot be renewed, so the home screen
        // opens sign-in.
        ChunSunApplication.rh_setting_config.edit().putLong("TTL", past).putLong("Refresh_TTL", past).apply();
        Activity again = Robolectric.buildActivity(TabhostFragmentActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
