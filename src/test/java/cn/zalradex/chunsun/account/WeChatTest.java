/*
 * Robolectric tests of WeChat login, binding and payment results, with the test taking the WeChat
 * app's part. fromWeChat packs a response the way the WeChat SDK's message channel does and
 * returns the intent that would open the app's callback activity. weChatSignIn runs the login
 * round trip through WXEntryActivity and then resumes the sign-in screen so it acts on the stored
 * WeChat user; choose picks register or bind in the dialog that follows for a user with no phone.
 * Further tests bind through SignWXInActivity and check that WXPayEntryActivity shows each pay
 * outcome and empties the stored amount when destroyed.
 */
package cn.zalradex.chunsun.account;

import static cn.zalradex.chunsun.account.Steps.click;
import static cn.zalradex.chunsun.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zalradex.chunsun.Activity.BindPhoneActivity;
import cn.zalradex.chunsun.Activity.DiplomateActivity;
import cn.zalradex.chunsun.Activity.SignInActivity;
import cn.zalradex.chunsun.Activity.SignUpActivity;
import cn.zalradex.chunsun.Activity.SignWXInActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.wxapi.WXEntryActivity;
import cn.zalradex.chunsun.wxapi.WXPayEntryActivity;
import cn.zalradex.chunsun.wxapi.WeChatUser;

/** WeChat sign-in, binding and pay results; the test plays the WeChat app. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /** Hands WeChat's answer to the app's callback activity through the WeChat SDK's channel. */
    private static Intent fromWeChat(BaseResp resp, String activity) {
        Bundle bundle = new Bundle();
        // Writes the response's fields into the bundle that travels with the message.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addresses the message to the app's package and the given callback class, with content
        // naming the app id.
        args.targetPkgName = "cn.zalradex.chunsun";
        args.targetClassName = activity;
        args.content = "weixin://sendresp?appid=" + ChunSunApplication.WeiXin_APP_ID;
        args.bundle = bundle;
        // Robolectric records the started activity instead of launching it, so it is read back as
        // the application's next started activity.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The WeChat button, the user agrees in WeChat (which hands out code), back to sign-in. */
    private static SignInActivity weChatSignIn(String code) {
        // Kept as a controller so the screen can be paused and resumed later.
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        // The WeChat button sends the auth request; the test answers it itself below.
        click(signIn.get(), R.id.weixin_login);
        SendAuth.Resp resp = new SendAuth.Resp();
        // Each test uses its own code, and the server answers each with a different WeChat user:
        // bound or new.
        resp.code = code;
        resp.state = "cn.zalradex.chunsun";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(resp, WXEntryActivity.class.getName())).setup().get();
        // WXEntryActivity finishes once the token and userinfo calls have returned and the result
        // is handled.
        TestSupport.waitFor(entry::isFinishing);
        // Pausing and resuming makes SignInActivity act on the WeChat user that WXEntryActivity
        // stored.
        signIn.pause().resume();
        return signIn.get();
    }

    /** Picks register (0) or bind (1) in the dialog offered for a WeChat user with no phone. */
    private static Intent choose(SignInActivity signIn, int index) {
        // The choice dialog appears asynchronously after the server's answer.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The dialog's list is not laid out here, so it is measured and laid out by hand to create
        // view holders to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        return shadowOf(signIn).getNextStartedActivity();
    }

    @Test
    public void boundWeChatUserSignsIn() {
        // Code 4001 belongs to a WeChat user already bound to a phone.
        SignInActivity signIn = weChatSignIn("wx-code-4001");
        TestSupport.waitFor(signIn::isFinishing);
        assertEquals(TabhostFragmentActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        // The bound user's open id and WeChat nickname are saved.
        assertEquals("o_acct_bound_13900004001", ChunSunApplication.rh_setting_config.getString("MyOpenId", ""));
        assertEquals("微信孙", ChunSunApplication.rh_setting_config.getString("weChatNickName", ""));
    }

    @Test
    public void newWeChatUserRegisters() {
        // 0 picks register.
        Intent intent = choose(weChatSignIn("wx-code-4002"), 0);
        assertEquals(SignUpActivity.class.getName(), intent.getComponent().getClassName());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        // The sign-up screen opened from WeChat shows a register-and-bind title.
        assertEquals("注册并绑定微信", ((TextView) signUp.findViewById(R.id.title_name)).getText().toString());
        assertEquals(DiplomateActivity.class.getName(), SignUpTest.signUp(signUp, "13900004103").getComponent().getClassName());
        // Finishing sign-up also binds the WeChat open id, so a WeChat login with it now succeeds.
        assertEquals(1, TestSupport.call("https://api.example/api/wechat/login", null,
                "{\"open_id\":\"o_acct_new1\"}").get("status").getAsInt());
    }

    @Test
    public void newWeChatUserBindsPhone() {
        // 1 picks binding to an existing account.
        Intent intent = choose(weChatSignIn("wx-code-4003"), 1);
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        // Ten digits fail the local phone check before any request.
        type(bind, R.id.phone, "1390000400");
        click(bind, R.id.btn_bind_up);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone, "13900004005");
        click(bind, R.id.btn_bind_up);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The server rejects a wrong password, so its toast has to be waited for.
        type(bind, R.id.password, "wrong");
        click(bind, R.id.btn_bind_up);
        TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.password, "123456");
        click(bind, R.id.btn_bind_up);
        TestSupport.waitFor(bind::isFinishing);
        assertEquals("登录绑定微信成功", ShadowToast.getTextOfLatestToast());
        assertEquals(TabhostFragmentActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The saved open id ends with the bound phone number.
        assertEquals("o_acct_new2_13900004005", ChunSunApplication.rh_setting_config.getString("MyOpenId", ""));
    }

    @Test
    public void signWXInBindsByPhoneAndPassword() {
        SignWXInActivity activity = Robolectric.buildActivity(SignWXInActivity.class).setup().get();
        type(activity, R.id.phone, "13900004006");
        type(activity, R.id.password, "123456");
        click(activity, R.id.sign_in);
        // Without a WeChatUser extra the screen refuses to sign in.
        assertEquals("参数缺失 请返回上一步", ShadowToast.getTextOfLatestToast());

        // Gson builds a user with only openid, nickname and sex set, the way a userinfo answer
        // would be parsed.
        WeChatUser user = new Gson().fromJson("{\"openid\":\"o_acct_wxin\",\"nickname\":\"微信何\",\"sex\":2}", WeChatUser.class);
        activity = Robolectric.buildActivity(SignWXInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignWXInActivity.class).putExtra("WeChatUser", user)).setup().get();
        type(activity, R.id.phone, "13900004006");
        type(activity, R.id.password, "123456");
        click(activity, R.id.sign_in);
        // Copied into a local that never changes, so the lambda below can use it.
        SignWXInActivity signWXIn = activity;
        TestSupport.waitFor(() -> shadowOf(signWXIn).peekNextStartedActivity() != null);
        assertEquals(TabhostFragmentActivity.class.getName(), shadowOf(signWXIn).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ChunSunApplication.rh_setting_config.getString("SelfInfo", "").contains("\"phone\":\"13900004006\""));
        // The open id is now bound, so a WeChat login with it succeeds.
        assertEquals(1, TestSupport.call("https://api.example/api/wechat/login", null,
                "{\"open_id\":\"o_acct_wxin\"}").get("status").getAsInt());
    }

    /**
     * Reads a TextView's current text on the pay screen.
     */
    private static String text(WXPayEntryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void payResultShowsWeChatsAnswer() {
        // The pay screen reads the amount, order number and shop name from these preferences.
        ChunSunApplication.rh_setting_config.edit().putString("pay_money_wx", "¥100.00")
                .putString("pay_order_number", "NO4001").putString("pay_shop_name", "春笋").apply();
        // A new PayResp has errCode 0, which is ERR_OK, so the screen shows success.
        PayResp resp = new PayResp();
        String name = WXPayEntryActivity.class.getName();
        ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(resp, name)).setup();
        assertEquals("提交成功", text(pay.get(), R.id.pay_success_payback));
        assertEquals("¥100.00", text(pay.get(), R.id.pay_success_amount));
        assertEquals("NO4001", text(pay.get(), R.id.pay_success_num));
        assertEquals("春笋", text(pay.get(), R.id.pay_success_merchant));
        assertEquals(View.VISIBLE, pay.get().findViewById(R.id.pay_success_ll).getVisibility());

        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // newIntent redelivers to the same screen, which switches to cancelled and hides the
        // details block.
        pay.newIntent(fromWeChat(resp, name));
        assertEquals("已取消支付", text(pay.get(), R.id.pay_success_payback));
        assertEquals(View.GONE, pay.get().findViewById(R.id.pay_success_ll).getVisibility());
        // A general error shows failure.
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        pay.newIntent(fromWeChat(resp, name));
        assertEquals("提交失败", text(pay.get(), R.id.pay_success_payback));

        // The return button finishes the screen; destroying it then empties the stored amount.
        click(pay.get(), R.id.pay_success_return);
        assertTrue(pay.get().isFinishing());
        pay.destroy();
        // With a null default, reading an empty string shows the key was overwritten, not removed.
        assertEquals("", ChunSunApplication.rh_setting_config.getString("pay_money_wx", null));
    }
}
