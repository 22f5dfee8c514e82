/*
 * Wraps xUtils HTTP calls to one API base and reports each outcome to an Android Handler as a
 * Message. A caller builds a client around an Activity, sets handler, connector (POST or GET),
 * method path and optional append, then calls one of the request overloads. All overloads funnel
 * into the five-argument request, which checks the stored token lifetimes in
 * ChunSunApplication.rh_setting_config. It then either opens the sign-in screen, refreshes the
 * token before replaying, or sends at once. Results reach the handler as a what code plus a Bundle
 * holding the "Method" and, on a parsed reply, "Json" keys.
 */
package cn.zalradex.chunsun.http;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zalradex.chunsun.Activity.SignInActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.bean.Common;
import cn.zalradex.chunsun.bean.RefreshToken;
import cn.zalradex.chunsun.util.DateUtils;
import cn.zalradex.chunsun.util.Log;
import cn.zalradex.chunsun.util.ShowToastNoWait;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通用联网方法
 */
public class OneHttpClient {
    /**
     * Values for connector that select the verb in the private request. The int field defaults to
     * 0, which matches neither, so without setConnector nothing is sent and no message arrives.
     */
    public static final int POST = 100;//方法为post
    public static final int GET = 101;//方法为get
    /**
     * Sent as the "Version" header on every call, including the token refresh.
     */
    public static final String VERSION = "v1";
    int connector;
    /**
     * Joined into the URL path after the API base; a null append adds nothing.
     */
    String method = "", append = "";
    /**
     * Target of every result Message through Message.obtain(handler). The refresh error path also
     * sends through this field directly.
     */
    Handler handler;
    Activity activity;
    private Intent intent;
    /**
     * One toast helper per client, shared by every callback for error and server messages.
     */
    private ShowToastNoWait showToast = ShowToastNoWait.getShowToastNoWait();

    public OneHttpClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each setter returns this so calls can be chained before request().
     */
    public OneHttpClient setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public OneHttpClient setConnector(int connector) {
        this.connector = connector;
        return this;
    }

    /**
     * Clears append, so setAppend must be called after setMethod or its value is lost.
     */
    public OneHttpClient setMethod(String method) {
        this.method = method;
        this.append = null;
        return this;
    }

    public OneHttpClient setAppend(String append) {
        this.append = append;
        return this;
    }

    public void request() {
        request(method, append, null, null, null);
    }

    /**
     * Serializes the map with Gson into a JSON object string and sends it as the body; for example
     * one entry page=1 becomes {"page":"1"}.
     */
    public void request(HashMap<String, String> parmas) {
        request(method, append, new Gson().toJson(parmas), null, null);
    }

    public void request(String json) {
        request(method, append, json, null, null);
    }

    /**
     * Each path in filesL is attached as a file part under the same fileName key.
     */
    public void request(String json, String fileName, List<String> filesL) {
        request(method, append, json, fileName, filesL);
    }

    /**
     * Picks one of three paths: exempt paths go straight out; otherwise the stored lifetimes
     * decide between sign-in, refresh then replay, or a direct send. Every path joins method and
     * append and turns a null fileName into an empty key. Each path uses one fresh Bundle and
     * Message.
     */
    public void request(String method, String append, String json, String fileName, List<String> filesL) {
        // This Bundle travels with the Message, so the handler can tell which call replied by its
        // "Method" key.
        final Bundle bundle = new Bundle();
        bundle.putString("Method", "" + method);
        // 这些接口无需登录，不检查 token 是否过期
        if (method.equals("/app/version") || method.equals("/login") || method.equals("/code")
                || method.equals("/register") || method.equals("/wechat/binding")
                || method.equals("/wechat/register") || method.equals("/wechat/login")) {
            // Login, registration, verification code, version and WeChat paths skip the lifetime
            // checks, since no token may exist yet.
            request(activity, connector, method + (append == null ? "" : append), json, fileName == null ? "" : fileName, filesL, bundle, Message.obtain(handler));
        } else {
            // Stored lifetimes are multiplied by 1000 before being compared with
            // DateUtils.getDateLong(); a stored Refresh_TTL of 60 gives a threshold of 60000. A
            // missing key reads as 0, so the threshold is 0.
            if (DateUtils.getDateLong() > ChunSunApplication.rh_setting_config.getLong("Refresh_TTL", 0) * 1000) {
                // Only the sign-in screen is started: the request is not sent and the handler
                // receives no message.
                activity.startActivity(new Intent(activity, SignInActivity.class));
            } else if (DateUtils.getDateLong() > ChunSunApplication.rh_setting_config.getLong("TTL", 0) * 1000) {
                // The access token has expired but the refresh window is still open. The token is
                // renewed first, and the request is replayed inside refreshToken.
                refreshToken(activity, connector, method + (append == null ? "" : append), json, fileName == null ? "" : fileName, filesL, bundle, Message.obtain(handler));
            } else {
                // Both lifetimes still hold, so the call goes out with the stored token.
                request(activity, connector, method + (append == null ? "" : append), json, fileName == null ? "" : fileName, filesL, bundle, Message.obtain(handler));
            }
        }
    }

    /**
     * Posts to the refresh endpoint with the current Token as bearer and the pending request body
     * attached. On status 1 it stores the new Token, TTL and Refresh_TTL, then replays the pending
     * call with the same Bundle and Message. Any other status, or a reply that fails to parse,
     * opens the sign-in screen instead.
     */
    private void refreshToken(final Activity activity, final int connector, final String method, final String body, final String fileName, final List<String> filesL, final Bundle bundle, final Message message) {
        String refreshUrl = "https://chunsun.example/api/refresh/token";
        Log.e("TokenUrl", refreshUrl);
        RequestParams params = new RequestParams(refreshUrl);
        params.setHeader("Version", VERSION);
        // The Authorization header is added only when a Token is stored.
        if (!ChunSunApplication.rh_setting_config.getString("Token", "").equals("")) {
            params.setHeader("Authorization", "Bearer " + ChunSunApplication.rh_setting_config.getString("Token", ""));
        }
        params.setAsJsonContent(true);
        if (body != null) {
            params.setBodyContent(body);
        }
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    Common response = new Gson().fromJson(result, Common.class);
                    response.setJson(result);
                    bundle.putString("Json", response.getJson());
                    // Only status 1 counts as a successful refresh.
                    switch (response.getStatus()) {
                        case 1:
                            RefreshToken refreshToken = new Gson().fromJson(response.getJson(), RefreshToken.class);
                            // The new Token must be saved before the replay below, because the
                            // private request() reads it from rh_setting_config for the
                            // Authorization header.
                            ChunSunApplication.rh_setting_config.edit().putString("Token", refreshToken.getData().getToken()).apply();
                            // TTL and Refresh_TTL are what the public request compares against the
                            // clock on the next call.
                            ChunSunApplication.rh_setting_config.edit().putLong("TTL", refreshToken.getData().getTtl()).apply();
                            ChunSunApplication.rh_setting_config.edit().putLong("Refresh_TTL", refreshToken.getData().getRefresh_ttl()).apply();
                            // The replay reuses this Bundle and Message, so the handler gets one
                            // result keyed by the original "Method".
                            request(activity, connector, method, body, fileName, filesL, bundle, message);
                            break;
                        default:
                            // A refused refresh opens sign-in without posting anything to the
                            // handler.
                            activity.startActivity(new Intent(activity, SignInActivity.class));
                            break;
                    }
                } catch (Exception e) {
                    // Reached when the reply is not valid Common JSON or the refresh data is
                    // missing.
                    showToast.makeText(activity, "登录数据错误");
                    activity.startActivity(new Intent(activity, SignInActivity.class));
                }
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                Log.e("onError", ex.toString());
                showToast.makeText(activity, "网络异常");
                // The network failure is reported as what 0, with only "Method" in the bundle
                // because no reply was parsed.
                message.what = 0;
                message.setData(bundle);
                handler.sendMessage(message);

            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String arg0) {
                return false;
            }

        });
    }

    /**
     * Builds the RequestParams and sends them with the verb chosen by connect. Each callback sets
     * message.what and the bundle, then sends the message to the handler. Status 1 gives 1; status
     * 0, unparsable replies and network errors give 0. Other statuses give -1 for POST and 0 for
     * GET.
     */
    private void request(final Activity activity, int connect, String method, String body, String fileName, List<String> filesL, final Bundle bundle, final Message message) {
        // The path is appended to a fixed base, so method "/user" with append "/5" reaches base +
        // "/user/5".
        String url = "https://chunsun.example/api" + method;
        Log.e("请求通过Url", url);
        RequestParams params = new RequestParams(url);
        params.setHeader("Version", VERSION);
        if (!ChunSunApplication.rh_setting_config.getString("Token", "").equals("")) {
            params.setHeader("Authorization", "Bearer " + ChunSunApplication.rh_setting_config.getString("Token", ""));
        }
        // The body is sent as JSON content.
        params.setAsJsonContent(true);
        if (body != null) {
            params.setBodyContent(body);
        }
        // A null list sends no files; otherwise every path becomes a File part under fileName.
        if (filesL != null) {
            for (String file : filesL) {
                params.addBodyParameter(fileName, new File(file));
            }
        }
        // Any connect value other than POST or GET sends nothing and posts no message.
        switch (connect) {
            case POST:
                x.http().post(params, new Callback.CacheCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.e("Common_String", result);
                            Common response = new Gson().fromJson(result, Common.class);
                            response.setJson(result);
                            Log.e("Callback", response.getMsg());
                            bundle.putString("Json", response.getJson());
                            // Status 0 and other statuses also show the server's msg as a toast
                            // before notifying the handler.
                            switch (response.getStatus()) {
                                case 0:
                                    showToast.makeText(activity, response.getMsg());
                                    message.what = 0;
                                    handler.sendMessage(message);
                                    message.setData(bundle);
                                    break;
                                case 1:
                                    //一切顺利，成功
                                    message.what = 1;
                                    handler.sendMessage(message);
                                    message.setData(bundle);
                                    break;
                                default:
                                    showToast.makeText(activity, response.getMsg());
                                    // For POST, a status other than 0 or 1 is reported as -1, so
                                    // callers can tell it apart from status 0.
                                    message.what = -1;
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                    break;
                            }
                        } catch (Exception e) {
                            // A reply that Gson cannot map to Common, or a null msg, lands here
                            // and is reported as 0.
                            showToast.makeText(activity, "数据错误");
                            message.what = 0;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean arg1) {
                        // The network failure is reported as what 0, with only "Method" in the
                        // bundle.
                        Log.e("onError", ex.toString());
                        showToast.makeText(activity, "网络异常");
                        message.what = 0;
                        message.setData(bundle);
                        handler.sendMessage(message);

                    }

                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public boolean onCache(String arg0) {
                        return false;
                    }

                });
                break;
            case GET:
                x.http().get(params, new Callback.CacheCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Common response = new Gson().fromJson(result, Common.class);
                            response.setJson(result);
                            Log.e("Callback", response.getMsg());
                            bundle.putString("Json", response.getJson());
                            // Same mapping as POST, except any status other than 0 or 1 is
                            // reported as 0 rather than -1.
                            switch (response.getStatus()) {
                                case 0:
                                    showToast.makeText(activity, response.getMsg());
                                    message.what = 0;
                                    handler.sendMessage(message);
                                    message.setData(bundle);
                                    break;
                                case 1:
                                    //一切顺利，成功
                                    message.what = 1;
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                    break;
                                default:
                                    showToast.makeText(activity, response.getMsg());
                                    message.what = 0;
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                    break;
                            }
                        } catch (Exception e) {
                            showToast.makeText(activity, "数据错误");
                            message.what = 0;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean arg1) {
                        // The network failure is reported as what 0, with only "Method" in the
                        // bundle.
                        Log.e("onError", ex.toString());
                        showToast.makeText(activity, "网络异常");
                        message.what = 0;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public boolean onCache(String arg0) {
                        return false;
                    }

                });
                break;
        }

    }
}
