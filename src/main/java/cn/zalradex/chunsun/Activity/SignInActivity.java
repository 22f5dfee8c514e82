/*
 * Signs a user in with phone and password or through WeChat, then stores the returned session and
 * opens the next screen. Phone login sends "/login" through the shared oneHttpClient. The handler
 * reads the reply from its Method and Json entries, maps it onto Login and passes it to proccese.
 * WeChat login sends an SDK auth request. When onResume later finds a WeChatUser on the
 * application singleton with its bind-or-login flag set, it posts message 12345, which calls
 * loginByOpenId. That call posts the openid with OkHttp and, depending on the returned status,
 * either hands the result to proccese or lets the user choose between registering and binding a
 * phone.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.bean.Login;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.third.CommonDialog;
import cn.zalradex.chunsun.wxapi.WeChatUser;
import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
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

@ContentView(R.layout.activity_sign_in)
public class SignInActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.returns_arrow)
    ImageView returns_arrow;

    /**
     * Created and registered in onCreate, before any click can reach loginByWeixin, which sends
     * its request through it.
     */
    private IWXAPI api;
    private int mDoWhat = GOREGWITHWECHAT;
    /**
     * These values are also list positions in ChooseRegOrBind: the register row is added first
     * (index 0) and the bind row second (index 1), and goRegOrBind receives that index as its
     * type.
     */
    public static final int GOREGWITHWECHAT = 0;
    public static final int GOBINDPHONEWITHWECHAT = 1;


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what values 1 and 12345 are acted on; any other code passes through with no
            // effect.
            switch (msg.what) {
                case 1:
                    String method = msg.getData().getString("Method");
                    // "Method" names the request the reply belongs to; a reply for any path other
                    // than "/login" shows the login-failed toast.
                    switch (method) {
                        case "/login":
                            // The raw body stored under "Json" is mapped onto Login with the
                            // inherited mGson and handed to proccese.
                            Login login = mGson.fromJson(msg.getData().getString("Json"), Login.class);
                            proccese(login);
                            break;
                        default:
                            showToast("抱歉登录失败，请检查用户名密码是否正确");
                            break;
                    }
                    break;
                case 12345:
                    // Reached from onResume, which has already checked that the application's
                    // WeChatUser is non-null before posting 12345.
                    WeChatUser wxuser = ChunSunApplication.getInstance().getWeChatUser();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("openid", wxuser.getOpenid());
                    System.out.println("wxloging-----------" + wxuser.getOpenid() + "------------");
                    loginByOpenId(wxuser.getOpenid());
                    break;
            }
        }
    };

    /**
     * Persists the session from a successful Login and leaves this screen; data and data.user must
     * be present, because every getter chain below dereferences them.
     */
    private void proccese(Login login) {
        // Each value goes under its own key (Token, TTL, Refresh_TTL, SelfInfo, with the user
        // serialized back to JSON) through a separate edit-and-apply pair.
        ChunSunApplication.rh_setting_config.edit().putString("Token", login.getData().getToken()).apply();
        ChunSunApplication.rh_setting_config.edit().putLong("TTL", login.getData().getTtl()).apply();
        ChunSunApplication.rh_setting_config.edit().putLong("Refresh_TTL", login.getData().getRefresh_ttl()).apply();
        ChunSunApplication.rh_setting_config.edit().putString("SelfInfo", new Gson().toJson(login.getData().getUser())).apply();
        String openid;
        if (ChunSunApplication.getInstance().getWeChatUser() == null) {
            openid = "";
        } else {
            openid = ChunSunApplication.getInstance().getWeChatUser().getOpenid();
        }
        // The stored key is the WeChat openid, an underscore and the phone: openid "abc" and phone
        // "123" give "abc_123"; with no WeChat user only the underscore and phone remain, as in
        // "_123".
        String myOpeniId = openid + "_" + login.getData().getUser().getPhone();
        ChunSunApplication.rh_setting_config.edit().putString("MyOpenId",myOpeniId).apply();
        int is_certified = login.getData().getUser().getIs_certified();
        // is_certified 0 sends the user to DiplomateActivity; any other value opens the tabbed
        // main screen.
        if (is_certified == 0) {
            startActivity(new Intent(SignInActivity.this, DiplomateActivity.class));
        } else {
            startActivity(new Intent(SignInActivity.this, TabhostFragmentActivity.class));
        }
        // The fade is set once for opening the next screen and again after finish, so closing this
        // one fades as well.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Checks an openid against the WeChat login endpoint; the call is asynchronous and both
     * callbacks run on an OkHttp worker thread, not the UI thread.
     */
    private void loginByOpenId(final String openid) {
        RequestBody requestBody = new FormBody.Builder()
                .add("open_id", openid)
                .build();

        Request request = new Request.Builder()
                .url("https://api.example/api/wechat/login")
                .post(requestBody)
                .build();

        // Connect timeout is 10 s and write timeout is 15 s; the read timeout keeps the OkHttp
        // default.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = httpBuilder.
                connectTimeout(10, TimeUnit.SECONDS).
                writeTimeout(15, TimeUnit.SECONDS).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This callback runs on a worker thread, so the toast is posted back to the UI
                // thread.
                runOnUiThread(() -> showToast("抱歉登录失败，请检查您的网络"));
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                System.out.println("----------" + response.code() + "----");
                // The top-level status is read from the raw body before any full parsing; only a
                // nonzero status is mapped onto Login and passed to proccese.
                int status = new JsonParser().parse(data).getAsJsonObject().get("status").getAsInt();
                if(status==0){
                    // 未注册的微信用户：选择注册或绑定手机号
                    runOnUiThread(() -> ChooseRegOrBind(openid));
                }else {
                    Login login = mGson.fromJson(data, Login.class);
                    proccese(login);
                }
                Message msg = new Message();
                msg.what = 123456;
                handler.sendMessage(msg);
            }
        });
    }

    private void loginByWeixin() {
        // Asks the WeChat app for authorization with the userinfo scope; the state string is
        // returned with the authorization response so it can be matched to this request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "cn.zalradex.chunsun";
        api.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The code extra is only logged; no login step here uses it.
        String wx_user_code = intent.getStringExtra("wx_user_code");
        System.out.println("onNewIntent--123 " + wx_user_code);
    }


    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_name)).setText("登 录");
        returns_arrow.setVisibility(View.INVISIBLE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        initPush();
    }

    /**
     * 初始化极光推送
     */
    private void initPush() {
        JPushInterface.init(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("----onResume=============");
        WeChatUser wxuser = ChunSunApplication.getInstance().getWeChatUser();
        // Runs the WeChat login only when a WeChatUser exists and the application flag is set;
        // clearing the flag afterwards keeps later resumes from repeating the login.
        if ((wxuser != null) && (ChunSunApplication.getInstance().getIsWeChatBindOrLogin())) {
            ChunSunApplication.rh_setting_config.edit().putString("weChatNickName", wxuser.getNickname()).apply();
            // Posting a message defers the openid login to the main looper, after onResume has
            // returned.
            Message msg = new Message();
            msg.what = 12345;
            handler.sendMessage(msg);
            ChunSunApplication.getInstance().setIsWeChatBindOrLogin(false);
            Log.e("header", wxuser.getHeadimgurl());
        }
    }

    /**
     * type is GOREGWITHWECHAT for sign-up or GOBINDPHONEWITHWECHAT for phone binding. Both pass
     * the openid and the application's WeChatUser, which SignUpActivity reads back as a parcelable
     * extra. Any other type starts nothing.
     */
    public void goRegOrBind(int type, final String openid) {
        Intent intent = new Intent();
        switch (type) {
            case GOREGWITHWECHAT:
                intent.setClass(this, SignUpActivity.class);
                intent.putExtra("open_id", openid);
                intent.putExtra("WeChatUser", ChunSunApplication.getInstance().getWeChatUser());
                startActivity(intent);
                break;
            case GOBINDPHONEWITHWECHAT:
                intent.setClass(this, BindPhoneActivity.class);
                intent.putExtra("open_id", openid);
                intent.putExtra("WeChatUser", ChunSunApplication.getInstance().getWeChatUser());
                startActivity(intent);
                break;
        }

    }

    public void ChooseRegOrBind(final String openid) {

        // The tapped row's position becomes goRegOrBind's type, so the rows must be added in the
        // same order as the constants.
        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
            @Override
            public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
                goRegOrBind(index, openid);
            }
        });
        adapter.add(new MaterialSimpleListItem.Builder(this)
                .content(R.string.iwant_goReg)
                .icon(R.mipmap.icon_wx_goreg)
                .backgroundColor(getResources().getColor(R.color.icon_green))
                .iconPaddingDp(5)
                .build());
        adapter.add(new MaterialSimpleListItem.Builder(this)
                .content(R.string.iwant_goBindWechat)
                .icon(R.mipmap.icon_wx_bind)
                .backgroundColor(getResources().getColor(R.color.icon_blue))
                .iconPaddingDp(5)
                .build());
        new MaterialDialog.Builder(this)
                .title(R.string.please_choose_goRegOrBind)
                .adapter(adapter, null)
                .show();

    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen; it asks for confirmation. Confirming ends the whole
        // process through System.exit(0), and cancelling only dismisses the dialog.
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setTitle("提示").setMessage("确定要退出该系统吗?")
                .setYesOnClickListener("确定", new CommonDialog.OnYesClickListener() {
                    @Override
                    public void onYesClick() {
                        System.exit(0);
                        commonDialog.dismiss();
                    }
                }).setNoOnClickListener("取消", new CommonDialog.OnNoClickListener() {
            @Override
            public void onNoClick() {
                commonDialog.dismiss();
            }
        }).show();
    }

    /**
     * xUtils binds this method as the click listener for the four listed view ids.
     */
    @Event(value = {R.id.sign_up, R.id.sign_in, R.id.weixin_login, R.id.forge_password},
            type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_up:
                startActivity(new Intent(SignInActivity.this, SignUpActivity.class));
                break;
            case R.id.sign_in:
                // Phone is checked before password and only the first empty field is reported;
                // loginByTel runs only when both are filled in.
                if (phone.getText().toString().equals(""))
                    showToast.makeText(this, "请输入手机号");
                else if (password.getText().toString().equals(""))
                    showToast.makeText(this, "请输入密码");
                else
                    loginByTel();
                break;
            case R.id.weixin_login:
                loginByWeixin();
                break;
            case R.id.forge_password:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    private void loginByTel() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone.getText().toString());
        params.put("password", password.getText().toString());
        System.out.println("phone" + phone.getText());
        // The shared client is given this screen's handler; the handler treats a reply whose
        // Method is "/login" as the login result.
        oneHttpClient.setHandler(handler).setConnector(OneHttpClient.POST).setMethod("/login").request(params);
    }
}
