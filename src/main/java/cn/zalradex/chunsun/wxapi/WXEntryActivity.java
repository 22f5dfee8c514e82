/*
 * Receives the result of a WeChat login request and turns its authorization code into a WeChat
 * user. onCreate and onNewIntent pass the incoming intent to the SDK, which calls back onResp. On
 * success, getWeChatUser trades the code for an access token and openid, then fetches the user
 * profile, on OkHttp threads. The outcome returns to the main thread as a message to handler,
 * which stores the user on the application object or shows a failure toast, and then closes the
 * activity.
 */
package cn.zalradex.chunsun.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录回调：用授权 code 换取 access_token，再取微信用户信息，交给 SignInActivity.onResume 登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI api;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ChunSunApplication.getInstance().setWeChatUser((WeChatUser) msg.obj);
                // The flag marks that a WeChat user is waiting to be used for login or binding.
                ChunSunApplication.getInstance().setIsWeChatBindOrLogin(true);
            } else {
                Toast.makeText(WXEntryActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ChunSunApplication.WeiXin_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent when this activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response carries a code; a cancel, a denial or another response
        // type closes the screen without a toast.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            getWeChatUser(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void getWeChatUser(String code) {
        final OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ChunSunApplication.WeiXin_APP_ID
                        + "&secret=" + ChunSunApplication.WeiXin_SECRET + "&code=" + code + "&grant_type=authorization_code")
                .build();
        // Runs asynchronously, so the callbacks below are on OkHttp threads and must report
        // through handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Starts as a failure message (what 0); only a profile with an openid turns it
                // into what 1.
                Message msg = Message.obtain(handler, 0);
                try {
                    JsonObject token = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    Request userinfo = new Request.Builder()
                            .url("https://api.weixin.qq.com/sns/userinfo?access_token=" + token.get("access_token").getAsString()
                                    + "&openid=" + token.get("openid").getAsString())
                            .build();
                    // Runs synchronously because this is already off the main thread; it reuses
                    // the client from the token call.
                    WeChatUser user = new Gson().fromJson(okHttpClient.newCall(userinfo).execute().body().string(), WeChatUser.class);
                    // An error answer parses without an openid, so it stays a failure.
                    if (user.getOpenid() != null) {
                        msg.what = 1;
                        msg.obj = user;
                    }
                } catch (Exception e) {
                    // Bad JSON, missing token fields or a network error end up here and leave msg
                    // as a failure.
                    Log.e("WXEntryActivity", e.toString());
                }
                // Sent whatever happened above, so the handler finishes the activity in every
                // case.
                msg.sendToTarget();
            }
        });
    }
}
