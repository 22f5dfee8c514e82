package cn.zalradex.chunsun.util;

import android.content.Context;

import cn.zalradex.chunsun.Adapter.NewsSubsetAdapter;

/**
 * Article rows as NewsSubsetAdapter binds them, plus a load-more footer: changeMoreStatus(LOADING_MORE)
 * shows it loading while older items are fetched; loadMoreComplete, loadMoreFail and loadMoreEnd then
 * set what it shows.
 */
public class UpAndDown_RefreshAdapter extends NewsSubsetAdapter {
    public static final int LOADING_MORE = 1;

    public UpAndDown_RefreshAdapter(Context context) {
        super(context);
    }

    public void changeMoreStatus(int status) {
        setEnableLoadMore(status == LOADING_MORE);
    }
}
