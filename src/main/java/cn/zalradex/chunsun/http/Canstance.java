package cn.zalradex.chunsun.http;

/**
 * 常量
 */
public class Canstance {
    /**
     * toast提示：网络异常，请稍后再试
     */
    public static final String ERROR_MSG = "网络异常，请稍后再试";

    /**
     * Version Global
     */
    public static final String VERSION = "3.0";

}
