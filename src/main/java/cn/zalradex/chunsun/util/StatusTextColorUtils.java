/*
 * Switches the status bar's icons and text between dark and light by setting system UI flags on
 * the activity's decor view.
 */
package cn.zalradex.chunsun.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusTextColorUtils {

    /**
     * 设置状态栏文字颜色，useDark 为 true 时为深色（6.0 及以上）
     */
    public static void setStatusTextColor(boolean useDark, Activity activity) {
        // The light-status-bar flag exists only from API 23, so on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The whole flag value is replaced, so any other system UI flags on the decor view are
            // cleared; SYSTEM_UI_FLAG_VISIBLE is 0.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    useDark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
