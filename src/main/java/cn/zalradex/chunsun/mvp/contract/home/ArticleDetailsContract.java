/*
 * Declares the two sides of the article detail screen. The Model exposes requests for article or
 * case details, like, collect, a comment page and adding a comment, and returns each one as an
 * RxJava Observable of BaseResponse. Each View method takes the matching payload type, so a result
 * can be handed straight to it.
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

public interface ArticleDetailsContract {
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
         * Article details and case details share the ArticleDetailsData result type, so either
         * response can feed showDetails.
         */
        Observable<BaseResponse<ArticleDetailsData>> getArticleDetails(int articleId);
        Observable<BaseResponse<ArticleDetailsData>> getCasesDetails(int articleId);
        Observable<BaseResponse<ArticleLikeData>> getLike(int id, String userId);
        Observable<BaseResponse<ArticleLikeData>> getCollect(int id , String userId, String token,String type ,String encryption,String cover);
        Observable<BaseResponse<List<CommentData>>> getComments (int id,String userId , int page , int pageSize);
        /**
         * The payload is a raw List and showAddComment takes no data, so nothing from this payload
         * reaches the view through the contract.
         */
        Observable<BaseResponse<List>> getAddComments (int id,String userId , String content ,int is_anonymous);
    }
}
