/*
 * Loads the articles of one column page by page. getArticle takes a column id, a page and a page
 * size, and its ArticleData list goes to showContent; the view also has startLoadMore and
 * endLoadMore.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.base.view.AbstractView;
import cn.zalradex.chunsun.entity.home.ArticleData;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import java.util.List;

public interface HomeArticleContract {
    interface View extends AbstractView {
        void showContent(List<ArticleData> articleData,boolean boo);
        void startLoadMore();
        void endLoadMore();
    }
    interface Model extends IModel {
        Observable<BaseResponse<List<ArticleData>>> getArticle(int columnId ,int page, int pageSize);
    }
}
