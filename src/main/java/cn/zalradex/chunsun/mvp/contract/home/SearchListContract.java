/*
 * Runs a paged search by keyword and int user id. The result is one SearchData object rather than
 * a list, and the view receives it through showSearch.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.entity.home.SearchData;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

public interface SearchListContract {
    interface View extends IView {
        void showSearch(SearchData data);
    }
    interface Model extends IModel {
        Observable<BaseResponse<SearchData>> getSearch(String keyWord, int userId, int page, int pageSize);
    }

}
