/*
 * Models the home page reply. data holds banner images, a list of highlighted articles, and
 * recommended articles split into five lists. Only BannerBean is Parcelable, so banners can be
 * handed to other screens; it writes cover_url then related_id and reads them back in the same
 * order. The other nested classes are read-only holders with getters and no setters.
 */
package cn.zalradex.chunsun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 首页：轮播、优质标注、各分类推荐
 */
public class Index {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Payload of the home reply; its three getters return the banners, the highlighted list and
     * the recommendation groups as parsed.
     */
    public static class DataBean {
        private List<BannerBean> banner;
        private List<Article> good;
        private RecommandBean recommand;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<Article> getGood() {
            return good;
        }

        public RecommandBean getRecommand() {
            return recommand;
        }

        /**
         * Each getter returns its own article list, so a screen can show one group without
         * touching the others.
         */
        public static class RecommandBean {
            private List<Article> all;
            private List<Article> news;
            private List<Article> casebook;
            private List<Article> articles;
            private List<Article> thread;

            public List<Article> getAll() {
                return all;
            }

            public List<Article> getNews() {
                return news;
            }

            public List<Article> getCasebook() {
                return casebook;
            }

            public List<Article> getArticles() {
                return articles;
            }

            public List<Article> getThread() {
                return thread;
            }
        }

        /**
         * 轮播图，related_id 为对应文章的 id
         */
        public static class BannerBean implements Parcelable {
            private String cover_url;
            private int related_id;

            public BannerBean() {
            }

            /**
             * Fields are read in the order writeToParcel writes them; swapping the two calls would
             * misread both fields.
             */
            protected BannerBean(Parcel in) {
                cover_url = in.readString();
                related_id = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(cover_url);
                dest.writeInt(related_id);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Lets a Parcel or Intent rebuild banners, singly or as typed arrays.
             */
            public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
                @Override
                public BannerBean createFromParcel(Parcel in) {
                    return new BannerBean(in);
                }

                @Override
                public BannerBean[] newArray(int size) {
                    return new BannerBean[size];
                }
            };

            public String getCover_url() {
                return cover_url;
            }

            public int getRelated_id() {
                return related_id;
            }
        }
    }
}
