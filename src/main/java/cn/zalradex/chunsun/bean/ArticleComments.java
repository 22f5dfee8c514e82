/*
 * Response wrapper for comments: a status code and the comment list in data.
 */
package cn.zalradex.chunsun.bean;

import java.util.List;

public class ArticleComments {
    private int status;
    private List<Comment> data;

    public int getStatus() {
        return status;
    }

    public List<Comment> getData() {
        return data;
    }
}
