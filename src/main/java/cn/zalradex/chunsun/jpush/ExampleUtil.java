/*
 * Blank test: for example, "  " gives true and " a " gives false.
 */
package cn.zalradex.chunsun.jpush;

public class ExampleUtil {

    /**
     * null、空串或只有空白都算空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
