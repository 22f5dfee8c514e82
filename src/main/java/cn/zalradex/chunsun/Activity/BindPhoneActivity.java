/*
 * Binds a WeChat account to a phone number and password, then signs the user in. A button click
 * validates the form, and BindUp posts the WeChat profile with the phone and password to
 * "/wechat/binding". The reply comes back through handler, which parses a Login and passes it to
 * process. process stores the token data and user profile in shared settings and opens the next
 * screen according to certification status.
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

import com.google.gson.Gson;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_phone)
public class BindPhoneActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.verification_code)
    EditText verificationCode;
    @ViewInject(R.id.verify_code)
    TextView verifyCode;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.btn_bind_up)
    TextView btn_bind_up;

    @ViewInject(R.id.title_name)
    TextView titleName;
    /**
     * Filled from the "WeChatUser" Intent extra in onCreate, but BindUp replaces it with the
     * application's copy before use.
     */
    WeChatUser mWeChatUser =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeChatUser =  getIntent().getParcelableExtra("WeChatUser");
        titleName.setText("绑定手机");
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Logs the raw reply before the try block, so this line runs for every message.
            Log.d("Bind Respones",msg.getData().getString("Json"));
            try {
                String connector = msg.getData().getString("Method");
                switch (connector) {
                    case "/wechat/binding":
                        // Only what == 1 shows the success toast and parses the JSON body as
                        // Login; other replies are not acted on here.
                        if (msg.what == 1) {
                            showToast.makeText(BindPhoneActivity.this,"登录绑定微信成功");
                            Login login = new Gson().fromJson(msg.getData().getString("Json"),Login.class);
                            process(login);
                        }
                        break;
                }
            }catch (Exception e) {
                Log.e("Handler",e.toString());
                switch (msg.what) {
                    case -1:
                        break;
                    case 0:
                        break;
                }
            }
        }
    };
    private void process(Login login) {
        // Each value is written with its own edit() and apply(). "SelfInfo" holds the user as
        // JSON, which AttentionPublishActivity reads back when it has no User extra.
        ChunSunApplication.rh_setting_config.edit().putString("Token",login.getData().getToken()).apply();
        ChunSunApplication.rh_setting_config.edit().putLong("TTL",login.getData().getTtl()).apply();
        ChunSunApplication.rh_setting_config.edit().putLong("Refresh_TTL",login.getData().getRefresh_ttl()).apply();
        ChunSunApplication.rh_setting_config.edit().putString("SelfInfo", new Gson().toJson(login.getData().getUser())).apply();

        // Joins the WeChat openid, an underscore and the phone. Openid "abc" with phone "123"
        // gives "abc_123", and with no WeChat user in the application the result is "_123".
        String myOpeniId = (ChunSunApplication.getInstance().getWeChatUser()==null?"":ChunSunApplication.getInstance().getWeChatUser().getOpenid())+"_"+login.getData().getUser().getPhone();
        ChunSunApplication.rh_setting_config.edit().putString("MyOpenId",myOpeniId).apply();
        int is_certified = login.getData().getUser().getIs_certified();

        Log.e("Token", "is_certified "+is_certified);
        // 0 opens DiplomateActivity and any other value opens the main tabs.
        if(is_certified == 0 ){
            startActivity(new Intent(this,DiplomateActivity.class));
        }else {
            startActivity(new Intent(this,TabhostFragmentActivity.class));
        }

        // The fade is set both after starting the next activity and after finish, so the new
        // screen fades in while this one fades out and leaves the back stack.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Event(value={ R.id.btn_bind_up})
    private void onClick(View view) {
        if(view.getId() == R.id.btn_bind_up){
            // Checks run in order: phone not empty, phone exactly 11 characters, then password not
            // empty. The first failure shows a toast and returns without sending a request.
            if(phone.getText().toString().equals(null) || phone.getText().toString().equals("")){
                showToast.makeText(this,"手机号不能为空");
                return;
            }
            if(phone.getText().toString().length()!=11){
                showToast.makeText(this,"手机号不正确");
                return;
            }
            if(password.getText().toString().equals("")){
                showToast.makeText(this,"密码不能为空");
                return;
            }
            BindUp();
        }
    }

    private void BindUp() {
        HashMap<String,String> params =  new HashMap<>();
        // Takes the WeChat user from the application, overwriting the Intent value. Without one,
        // no request is sent and a failure message is shown instead.
        mWeChatUser =  ChunSunApplication.getInstance().getWeChatUser();
        System.out.println(mWeChatUser==null?"sfsadfa":"adfadf");
        if(mWeChatUser!=null) {
            params.put("avatar",mWeChatUser.getHeadimgurl());
            params.put("city",mWeChatUser.getCity());
            params.put("country",mWeChatUser.getCountry());
            params.put("language",mWeChatUser.getLanguage());
            params.put("nickname",mWeChatUser.getNickname());
            params.put("province",mWeChatUser.getProvince());
            // The sex value is concatenated onto "" because every value in params must be a
            // String.
            params.put("sex",""+mWeChatUser.getSex());
            params.put("open_id",mWeChatUser.getOpenid());
            params.put("union_id",mWeChatUser.getUnionid());
            params.put("phone",phone.getText().toString());
            params.put("password",password.getText().toString());
            Log.e("BaseActivity","开始绑定请求");
            // The reply is delivered to handler under Method "/wechat/binding".
            oneHttpClient.setHandler(handler).setConnector(OneHttpClient.POST).setMethod("/wechat/binding").request(params);
        }else{
            showToast("抱歉，绑定失败，您可以重新尝试一下");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
