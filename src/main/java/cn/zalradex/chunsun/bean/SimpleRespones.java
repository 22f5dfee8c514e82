/*
 * Response wrapper with a single status code.
 */
package cn.zalradex.chunsun.bean;

public class SimpleRespones {
    private int status;

    public int getStatus() {
        return status;
    }
}
