/*
 * Gives subclass screens common setup: onCreate injects xUtils-annotated views and events, sets
 * the status bar text color and registers a receiver for pushed messages, and onDestroy
 * unregisters it. It also offers shared helpers for dp/px conversion, JSON validity checks,
 * reading the stored user, and building an interceptor that adds a Bearer token header. Token
 * handling reads and writes the settings keys Token, TTL, Refresh_TTL and SelfInfo. getNewToken
 * logs in again with the stored phone and password to renew them.
 */
package cn.zalradex.chunsun.Base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.zalradex.chunsun.Activity.SignInActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Login;
import cn.zalradex.chunsun.bean.User;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.jpush.ExampleUtil;
import cn.zalradex.chunsun.jpush.LocalBroadcastManager;
import cn.zalradex.chunsun.util.DateUtils;
import cn.zalradex.chunsun.util.Log;
import cn.zalradex.chunsun.util.ShowToastNoWait;
import cn.zalradex.chunsun.util.StatusTextColorUtils;
import cn.zalradex.chunsun.util.YidarenTokenParamsInterceptor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    private MessageReceiver mMessageReceiver;
    /**
     * The sender and MessageReceiver must use this exact string, because the intent filter matches
     * the action literally.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "cn.zalradex.chunsun.MESSAGE_RECEIVED_ACTION";
    public static final String TAG = "BaseActivity";
    public Gson mGson = new Gson();
    public ShowToastNoWait showToast = ShowToastNoWait.getShowToastNoWait();
    public Intent intent;
    public OneHttpClient oneHttpClient = new OneHttpClient(this);

    public static final int OUT_REQUEST = 1001;
    public static final int SELECT_REQUEST = 1002;
    public static final int COMMUNITY_ASK = 1003;
    public static final int ADD_TIME = 1004;
    public int mNextRequestPage = 1;
    /**
     * Read by the back-arrow handler: null means just finish, and "DiplomateActivity" means go to
     * the sign-in screen first.
     */
    public String activityName=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds @ViewInject fields and @Event handlers such as onClick below. It must run before
        // subclass code touches those fields.
        x.view().inject(this);
        StatusTextColorUtils.setStatusTextColor(true, this);
        registerMessageReceiver();//注册消息推送
    }

    public String newToken = "";

    /**
     * The token is read at call time, so an interceptor built before a token refresh keeps sending
     * the old value.
     */
    public YidarenTokenParamsInterceptor getTokenInterceptor() {
        String token = ChunSunApplication.rh_setting_config.getString("Token", "");
        return new YidarenTokenParamsInterceptor.Builder()
                .addHeaderParam("Authorization", "Bearer " + token)
                .build();
    }

    public int dip2px(int dpValue) {
        final float scale = getBaseContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 15dp at density 1.5 gives 22.5
        // + 0.5 = 23px.
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * 获取用户信息
     */
    public User getUser_2() {
        String selfInfo = ChunSunApplication.rh_setting_config.getString("SelfInfo", "");
        // Deserializes the SelfInfo JSON that getNewToken stores after a successful login.
        return new Gson().fromJson(selfInfo, User.class);
    }

    public String getPath() {
        String sdCardRoot = Environment.getExternalStorageDirectory() + "/yidaren/upload/";
        File dir = new File(sdCardRoot);
        if (dir.mkdirs()) {
            return sdCardRoot;
        }
        return sdCardRoot;
    }

    /**
     * px转换成dp
     */
    public int px2dip(int pxValue) {
        final float scale = getBaseContext().getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 45px at density 1.5 gives 30 + 0.5, truncated to 30dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isBadJson(String json) {
        return !isGoodJson(json);
    }

    public static boolean isGoodJson(String json) {
        // Null or empty text counts as bad JSON without calling the parser.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // JsonSyntaxException is a subclass of JsonParseException, so the second catch covers the
        // remaining parse failures.
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonSyntaxException e) {
            return false;
        } catch (JsonParseException e) {
            return false;
        }
    }

    //for receive customer msg from jpush server
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // The same instance must be passed to unregisterReceiver in onDestroy, which is why it is
        // kept in mMessageReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * token是否过期（刷新过期|普通过期）
     */
    private boolean isTokenExpired() {
        System.out.println("new" + DateUtils.getDateLong() + " ---old token time" + ChunSunApplication.rh_setting_config.getLong("Refresh_TTL", 0L) * 1000L);
        // Stored TTLs are scaled by 1000 before they are compared with DateUtils.getDateLong(). A
        // missing key reads as 0, so the token counts as expired once the current value is
        // positive. Either deadline passing is enough, checked Refresh_TTL first, then TTL.
        if (DateUtils.getDateLong() > ChunSunApplication.rh_setting_config.getLong("Refresh_TTL", 0L) * 1000L) {
            return true;
        }
        if (DateUtils.getDateLong() > ChunSunApplication.rh_setting_config.getLong("TTL", 0L) * 1000L) {
            return true;
        }
        return false;
    }

    /**
     * @return 获取最新token
     */
    private String getNewToken() {
        String selfInfo = ChunSunApplication.rh_setting_config.getString("SelfInfo", "");
        User user = new Gson().fromJson(selfInfo, User.class);
        String password = ChunSunApplication.rh_setting_config.getString("Password", "");

        RequestBody rbody = new FormBody.Builder()
                .add("phone", user.getPhone())
                .add("password", password)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request requestTongbu = new Request.Builder()
                .url("https://app.example/api/loign")
                .post(rbody)
                .build();
        //创建一个call对象,参数就是Request请求对象
        Call call = okHttpClient.newCall(requestTongbu);
        try {
            // execute() runs the request synchronously, so this method blocks its calling thread
            // until the server answers, and Android forbids network calls on the main thread.
            String result = call.execute().body().string();
            try {
                Login login = new Gson().fromJson(result, Login.class);
                // Only a "success" message replaces the stored token, expiry times and user. Any
                // other message or a parse error leaves the stored values as they were.
                if (login.getMsg().equals("success")) {
                    newToken = login.getData().getToken();
                    // apply() writes to disk in the background but updates the in-memory values at
                    // once, so the read at the end of this method already sees the new token.
                    ChunSunApplication.rh_setting_config.edit().putString("Token", newToken).apply();
                    ChunSunApplication.rh_setting_config.edit().putLong("TTL", login.getData().getTtl()).apply();
                    ChunSunApplication.rh_setting_config.edit().putLong("Refresh_TTL", login.getData().getRefresh_ttl()).apply();
                    ChunSunApplication.rh_setting_config.edit().putString("SelfInfo", new Gson().toJson(login.getData().getUser())).apply();
                } else {
                    newToken = ChunSunApplication.rh_setting_config.getString("Token", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("解析登录信息报错");
                newToken = ChunSunApplication.rh_setting_config.getString("Token", "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Whatever path was taken, the result is the Token currently in settings: the fresh one
        // after success, the previous one after a failed or rejected login.
        newToken = ChunSunApplication.rh_setting_config.getString("Token", "");
        return newToken;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * 简单实现吐司实现
     *
     * @param response
     */
    public void showToast(String response) {
        Toast.makeText(BaseAppCompatActivity.this, response, Toast.LENGTH_SHORT).show();
    }


    @Event(value = {R.id.returns_arrow}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.returns_arrow:
                // With no activityName the arrow just closes this screen. For "DiplomateActivity"
                // it opens SignInActivity and then closes. Any other name leaves the screen open.
                if (activityName==null) {
                    finish();
                } else{
                    if (activityName.equals("DiplomateActivity")) {
                        intent = new Intent(this, SignInActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * 极光推送收到的消息
     */
    public class MessageReceiver extends BroadcastReceiver {
        public static final String KEY_TITLE = "title";
        public static final String KEY_MESSAGE = "message";
        public static final String KEY_EXTRAS = "extras";

        public MessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only intents carrying MESSAGE_RECEIVED_ACTION are handled. The message and
                // optional extras are collected, and the user sees a short toast.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);

                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    View view = getWindow().getDecorView();
                    Log.e("aafaf","收到消息了---没显示snackbaar");
                    Toast.makeText(context, "收到一条消息了", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }

}
