/*
 * Fetches hot-search entries as plain strings through getSearchHot, which takes no parameters, and
 * displays them with showHot.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

import java.util.List;

public interface SearchContract {
    interface View extends IView {
        void showHot(List<String> data);
    }
    interface Model extends IModel {
        Observable<BaseResponse<List<String>>> getSearchHot();
    }

}
