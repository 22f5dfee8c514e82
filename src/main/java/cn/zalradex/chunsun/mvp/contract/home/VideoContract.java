/*
 * Loads videos with one getVideoList request that takes no parameters. Its single VideoData
 * object, not a list, goes to showVideo together with a boolean flag.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.base.view.AbstractView;
import cn.zalradex.chunsun.entity.learn.VideoData;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface VideoContract {
    interface View extends AbstractView {
        void showVideo(VideoData data, boolean boo);
    }
    interface Model extends IModel {
        Observable<BaseResponse<VideoData>> getVideoList();
    }

}
