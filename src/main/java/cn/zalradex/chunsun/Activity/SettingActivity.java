/*
 * Settings screen that shows the signed-in user's phone and WeChat binding, sends taps to other
 * screens or dialogs, signs the user out, and binds a WeChat account. onCreate reads the stored
 * profile before it builds the view, because the view reads mUser. Binding runs in two steps.
 * First, startWechat sends a WeChat auth request. Then, when the screen resumes with a WeChatUser
 * in the application object and the bind flag set, goBindWechat posts that account to the server,
 * and the server's status reaches mHandler, which caches and shows the nickname when the status is
 * 1.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.bean.User;
import cn.zalradex.chunsun.wxapi.WeChatUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseAppCompatActivity {

    /**
     * Parsed from the SelfInfo JSON; Gson returns null for the empty default, so every use here
     * checks for null first.
     */
    private User mUser;
    @ViewInject(R.id.reset_password_btn)
    RelativeLayout resetPasswordBtn;
    // 头像
    @ViewInject(R.id.head_portrait)
    ImageView headPortrait;
    // v认证
    @ViewInject(R.id.v_pannel)
    RelativeLayout v_pannel;
    @ViewInject(R.id.tv_bindphone)
    TextView tv_phone;
    @ViewInject(R.id.bind_up)
    TextView bindUp;
    @ViewInject(R.id.bind_wx_panel)
    RelativeLayout bind_wx_panel;
    @ViewInject(R.id.returns_arrow)
    ImageView backBtn;
    @ViewInject(R.id.push_panel)
    RelativeLayout push_panel;
    @ViewInject(R.id.clear_cache)
    RelativeLayout clear_cache;
    @ViewInject(R.id.privacy_pannel)
    RelativeLayout privacy_pannel;
    @ViewInject(R.id.exit_app)
    RelativeLayout exit_app;
    @ViewInject(R.id.tv_wechatInfo)
    TextView tv_wechatInfo;
    /**
     * IWXAPI instance created by startWechat.
     */
    private IWXAPI api;
    private String mOpenId;
    private TabhostFragmentActivity mTabhostActivity;
    private View fragmentView;
    /**
     * Taken from the application object in onResume; goBindWechat and mHandler both read it.
     */
    private WeChatUser mWeChatUser;
    /**
     * Server msg from the last bind reply, written on the OkHttp thread and read by mHandler for
     * the toast.
     */
    private String msgStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initMainView();
    }

    public void initMainView() {
        TextView titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText("系统设置");
        // The phone row is filled only when a stored profile has a phone number.
        if (mUser != null && mUser.getPhone() != null)
            tv_phone.setText(mUser.getPhone() + "");

        // A cached nickname wins. Without one, the label falls back to the user from getUser_2:
        // its WeChat nickname, or else a bound or unbound label chosen by whether an open id is
        // present.
        String wxNickName = ChunSunApplication.rh_setting_config.getString("weChatNickName", "");
        if (wxNickName.isEmpty()) {
            User user = getUser_2();
            String nickName = user.getWechatNickName();
            String openid = user.getWechatOpenId();
            if (nickName != null){
                tv_wechatInfo.setText(nickName);
            }else{
                tv_wechatInfo.setText(openid != null ? "已绑定" : "未绑定");
            }
        }else {
            tv_wechatInfo.setText(wxNickName);
        }

    }

    public void initData() {
        mUser = new Gson().fromJson(ChunSunApplication.rh_setting_config.getString("SelfInfo", ""), User.class);
        mOpenId=ChunSunApplication.rh_setting_config.getString("WechatOpenId","");
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Status 1 counts as success: the nickname is cached under weChatNickName so that
                // initMainView shows it next time, and it is also shown now.
                case 1:
                    ChunSunApplication.rh_setting_config.edit().putString("weChatNickName", mWeChatUser.getNickname()).apply();
                    //微信绑定成功，显示微信名
                    tv_wechatInfo.setText(mWeChatUser.getNickname());
                    if(msgStr!=null){
                        showToast(msgStr);
                    }
                    break;
                // Any other status shows only the server message, if there is one.
                default:
                    if(msgStr!=null){
                        showToast(msgStr);
                    }
                    break;
            }
        }
    };

    @Event(type = View.OnClickListener.class, value = {R.id.rest_password, R.id.privacy_pannel, R.id.v_pannel,
            R.id.aboutYiDaRen, R.id.bind_phone_panel, R.id.give_zan, R.id.clear_cache, R.id.exit_app, R.id.bind_wx_panel,
            R.id.returns_arrow, R.id.push_panel})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.returns_arrow:
                finish();
                break;
            case R.id.rest_password:
                Intent intent1 = new Intent(this, ResetPasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.v_pannel:
                // The three WebViewActivity entries differ only in the from extra, which picks the
                // page to load.
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("from", "vPannel");
                startActivity(intent2);
                break;
            case R.id.aboutYiDaRen:
                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra("from", "aboutYiDaRen");
                startActivity(intent3);
                break;
            case R.id.privacy_pannel:
                Intent intent4 = new Intent(this, WebViewActivity.class);
                intent4.putExtra("from", "Privacy");
                startActivity(intent4);
                break;
            case R.id.bind_phone_panel:
                // A stored phone number means the phone is already bound, so a dialog says so;
                // otherwise the bind screen opens.
                if (mUser != null && mUser.getPhone() != null) {
                    showAlreadyHavePhone();
                } else {
                    Intent intent5 = new Intent(this, BindPhoneActivity.class);
                    startActivity(intent5);
                }
                break;
            case R.id.bind_wx_panel:
                // An absent profile, a null open id or an empty open id all count as unbound and
                // lead to the bind prompt.
                if (!(mUser != null && mUser.getWechatOpenId() != null && mUser.getWechatOpenId().length() > 0)) {
                    showConfrimBindWechat();
                } else {
                    System.out.println("useropenid__" + mUser.getWechatOpenId());
                    showAlreadyHaveBindWechat();
                }
                break;
            case R.id.give_zan:
                giveZan();
                break;
            case R.id.clear_cache:
                showClearCacheDialog();
                break;
            case R.id.exit_app:
                exitapp();
                break;
            default:
                break;
        }
    }

    private void exitapp() {
        // Sign-out happens only through the positive button of this confirmation.
        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.alert_icon_blue)
                .limitIconToDefaultSize()
                .title(R.string.exitapp)
                .content(R.string.doyouwanttoexit, true)
                .positiveText(R.string.yes)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> exit())
                .show();
    }

    private void exit() {
        // Putting null through the editor removes the key, so Token and SelfInfo are dropped;
        // Refresh_TTL is set to 0.
        ChunSunApplication.rh_setting_config.edit().putString("Token", null).apply();
        ChunSunApplication.rh_setting_config.edit().putString("SelfInfo", null).apply();
        ChunSunApplication.rh_setting_config.edit().putLong("Refresh_TTL", 0).apply();
        ChunSunApplication.rh_setting_config.edit().putLong("Refresh_TTL", 0).apply();
        //退出时微信也清空
        ChunSunApplication.getInstance().setWeChatUser(null);
        ChunSunApplication.rh_setting_config.edit().putString("weChatNickName", null).apply();
        intent = new Intent(this, SignInActivity.class);
        // Starting sign-in with NEW_TASK and CLEAR_TASK empties the back stack, so Back cannot
        // return to screens that need the signed-in user.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void giveZan() {
        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.success_icon)
                .limitIconToDefaultSize()
                .title(R.string.zan)
                .content(R.string.zan_give, true)
                .positiveText(R.string.ok)
                .show();
    }

    private void showClearCacheDialog() {
    }

    public void showAlreadyHavePhone() {
        new MaterialDialog.Builder(this)
                .content(R.string.alreadyHavePhone)
                .positiveText(R.string.ok)
                .show();
    }

    public void showAlreadyHaveBindWechat() {
        new MaterialDialog.Builder(this)
                .content(R.string.alreadyHaveBindWechat)
                .positiveText(R.string.ok)
                .show();
    }

    public void showConfrimBindWechat() {
        // The positive button carries the cancel label and only closes the dialog; the negative
        // button carries the bind label and starts the WeChat request.
        new MaterialDialog.Builder(this)
                .title(R.string.iwant_goBind)
                .content(R.string.ifbind_wechat, true)
                .positiveText(R.string.cancel)
                .negativeText(R.string.ok_bind)
                .onNegative((dialog, which) -> startWechat())
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("----onResume=============");
        // Picks up whatever WeChatUser the application object holds. Binding runs only when the
        // flag marks the last WeChat auth as a bind, and the flag is reset straight after, so a
        // later resume does not post again.
        mWeChatUser = ChunSunApplication.getInstance().getWeChatUser();
        if (mWeChatUser != null) {
            //如果对象里面存储的是绑定了，走绑定的逻辑
            if (ChunSunApplication.getInstance().getIsWeChatBindOrLogin()) {
                goBindWechat(mWeChatUser.getOpenid(), mWeChatUser.getNickname());
                ChunSunApplication.getInstance().setIsWeChatBindOrLogin(false);
            }
        }
    }


    public void goBindWechat(String openid, String nickname) {
        // The avatar comes from mWeChatUser, which onResume sets before it calls this method.
        RequestBody requestBody = new FormBody.Builder()
                .add("open_id", openid)
                .add("nickname", nickname)
                .add("avatar", mWeChatUser.getHeadimgurl())
                .build();
        Request request = new Request.Builder()
                .url("https://app.example/api/wechat/binding")
                .post(requestBody)
                .build();
        // A new client is built for each call, with a 10 second connect timeout, a 15 second write
        // timeout and the interceptor from getTokenInterceptor.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = httpBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(getTokenInterceptor())
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs this callback on a worker thread, so the toast is shown on the UI thread.
                runOnUiThread(() -> SettingActivity.this.showToast("抱歉，绑定微信失败！"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                System.out.println("----------" + data + "----");
                JsonParser parser = new JsonParser();
                // Expects a JSON object with an int "status" and a string "msg". Anything else
                // counts as a failed binding.
                try {
                    JsonObject json = parser.parse(data).getAsJsonObject();
                    int status = json.get("status").getAsInt();
                    msgStr = json.get("msg").getAsString();
                    Message msg = new Message();
                    // The server status becomes msg.what, so mHandler treats status 1 as success
                    // and any other value as a message to show.
                    msg.what = status;
                    mHandler.sendMessage(msg);
                } catch (RuntimeException e) {
                    // A reply that cannot be parsed goes through onFailure, so it ends in the same
                    // failure toast on the UI thread.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    public void startWechat() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Asks for authorization with the user-info scope; state carries the package name.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "cn.zalradex.chunsun";
        api.sendReq(req);
    }

}
