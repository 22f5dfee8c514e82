/*
 * Fetches the column list with a single getColumn request that takes no parameters and has no
 * paging, and hands the resulting ColumnData list to showColumn.
 */
package cn.zalradex.chunsun.mvp.contract.home;

import cn.zalradex.chunsun.entity.home.ColumnData;
import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

import java.util.List;

public interface ColumnContract {
    interface View extends IView {
        void showColumn(List<ColumnData> data);
    }
    interface Model extends IModel {
        Observable<BaseResponse<List<ColumnData>>> getColumn();
    }

}
