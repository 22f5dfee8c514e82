/*
 * Response wrapper with only a status code and a message string.
 */
package cn.zalradex.chunsun.bean;

public class CardInfo {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
