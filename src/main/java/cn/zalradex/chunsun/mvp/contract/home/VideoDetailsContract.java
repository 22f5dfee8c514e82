/*
 * Has the same five View methods as the article detail contract, receiving details, like, collect,
 * comment and add-comment results. The Model returns each of these as an RxJava Observable of
 * BaseResponse.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.entity.home.ArticleDetailsData;
import cn.zalradex.chunsun.entity.home.ArticleLikeData;
import cn.zalradex.chunsun.entity.home.CommentData;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

import java.util.List;

public interface VideoDetailsContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {
        void showDetails(ArticleDetailsData data);
        void showLike(ArticleLikeData data);
        void showCollect(ArticleLikeData data);
        void showComment(List<CommentData> data);
        void showAddComment();

    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model extends IModel {
        /**
         * getVideoDetails is the only details request here, so unlike the article contract there
         * is no separate case lookup.
         */
        Observable<BaseResponse<ArticleDetailsData>> getVideoDetails(int videoId);
        Observable<BaseResponse<ArticleLikeData>> getLike(int id, String userId);
        Observable<BaseResponse<ArticleLikeData>> getCollect(int id , String userId, String token,String type ,String encryption,String cover);
        Observable<BaseResponse<List<CommentData>>> getComments (int id, String userId , int page , int pageSize);
        /**
         * As with the article comment call, the payload is a raw List and showAddComment takes no
         * argument.
         */
        Observable<BaseResponse<List>> getAddComments (int videoId, String userId , String content ,int is_anonymous);
    }
}
