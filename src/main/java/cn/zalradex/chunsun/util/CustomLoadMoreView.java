/*
 * Points the BaseQuickAdapter load-more footer at view_load_more and at the three child views the
 * library switches between for the loading, failed and no-more states.
 */
package cn.zalradex.chunsun.util;

import cn.zalradex.chunsun.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 加载更多的底部视图：加载中、加载失败、没有更多
 */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
