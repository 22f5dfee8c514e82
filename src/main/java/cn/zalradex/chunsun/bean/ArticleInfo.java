/*
 * Response wrapper carrying one article in data, plus a status code.
 */
package cn.zalradex.chunsun.bean;

public class ArticleInfo {
    private int status;
    private Article data;

    public int getStatus() {
        return status;
    }

    public Article getData() {
        return data;
    }
}
