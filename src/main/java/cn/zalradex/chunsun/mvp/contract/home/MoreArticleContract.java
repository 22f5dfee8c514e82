/*
 * Offers five paged requests: getVideoNew, getArticleNew, getVideoRec, getArticleRec and
 * getDepVideo. All of them return the same ArticleData list type, so any of them can feed the
 * single showVideo method on the view.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.base.view.AbstractView;
import cn.zalradex.chunsun.entity.home.ArticleData;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import java.util.List;

public interface MoreArticleContract {
    interface View extends AbstractView {
        void showVideo(List<ArticleData> data, boolean boo);
        void startLoadMore();
        void endLoadMore();
    }
    interface Model extends IModel {
        Observable<BaseResponse<List<ArticleData>>> getVideoNew(int page);
        Observable<BaseResponse<List<ArticleData>>> getArticleNew(int page);
        Observable<BaseResponse<List<ArticleData>>> getVideoRec(int page);
        Observable<BaseResponse<List<ArticleData>>> getArticleRec(int page);
        /**
         * getDepVideo is the only request here that takes an id besides the page, and none of
         * these requests takes a page size.
         */
        Observable<BaseResponse<List<ArticleData>>> getDepVideo(int id,int page);
    }
}
