/*
 * getRecommend pages by page number alone, and its RecommendData feeds showContent. getFocusOn
 * takes an int user id, and its ArticleLikeData feeds showNorMal.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.base.view.AbstractView;
import cn.zalradex.chunsun.entity.home.ArticleLikeData;
import cn.zalradex.chunsun.entity.home.RecommendData;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface HomeRecommendContract {
    interface View extends AbstractView {
        void showContent(RecommendData data,boolean boo);
        void showNorMal(ArticleLikeData data);
        void startLoadMore();
        void endLoadMore();
        @Override
        void showError();
    }
    interface Model extends IModel {
        Observable<BaseResponse<RecommendData>> getRecommend(int page);
        Observable<BaseResponse<ArticleLikeData>> getFocusOn(int userId);
    }
}
