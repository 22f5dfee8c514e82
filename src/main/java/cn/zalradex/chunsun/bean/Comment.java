/*
 * Read-only comment holder: four fields with getters and no setters, and the creation time is kept
 * as a string.
 */
package cn.zalradex.chunsun.bean;

/**
 * 评论：user 为评论人，reply 为被回复的人
 */
public class Comment {
    private User user;
    private User reply;
    private String content;
    private String created_at;

    public User getUser() {
        return user;
    }

    public User getReply() {
        return reply;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
