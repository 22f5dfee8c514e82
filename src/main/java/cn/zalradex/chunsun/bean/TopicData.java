/*
 * Reply whose data wraps one list of articles under the articles key.
 */
package cn.zalradex.chunsun.bean;

import java.util.List;

public class TopicData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Article> articles;

        public List<Article> getArticles() {
            return articles;
        }
    }
}
