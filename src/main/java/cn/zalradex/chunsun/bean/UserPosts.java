/*
 * Response wrapper whose data lists one user's articles.
 */
package cn.zalradex.chunsun.bean;

import java.util.List;

public class UserPosts {
    private List<Article> data;

    public List<Article> getData() {
        return data;
    }
}
