/*
 * Response wrapper holding a list of users in data.
 */
package cn.zalradex.chunsun.bean;

import java.util.List;

public class MyFollows {
    private List<User> data;

    public List<User> getData() {
        return data;
    }
}
