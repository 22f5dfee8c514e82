package cn.zalradex.chunsun.bean;

/**
 * 刷新 token 的返回，data 与登录返回的 token、ttl、refresh_ttl 相同
 */
public class RefreshToken {
    private Login.DataBean data;

    public Login.DataBean getData() {
        return data;
    }
}
