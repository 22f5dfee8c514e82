/*
 * Runs a paged search. getSearch takes a keyword, an int type, a page and a page size, and the
 * matching ArticleData list goes to showSearch; the view also has startLoadMore and endLoadMore.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.base.view.AbstractView;
import cn.zalradex.chunsun.entity.home.ArticleData;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import java.util.List;

public interface SearchInfoContract {
    interface View extends AbstractView {
        void showSearch(List<ArticleData> data, boolean boo);
        void startLoadMore();
        void endLoadMore();
    }
    interface Model extends IModel {
        Observable<BaseResponse<List<ArticleData>>> getSearch(String keyWord ,int type , int page, int pageSize);
    }

}
