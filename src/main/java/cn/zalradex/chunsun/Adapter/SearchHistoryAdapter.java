/*
 * Lists search keywords with BaseQuickAdapter, inflating search_history_item for each row and
 * putting the string into its keyword view.
 */
package cn.zalradex.chunsun.Adapter;

import android.content.Context;

import cn.zalradex.chunsun.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 搜索历史，每项一个关键词
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchHistoryAdapter(Context context) {
        super(R.layout.search_history_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.keyword, item);
    }
}
