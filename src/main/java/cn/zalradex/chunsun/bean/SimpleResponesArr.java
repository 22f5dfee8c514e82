/*
 * Another wrapper that reads only a status code.
 */
package cn.zalradex.chunsun.bean;

public class SimpleResponesArr {
    private int status;

    public int getStatus() {
        return status;
    }
}
