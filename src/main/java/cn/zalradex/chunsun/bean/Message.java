/*
 * One notice item. id and type have only getters, while title, description and created_at have
 * setters, so code can replace those three after the object is built while id and type stay as
 * received.
 */
package cn.zalradex.chunsun.bean;

/**
 * 消息，type 为 notice、comment、upvote、unverified、verified
 */
public class Message {
    private int id;
    private String type;
    private String title;
    private String description;
    private String created_at;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
