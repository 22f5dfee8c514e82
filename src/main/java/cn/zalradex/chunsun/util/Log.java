/*
 * Static helpers that pass a tag and message to android.util.Log at debug, info or error level, so
 * callers can log without a null check.
 */
package cn.zalradex.chunsun.util;

/**
 * 日志，包装 android.util.Log（msg 为 null 时记为 "null"）
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
