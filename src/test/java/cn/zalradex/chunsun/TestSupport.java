package cn.zalradex.chunsun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.zalradex.chunsun.bean.Login;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Shared test steps: waiting for the stand-in server's answers, and calling it directly. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Fails when an OkHttp callback thread is held in a message loop of its own. */
    public static void assertNoLoopingCallback() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey().getName().startsWith("OkHttp") && frame.getClassName().equals("android.os.Looper")
                        && frame.getMethodName().contains("loop")) {
                    throw new AssertionError(thread.getKey().getName() + " is held in Looper.loop");
                }
            }
        }
    }

    /** Shows a screen as the host does: visible, laid out and drawn, with the main looper idle. */
    public static <T extends Activity> T show(Class<T> type) {
        return show(type, null);
    }

    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks as a user does: xUtils drops a click that comes within 300 ms of the one before. */
    public static void click(android.view.View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Calls the stand-in server (JSON body, or GET when json is null) and returns its JSON answer. */
    public static JsonObject call(String url, String token, String json) {
        Request.Builder request = new Request.Builder().url(url);
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), json));
        }
        try {
            String body = new OkHttpClient().newCall(request.build()).execute().body().string();
            return new Gson().fromJson(body, JsonObject.class);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a session as sign-in does, for tests whose job starts behind it. */
    public static Login signIn(String phone, String password) {
        String json = call("https://chunsun.example/api/login", null,
                "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}").toString();
        Login login = new Gson().fromJson(json, Login.class);
        ChunSunApplication.rh_setting_config.edit()
                .putString("Token", login.getData().getToken())
                .putLong("TTL", login.getData().getTtl())
                .putLong("Refresh_TTL", login.getData().getRefresh_ttl())
                .putString("SelfInfo", new Gson().toJson(login.getData().getUser()))
                .apply();
        return login;
    }
}
