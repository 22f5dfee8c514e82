package cn.zalradex.chunsun.account;

import android.app.Activity;
import android.widget.TextView;

import cn.zalradex.chunsun.TestSupport;

/** A user's steps on the account screens. */
final class Steps {
    private Steps() {
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        TestSupport.click(activity.findViewById(id));
    }

    /** The code the phone last received by SMS. */
    static String sms(String phone) {
        return TestSupport.call("https://chunsun.example/api/sms/" + phone, null, null).get("data").getAsString();
    }
}
