/*
 * Pairs a paged department article list with a department list. getDepArticleList takes a
 * department id, a page and a page size, and its list goes to showContent; getDepList feeds
 * showDepList.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.base.view.AbstractView;
import cn.zalradex.chunsun.entity.home.ArticleData;
import cn.zalradex.chunsun.entity.home.GroupListBean;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import java.util.List;

public interface CaseDetailsContract {
    interface View extends AbstractView {
        void showContent(List<ArticleData> articleData, boolean boo);
        void startLoadMore();
        void endLoadMore();

        void showDepList(List<GroupListBean> depList);
    }
    interface Model extends IModel {
        /**
         * departmentId is a boxed Integer, so it can be null, unlike the int page arguments.
         */
        Observable<BaseResponse<List<ArticleData>>> getDepArticleList(Integer departmentId, int page, int pageSize);

        Observable<BaseResponse<List<GroupListBean>>> getDepList();

    }
}
