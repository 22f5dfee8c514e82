/*
 * Holds one piece of content and carries it between screens as a Parcelable. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them: id, title, content,
 * user, date and counts, cover, media id, media, diff_type and type_name. user travels as a nested
 * Parcelable, while media, a Serializable, uses writeSerializable. setType_name returns this so a
 * group header item can be built and tagged in one expression.
 */
package cn.zalradex.chunsun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 文章（资讯、病例、文章、帖子、视频），通过 Intent 传递。
 * type_name 只在首页分组标题项中不为空。
 */
public class Article implements Parcelable {
    private int id;
    private String title;
    private String content;
    private User user;
    private String created_at;
    private int preview_cnt;
    private int comment_cnt;
    private String cover_url;
    private int media_id;
    private MediaBean media;
    private String diff_type;
    /**
     * Empty by default, unlike the other strings, which start as null.
     */
    private String type_name = "";

    public Article() {
    }

    protected Article(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        // The User class loader lets the nested Parcelable be rebuilt; this read must stay at the
        // same position as writeParcelable below.
        user = in.readParcelable(User.class.getClassLoader());
        created_at = in.readString();
        preview_cnt = in.readInt();
        comment_cnt = in.readInt();
        cover_url = in.readString();
        media_id = in.readInt();
        // MediaBean goes through Java serialization, so it must keep implementing Serializable; a
        // null media is written and read back as null.
        media = (MediaBean) in.readSerializable();
        diff_type = in.readString();
        type_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeParcelable(user, flags);
        dest.writeString(created_at);
        dest.writeInt(preview_cnt);
        dest.writeInt(comment_cnt);
        dest.writeString(cover_url);
        dest.writeInt(media_id);
        dest.writeSerializable(media);
        dest.writeString(diff_type);
        dest.writeString(type_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel and Intent readers to rebuild Article objects, singly or as typed arrays.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getPreview_cnt() {
        return preview_cnt;
    }

    public int getComment_cnt() {
        return comment_cnt;
    }

    public String getCover_url() {
        return cover_url;
    }

    public int getMedia_id() {
        return media_id;
    }

    public MediaBean getMedia() {
        return media;
    }

    public String getDiff_type() {
        return diff_type;
    }

    public String getType_name() {
        return type_name;
    }

    public Article setType_name(String type_name) {
        this.type_name = type_name;
        return this;
    }

    public static class MediaBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
