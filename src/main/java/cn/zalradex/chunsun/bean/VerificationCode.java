package cn.zalradex.chunsun.bean;

/**
 * data 为服务器返回的验证码
 */
public class VerificationCode {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
