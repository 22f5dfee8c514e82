/*
 * Holds only the status of the code request.
 */
package cn.zalradex.chunsun.bean;

/**
 * 获取验证码的返回结果；验证码由服务器端校验，不返回给客户端
 */
public class VerificationCode {
    private int status;

    public int getStatus() {
        return status;
    }
}
