/*
 * Declares two paged ArticleData list requests: getVideo takes an int type and a page, and
 * getRecommendVideo takes only a page. The View adds nothing beyond IView.
 */
package cn.zalradex.chunsun.mvp.contract.learn;

import cn.zalradex.chunsun.entity.home.ArticleData;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

import java.util.List;

public interface LearnVideoContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {

    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model extends IModel {
        Observable<BaseResponse<List<ArticleData>>> getVideo(int type, int page);

        Observable<BaseResponse<List<ArticleData>>> getRecommendVideo(int page);
    }
}
