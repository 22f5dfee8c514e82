/*
 * Links a WeChat identity to a phone-and-password account. The WeChat profile arrives in the
 * launching Intent. A sign-in click validates the two fields, then posts the profile fields and
 * the credentials to "/login" through oneHttpClient. The reply comes back through the Handler,
 * which checks the "Method" string in the message data first and msg.what second. On success it
 * stores the token, both TTLs and the user JSON in the shared settings, then opens the tab host
 * screen.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.bean.Login;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.wxapi.WeChatUser;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sign_wxin)
public class SignWXInActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.phone)
    EditText phone;

    Login login;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Any
     * exception in parsing or storing is caught and only logged, including the
     * NullPointerException that a String switch throws when "Method" is missing.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.getData().getString("Method")) {
                    case "/login":
                        switch (msg.what) {
                            case 1:
                                // Only what == 1 is acted on. The token, both TTLs and the user
                                // are read from the parsed reply.
                                login = mGson.fromJson(msg.getData().getString("Json"), Login.class);
                                // Each value goes through its own editor and apply(), so the four
                                // settings are written as four separate asynchronous commits
                                // rather than one.
                                ChunSunApplication.rh_setting_config.edit().putString("Token", login.getData().getToken()).apply();
                                ChunSunApplication.rh_setting_config.edit().putLong("TTL", login.getData().getTtl()).apply();
                                ChunSunApplication.rh_setting_config.edit().putLong("Refresh_TTL", login.getData().getRefresh_ttl()).apply();
                                ChunSunApplication.rh_setting_config.edit().putString("SelfInfo", mGson.toJson(login.getData().getUser())).apply();
                                startActivity(new Intent(SignWXInActivity.this, TabhostFragmentActivity.class));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                        }
                        break;

                }
            } catch (Exception e) {
                Log.e("Handler", e.toString());
                switch (msg.what) {
                    case 0:

                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_name)).setText("绑 定");
        // Stays null when the "WeChatUser" extra is absent; onClick checks this before it allows
        // login().
        mWeChatUser = getIntent().getParcelableExtra("WeChatUser");
    }

    /**
     * xUtils binds this private method to clicks on both ids; the forge_password case does
     * nothing.
     */
    @Event(value = {R.id.forge_password, R.id.sign_in}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.forge_password:
                break;
            case R.id.sign_in:
                // The checks run in order: phone, then password, then WeChat user. The first
                // failure shows a toast and leaves the switch, so login() runs only with both
                // fields non-empty and mWeChatUser set. A field holding only spaces passes the
                // check.
                if (phone.getText().toString().equals("")) {
                    showToast.makeText(this, "请输入手机号");
                    break;
                }
                if (password.getText().toString().equals("")) {
                    showToast.makeText(this, "请输入密码");
                    break;
                }
                if (mWeChatUser == null) {
                    showToast.makeText(this, "参数缺失 请返回上一步");
                    break;
                }
                login();
                break;
        }
    }

    WeChatUser mWeChatUser = null;

    private void login() {
        HashMap<String, String> params = new HashMap<>();
        params.put("avatar", mWeChatUser.getHeadimgurl());
        params.put("city", mWeChatUser.getCity());
        params.put("country", mWeChatUser.getCountry());
        params.put("language", mWeChatUser.getLanguage());
        params.put("nickname", mWeChatUser.getNickname());
        params.put("province", mWeChatUser.getProvince());
        // Concatenating with "" turns the number into its decimal string, so a value of 1 is sent
        // as "1".
        params.put("sex", mWeChatUser.getSex() + "");
        params.put("open_id", mWeChatUser.getOpenid());
        params.put("union_id", mWeChatUser.getUnionid());
        params.put("phone", phone.getText().toString());
        params.put("password", password.getText().toString());
        // The handler only reacts to replies tagged "/login", the method set here.
        oneHttpClient.setHandler(handler).setConnector(OneHttpClient.POST).setMethod("/login").request(params);
    }
}
