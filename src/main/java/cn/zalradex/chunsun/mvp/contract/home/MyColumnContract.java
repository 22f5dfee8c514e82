/*
 * Issues one getFocusOn request keyed by an int column id and passes the resulting ArticleLikeData
 * to showNorMal on the view.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.entity.home.ArticleLikeData;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

public interface MyColumnContract {
    interface View extends IView {
        void showNorMal(ArticleLikeData data);
    }
    interface Model extends IModel {
        Observable<BaseResponse<ArticleLikeData>> getFocusOn(int columnId);

    }
}
