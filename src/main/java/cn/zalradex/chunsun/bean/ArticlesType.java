/*
 * Response wrapper holding a status code and an article list in data.
 */
package cn.zalradex.chunsun.bean;

import java.util.List;

public class ArticlesType {
    private int status;
    private List<Article> data;

    public int getStatus() {
        return status;
    }

    public List<Article> getData() {
        return data;
    }
}
