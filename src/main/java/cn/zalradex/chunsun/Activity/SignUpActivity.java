/*
 * Registers an account with phone, password and SMS code, optionally linking a WeChat user handed
 * over as the "WeChatUser" intent extra. A code request goes through the shared oneHttpClient to
 * the handler, which on success starts a two-minute countdown on the code button. Registration
 * itself is posted directly with OkHttp to the plain or the WeChat register endpoint, chosen by
 * whether a WeChat user is present. A status of 1 stores the session in rh_setting_config and
 * opens the certification screen. The countdown text also gates the code button, so no new code
 * can be requested while it runs.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Login;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.wxapi.WeChatUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;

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

@ContentView(R.layout.activity_sign_up)
public class SignUpActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.title_name)
    TextView titleName;


    @ViewInject(R.id.tv_sign_up)
    TextView tvSignUp;
    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.verification_code)
    EditText verificationCode;
    @ViewInject(R.id.verify_code)
    TextView verifyCode;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.agreement)
    TextView agreement;
    /**
     * Each reply is routed by its "Method" string and then by what; only what 1 triggers anything.
     * Any exception while routing, such as a missing Method, is caught and logged.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String method = msg.getData().getString("Method");
                switch (method) {
                    case "/code":
                        switch (msg.what) {
                            case 1://发送验证码之后的消息
                                showToast.makeText(SignUpActivity.this, "验证码发送成功");
                                // Starting the timer replaces the idle label on the button, which
                                // blocks further code requests until onFinish restores it.
                                if (timeCount != null)
                                    timeCount.start();
                                break;
                        }
                        break;
                    case "/register":
                        switch (msg.what) {
                            case 1:

                                // A WeChat user from the intent turns the success toast into a
                                // binding message; both paths then open certification.
                                if (mWeChatUser != null) {
                                    showToast.makeText(SignUpActivity.this, "绑定成功");
                                } else {
                                    showToast.makeText(SignUpActivity.this, "注册成功");
                                }
                                gotoRenzheng();
                                break;

                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e("Handler", e.toString());
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    };
    private String TAG = "SignUpActivity";
    /**
     * Set once in onCreate from the intent; when non-null it switches the title, the endpoint and
     * the form fields to the WeChat variant.
     */
    WeChatUser mWeChatUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeChatUser = getIntent().getParcelableExtra("WeChatUser");
        if (mWeChatUser != null) {
            titleName.setText("注册并绑定微信");
            tvSignUp.setText("注册");
        } else {
            titleName.setText("注 册");
        }
        // A transparent highlight keeps the clickable span from showing a colored background when
        // it is tapped.
        agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // The span range 40 to 48, end exclusive, covers exactly the last eight characters, the
        // agreement title. The offsets are fixed counts, so any edit to this text must recompute
        // them.
        SpannableString spanableInfo = new SpannableString("用户注册即代表愿意在name中订阅的内容同步到我其他的移动设备上，且同意name用户隐私保护协议");
        // 末尾的“用户隐私保护协议”可点击
        spanableInfo.setSpan(new Clickable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(SignUpActivity.this, WebViewActivity.class);
                intent.putExtra("TitleName", "用户隐私保护协议");
                intent.putExtra("WebUrl", "");
                startActivity(intent);
            }
        }), 40, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(spanableInfo);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Event(value = {R.id.verify_code, R.id.sign_up, R.id.renzheng},
            type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.verify_code:
                // Acts only while the button shows its idle label; during the countdown it reads
                // "已发送(n)", so taps are ignored.
                if (verifyCode.getText().toString().equals("获取验证码")) {
                    if (phone.getText().toString().equals("")) {
                        showToast.makeText(SignUpActivity.this, "手机号不能为空");
                    } else {
                        verifyCode();
                    }
                }
                break;
            case R.id.sign_up:
                // Fields are checked in the order phone, password, code, and only the first empty
                // one is reported.
                if (phone.getText().toString().equals(""))
                    showToast.makeText(this, "手机号不能为空");
                else if (password.getText().toString().equals(""))
                    showToast.makeText(this, "密码不能为空");
                else if (verificationCode.getText().toString().equals(""))
                    showToast.makeText(this, "验证码不能为空");
                else {
                    signUpByTel();
                }
                break;
            case R.id.renzheng:
                gotoRenzheng();
                break;
        }
    }


    /**
     * Shows an indeterminate progress dialog, posts the form, and dismisses the dialog in
     * onFailure and after the try/catch in onResponse, so it closes whatever the outcome.
     */
    private void signUpByTel() {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.progress_signup)
                .content(R.string.please_wait)
                .progress(true, 0)
                .show();
        RequestBody rbody;
        // The WeChat variant adds open_id, nickname and avatar from the intent's WeChatUser.
        if (mWeChatUser != null) {
            rbody = new FormBody.Builder()
                    .add("phone", phone.getText().toString())
                    .add("password", password.getText().toString())
                    .add("code", verificationCode.getText().toString())
                    .add("open_id", mWeChatUser.getOpenid())
                    .add("nickname", mWeChatUser.getNickname())
                    .add("avatar", mWeChatUser.getHeadimgurl())
                    .build();
            System.out.println("wechat reg");
        } else {
            rbody = new FormBody.Builder()
                    .add("phone", phone.getText().toString())
                    .add("password", password.getText().toString())
                    .add("code", verificationCode.getText().toString())
                    .build();
        }
        // The endpoint uses the same null check as the form body, so the URL and the fields always
        // match.
        Request request = new Request.Builder()
                .url(mWeChatUser == null ? "https://api.example/api/register" : "https://api.example/api/wechat/register")
                .post(rbody)
                .build();

        // A client with OkHttp's default timeouts is used here.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
                dialog.dismiss();
                // onFailure runs off the UI thread, so the toast is posted through runOnUiThread.
                runOnUiThread(() -> showToast.makeText(SignUpActivity.this, "注册失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                Log.d(TAG, "onResponse: " + response.code());
                try {
                    // status is read from the raw JSON, and the same body is also mapped onto
                    // Login, whose msg supplies the failure text when status is not 1.
                    int status = new JsonParser().parse(jsonData).getAsJsonObject().get("status").getAsInt();
                    Login login = new Gson().fromJson(jsonData, Login.class);
                    if (status == 1) {
                        // On success, token, TTL, refresh TTL and user JSON are stored under the
                        // same keys the sign-in screen writes, plus is_Certified.
                        ChunSunApplication.rh_setting_config.edit().putString("Token", login.getData().getToken()).apply();
                        ChunSunApplication.rh_setting_config.edit().putLong("TTL",
                                login.getData().getTtl()).apply();
                        ChunSunApplication.rh_setting_config.edit().putLong("Refresh_TTL",
                                login.getData().getRefresh_ttl()).apply();
                        ChunSunApplication.rh_setting_config.edit().putString("SelfInfo", new Gson().toJson(login.getData().getUser())).apply();
                        ChunSunApplication.rh_setting_config.edit().putInt("is_Certified",
                                login.getData().getUser().getIs_certified()).apply();
                        showToast.makeText(SignUpActivity.this, "注册成功");
                        gotoRenzheng();
                    } else {
                        showToast.makeText(SignUpActivity.this, "注册失败，" +
                                login.getMsg());
                    }
                } catch (Exception e) {
                    // Any parse or field error, such as a missing status or data, ends here and
                    // shows the network-failure message.
                    e.printStackTrace();
                    System.out.println("解析登录信息报错");
                    showToast.makeText(SignUpActivity.this, "注册失败，请检查网络是否正常!");
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Opens DiplomateActivity titled as the start of certification. It is reached from a
     * successful registration reply, from the handler's "/register" branch and from the renzheng
     * button.
     */
    private void gotoRenzheng() {
        intent = new Intent(SignUpActivity.this, DiplomateActivity.class);
        intent.putExtra("TitleName", "开始认证");
        startActivity(intent);
        System.out.println("跳转了");
    }

    /**
     * Requests an SMS code for the typed phone; the handler's "/code" branch reacts to the reply.
     */
    private void verifyCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone.getText().toString());
        oneHttpClient.setHandler(handler).setConnector(OneHttpClient.POST).setMethod("/code").request(params);
    }

    /**
     * Builds the register form for the shared client and sends the full WeChat profile when a
     * WeChat user is present; sex becomes text through string concatenation.
     */
    private void signUp() {
        HashMap<String, String> params = new HashMap<>();
        if (mWeChatUser != null) {
            params.put("avatar", mWeChatUser.getHeadimgurl());
            params.put("city", mWeChatUser.getCity());
            params.put("country", mWeChatUser.getCountry());
            params.put("language", mWeChatUser.getLanguage());
            params.put("nickname", mWeChatUser.getNickname());
            params.put("province", mWeChatUser.getProvince());
            params.put("sex", mWeChatUser.getSex() + "");
            params.put("open_id", mWeChatUser.getOpenid());
            params.put("union_id", mWeChatUser.getUnionid());
            params.put("phone", phone.getText().toString());
            params.put("password", password.getText().toString());
            params.put("code", verificationCode.getText().toString());
        } else {
            params.put("phone", phone.getText().toString());
            params.put("password", password.getText().toString());
            params.put("code", verificationCode.getText().toString());
        }
        oneHttpClient.setHandler(handler).setConnector(OneHttpClient.POST).setMethod("/register").request(params);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops onTick from updating the button after the screen is
        // destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    //倒计时类
    TimeCount timeCount = new TimeCount(60000 * 2, 1000);

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // Restoring this exact label re-enables the code request in onClick.
            verifyCode.setText("获取验证码");
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining seconds are truncated by integer division, so 119500 ms shows as 119.
            verifyCode.setText("已发送(" + (int) (millisUntilFinished / 1000) + ")");
        }
    }

    /**
     * Wraps a View.OnClickListener as a ClickableSpan, so the agreement link's click can be
     * written as an ordinary listener.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

    }

}
