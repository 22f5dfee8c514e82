/*
 * Response wrapper with only a status code.
 */
package cn.zalradex.chunsun.bean;

public class ResetOk {
    private int status;

    public int getStatus() {
        return status;
    }
}
