/*
 * Login reply: a message plus data holding the token, its two lifetimes as longs and the signed-in
 * user.
 */
package cn.zalradex.chunsun.bean;

public class Login {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Also used by RefreshToken as its data type, so its fields serve both replies.
     */
    public static class DataBean {
        private String token;
        private long ttl;
        private long refresh_ttl;
        private User user;

        public String getToken() {
            return token;
        }

        public long getTtl() {
            return ttl;
        }

        public long getRefresh_ttl() {
            return refresh_ttl;
        }

        public User getUser() {
            return user;
        }
    }
}
