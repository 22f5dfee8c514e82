/*
 * Binds each Article to a special_list_item row; BaseQuickAdapter calls convert for every row it
 * shows, passing a recycled holder. Title, publisher, time and counts are written as text. The
 * cover image and its card are shown only when a cover URL is present.
 */
package cn.zalradex.chunsun.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Article;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 专题列表
 */

public class SpecialListAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {
    private Context context;

    public SpecialListAdapter(Context context) {
        super(R.layout.special_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        if (item.getTitle() != null)
            helper.setText(R.id.name, item.getTitle());
        if (item.getUser() != null && item.getUser().getName() != null)
            helper.setText(R.id.publisher, item.getUser().getName());
        if (item.getCreated_at() != null)
            helper.setText(R.id.time, "  "+item.getCreated_at());
        if (item.getTitle() != null)
            helper.setText(R.id.reader_num, "  "+item.getPreview_cnt());
        helper.setText(R.id.comment_num, "  "+item.getComment_cnt());
        // A non-empty cover URL shows both icon and card, and null or empty hides both. Rows are
        // recycled, so both branches must set visibility, or a previous row's state would remain.
        if (item.getCover_url() != null&&!"".equals(item.getCover_url())){
            helper.getView(R.id.icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.card_view).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.icon).setVisibility(View.GONE);
            helper.getView(R.id.card_view).setVisibility(View.GONE);
        }
        // Glide is bound to the application instance, so the load follows the application's
        // lifecycle rather than the screen's.
        Glide.with(ChunSunApplication.getInstance()).load(item.getCover_url()).into((ImageView) helper.getView(R.id.icon));
    }
}
