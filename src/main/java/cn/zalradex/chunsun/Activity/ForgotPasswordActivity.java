/*
 * Lets a user reset a forgotten password by phone in two server round trips: first a code request
 * with the phone number, then a reset request carrying phone, code and new password. Views come
 * from the shared reset layout through xUtils annotations, and onClick checks the fields before
 * calling verifyCode or reset. Both requests run asynchronously through OkHttp, their JSON replies
 * are parsed with the inherited mGson, and UI work returns to the main thread through
 * runOnUiThread or the handler. A successful code request starts a 120-second countdown on the
 * code button, whose label also decides whether another code may be requested; a successful reset
 * opens SignInActivity and closes this screen.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.ResetOk;
import cn.zalradex.chunsun.bean.VerificationCode;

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

@ContentView(value = R.layout.activity_reset_password)
public class ForgotPasswordActivity extends BaseAppCompatActivity
{
    @ViewInject(value = R.id.phone)
    EditText et_phone;
    @ViewInject(value = R.id.verification_code)
    EditText et_verificationCode;
    @ViewInject(value = R.id.password)
    EditText et_password;
    @ViewInject(value = R.id.password_again)
    TextView et_password_again;
    @ViewInject(value = R.id.reset_password_btn)
    CardView reset_password_btn;
    @ViewInject(value = R.id.verify_code)
    Button btn_verifyCode;

    @ViewInject(value = R.id.title_name)
    TextView titleName;

    /**
     * Inputs read at the start of the latest request; verifyCode and reset each overwrite phone
     * and password from the text fields.
     */
    private String phone = "";
    private String verifycode = "";
    private String verifycode_commit = "";
    private String password = "";
    /**
     * Records which request was started last; it starts at -1, which matches no case in the
     * handler. The handler reads it when a message is delivered rather than when the request was
     * sent, so the branch taken follows the most recent call.
     */
    private int requestType = -1;
    private static final int sendCode = 0;
    private static final int resetPwd = 1;

    //    接受返回数据
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        // The handler is created in a field initializer with the no-argument constructor, so it is
        // bound to the looper of the thread constructing the activity, the main thread;
        // handleMessage can therefore show toasts and start the timer. Background network
        // callbacks reach it through sendMessage.
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                switch (requestType)
                {
                    case sendCode:
                        // In this class only verifyCode's callback sends a message, and it sets
                        // what to 1.
                        if (msg.what == 1)
                        {
                            showToast.makeText(ForgotPasswordActivity.this, "验证码发送成功");
                            if (timeCount != null)
                            {
                                timeCount.start();     //    获取验证码成功，开启定时器
                            }
                        }
                        break;

                    case resetPwd:
                        if (msg.what == 1)
                        {
                            showToast.makeText(ForgotPasswordActivity.this, "密码重置成功");

                            finish();
                        }
                        break;
                }
            } catch (Exception e)
            {
                // An exception in either branch is logged under the tag Handler and not rethrown,
                // so that message is dropped.
                Log.e("Handler", e.toString());
                switch (msg.what)
                {
                }
            }
        }
    };
    //    初始化定时器 120s
    private TimeCount timeCount = new TimeCount(120000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        titleName.setText("重置密码");

    }

    /**
     * xUtils routes clicks on both ids to this private method, and the branch is chosen by the
     * clicked view's id.
     */
    @Event(value = {R.id.reset_password_btn, R.id.verify_code})
    private void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.reset_password_btn:
                // Checks run phone, then password, then code, and stop at the first empty field
                // with a single toast. Only emptiness is checked here; the match between the two
                // password fields is left to reset().
                System.out.println("click  resetbtn ---------");
                //----前端数据格式检验
                if (et_phone.getText().toString().equals(""))
                {
                    showToast.makeText(ForgotPasswordActivity.this, "手机号不能为空");
                } else if (et_password.getText().toString().equals(""))
                {
                    showToast.makeText(ForgotPasswordActivity.this, "密码不能为空");
                } else if (et_verificationCode.getText().toString().equals(""))
                {
                    showToast.makeText(ForgotPasswordActivity.this, "验证码不能为空");
                } else
                {
                    reset();//    后台验证
                }
                break;

            case R.id.verify_code:
                // The label equals this exact string only before the first code request and after
                // TimeCount.onFinish restores it. While the countdown shows 已发送(n), a click only
                // logs, so no second code request is sent.
                if (btn_verifyCode.getText().toString().equals("获取验证码"))
                {
                    if (et_phone.getText().toString().equals(""))
                    {
                        showToast.makeText(ForgotPasswordActivity.this, "手机号不能为空");
                    } else
                    {
                        verifyCode();
                    }
                }
                System.out.println("btn getCode");
                break;
        }
    }

    //    ----获取验证码
    private void verifyCode()
    {
        // Set before the request goes out, so the handler treats the later success message as a
        // code reply.
        requestType = sendCode;
        System.out.println("验证码ok 开始重置");
        //    获取输入的phone
        phone = et_phone.getText().toString();
        // Only phone goes into the form body; verifycode is read here just for the debug log
        // below.
        verifycode = et_verificationCode.getText().toString();
        password = et_password.getText().toString();


        RequestBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .build();

        Log.d("BaseActivity", "phone = " + phone + "------verifycode = " + verifycode);
        final Request request = new Request.Builder()
                .url("https://app-server.example/api/code")
                .post(requestBody)
                .build();
        // A new client is built for every request, with a 10-second connect timeout and a
        // 15-second write timeout; all other settings keep OkHttp defaults.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        //设置超时
        OkHttpClient okHttpClient = httpBuilder.connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        Call call=okHttpClient.newCall(request);
        //异步请求
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Log.e("BaseActivity", "uploadMultiFile() e=" + e);
                runOnUiThread(() -> showToast("抱歉，请求出现错误，内容发布失败,请检查您的网络"));//    提示检查网络

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // string() reads the whole response body into memory and can be called only once
                // per response.
                String json = response.body().string();

                //使用Gson
                VerificationCode code = mGson.fromJson(json, VerificationCode.class);  //    获取验证码返回的数据
                // Status 1 is the only success value tested; any other value shows the failure
                // toast. Success goes through the handler so that the countdown starts on the main
                // thread.
                if (code.getStatus() == 1)
                {
                    //    获取验证码成功，验证码由服务器端校验
                    Message codemsg = new Message();
                    codemsg.what = 1;
                    handler.sendMessage(codemsg);       //    发送message，调用定时器
                } else
                {
                    runOnUiThread(() -> showToast("抱歉，获取验证码失败"));
                }
            }
        });
    }

    //----		重置密码 (由输入的新密码覆盖原密码)
    private void reset()
    {
        // Marks a reset as the latest request before the form is read.
        requestType = resetPwd;
        //    分别获取输入的Phone、verifyCode、password
        phone = et_phone.getText().toString();
        verifycode_commit = et_verificationCode.getText().toString();
        password = et_password.getText().toString();
        // The confirm field must equal the password exactly, with no trimming. On a mismatch a
        // toast is shown and no request is sent.
        String password_again = et_password_again.getText().toString();
        //    重置密码匹配
        if (!password.equals(password_again))
        {
            showToast("重置密码不一致，请重新输入");
            return;
        }

        // The server receives phone, code and new password together and checks the code itself.
        RequestBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("code", verifycode_commit)
                .add("password", password)
                .build();

        Log.d("BaseActivity", "phone = " + phone + "------verifycode = " + verifycode_commit);
        final Request request = new Request.Builder()
                .url("https://app-server.example/api/password/reset")
                .post(requestBody)
                .build();
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        //设置超时
        OkHttpClient okHttpClient = httpBuilder.connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();

        Call call=okHttpClient.newCall(request);
        //异步请求
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Log.e("BaseActivity", "error resetpassword() e=" + e);
                runOnUiThread(() -> showToast("抱歉，请求出现错误，内容发布失败,请检查您的网络"));//    提示检查网络
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String json = response.body().string();
                ResetOk reset = mGson.fromJson(json,ResetOk.class);
                System.out.println("---reset -data--"+json+"status ==" );
                // Status 1 means the reset succeeded; any other value shows the failure toast and
                // leaves the fields as they are.
                if (reset.getStatus() == 1)
                {
                    // One main-thread runnable clears the three text fields, opens SignInActivity
                    // and finishes this activity; the toast is posted as a separate runnable after
                    // it.
                    runOnUiThread(() -> {
                    //----    重置数据为空
                    et_password.setText("");
                    et_password_again.setText("");
                    et_verificationCode.setText("");

                    startActivity(new Intent(ForgotPasswordActivity.this, SignInActivity.class));  //    跳转到登录界面
                    finish();
                    });

                    runOnUiThread(() -> showToast("密码修改成功，请重新登录"));
                } else
                {
                    runOnUiThread(() -> showToast("抱歉，重置失败失败"));
                }
            }
        });
    }


    /**
     * Closes the activity with finish() directly instead of running the default back handling.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Stops the countdown so that no further onTick or onFinish updates the button after the
        // activity is destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    //-------倒计时定时器，结束后可再次获取验证码
    class TimeCount extends CountDownTimer
    {
        /**
         * Takes the total duration and the tick interval in milliseconds; the activity passes
         * 120000 and 1000, so onTick fires about once a second for two minutes.
         */
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the exact label that onClick compares against, which allows the next code
         * request.
         */
        @Override
        public void onFinish()
        {
            // 如果计时器正常结束，则执行此代码
            btn_verifyCode.setText("获取验证码");
        }

        /**
         * millisUntilFinished / 1000 is integer division, so 119400 ms shows 已发送(119). While
         * counting, the label never equals 获取验证码, which blocks new code requests in onClick.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished)
        {
            // 计时过程显示
            btn_verifyCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
        }
    }

}
