/*
 * Wraps System.currentTimeMillis, giving milliseconds since the Unix epoch.
 */
package cn.zalradex.chunsun.util;

public class DateUtils {

    /**
     * 当前时间（毫秒）
     */
    public static long getDateLong() {
        return System.currentTimeMillis();
    }
}
