/*
 * Checks the settings screen: the shown phone and WeChat info, the dialogs for items already
 * bound, the pages opened in WebViewActivity, signing out, and binding WeChat. dialog() returns
 * the latest dialog as a MaterialDialog and next() the class name of the next started activity.
 * Both assume the screen has just shown or started one. The WeChat test keeps the
 * ActivityController so it can pause and resume the screen after setting the WeChat user and bind
 * flag on ChunSunApplication.
 */
package cn.zalradex.chunsun.mine;

import static cn.zalradex.chunsun.mine.MineTest.tap;
import static cn.zalradex.chunsun.mine.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.zalradex.chunsun.Activity.ResetPasswordActivity;
import cn.zalradex.chunsun.Activity.SettingActivity;
import cn.zalradex.chunsun.Activity.SignInActivity;
import cn.zalradex.chunsun.Activity.WebViewActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.wxapi.WeChatUser;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static String next(SettingActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsShowThePhoneOpenTheirPagesAndSignOut() {
        TestSupport.signIn("13900080003", "123456");
        SettingActivity activity = TestSupport.show(SettingActivity.class);
        View screen = activity.getWindow().getDecorView();
        // Right after sign-in, WeChat shows as not bound.
        assertEquals("13900080003", text(screen, R.id.tv_bindphone));
        assertEquals("未绑定", text(screen, R.id.tv_wechatInfo));
        tap(activity, R.id.bind_phone_panel);
        // The phone is already bound, so tapping its row only shows a dialog.
        assertEquals("您已绑定手机号", dialog().getContentView().getText().toString());
        tap(activity, R.id.rest_password);
        assertEquals(ResetPasswordActivity.class.getName(), next(activity));

        // The three arrays are aligned: each row opens a WebViewActivity whose title and page name
        // sit at the same index.
        String[] titles = {"V认证", "关于我们", "隐私政策"}, pages = {"certification", "about", "privacy"};
        int[] rows = {R.id.v_pannel, R.id.aboutYiDaRen, R.id.privacy_pannel};
        for (int i = 0; i < rows.length; i++) {
            tap(activity, rows[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The page is built from the captured intent so its title and loaded URL can be read.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(titles[i], text(page.getWindow().getDecorView(), R.id.title_name));
            WebView web = page.findViewById(R.id.webview);
            assertEquals("https://chunsun.example/api/page/" + pages[i], shadowOf(web).getLastLoadedUrl());
        }

        // Confirming exit starts SignInActivity and removes Token and SelfInfo from
        // rh_setting_config.
        tap(activity, R.id.exit_app);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(SignInActivity.class.getName(), next(activity));
        assertFalse(ChunSunApplication.rh_setting_config.contains("Token"));
        assertFalse(ChunSunApplication.rh_setting_config.contains("SelfInfo"));
    }

    @Test
    public void bindingWeChatShowsTheNicknameAndThenSaysItIsBound() {
        TestSupport.signIn("13900080003", "123456");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        tap(activity, R.id.bind_wx_panel);
        // Unlike most dialogs here, the negative button is the one that binds.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick(); // 去绑定: asks WeChat to sign in
        // WeChat's callback (wxapi.WXEntryActivity) hands over the WeChat user, then settings resume
        ChunSunApplication.getInstance().setWeChatUser(new Gson().fromJson(
                "{\"openid\":\"wx-open-803\",\"nickname\":\"郑立的微信\",\"headimgurl\":\"\"}", WeChatUser.class));
        ChunSunApplication.getInstance().setIsWeChatBindOrLogin(true);
        // Pausing and resuming lets the screen pick up the WeChat user and the bind flag set on
        // the application.
        controller.pause().resume();
        TestSupport.waitFor(() -> "郑立的微信".equals(text(activity.getWindow().getDecorView(), R.id.tv_wechatInfo)));

        // signed in again elsewhere: settings show the bound nickname, and binding again says it is bound
        ChunSunApplication.rh_setting_config.edit().clear().commit();
        TestSupport.signIn("13900080003", "123456");
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("郑立的微信", text(again.getWindow().getDecorView(), R.id.tv_wechatInfo));
        tap(again, R.id.bind_wx_panel);
        // Once bound, tapping the WeChat row only reports that it is already bound.
        assertEquals("您已绑定微信", dialog().getContentView().getText().toString());
    }
}
