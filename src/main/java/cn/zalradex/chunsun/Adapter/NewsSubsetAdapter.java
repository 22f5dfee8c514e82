/*
 * Binds an Article to a special_list_item row: title, publisher, time, read and comment counts,
 * and a cover whose area appears only when a URL is present.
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

public class NewsSubsetAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {
    private Context context;

    public NewsSubsetAdapter(Context context) {
        super(R.layout.special_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        if (item.getTitle() != null) {
            helper.setText(R.id.name, item.getTitle());
        }

        // Needs both the user and its name to set the publisher.
        if (item.getUser() != null && item.getUser().getName() != null) {
            helper.setText(R.id.publisher, item.getUser().getName());
        }

        if (item.getCreated_at() != null) {
            helper.setText(R.id.time, "  " + item.getCreated_at());
        }

        if (item.getTitle() != null) {
            helper.setText(R.id.reader_num, "  " + item.getPreview_cnt());
        }

        helper.setText(R.id.comment_num, "  " + item.getComment_cnt());
        // A non-empty URL shows the icon and its card; otherwise both are GONE, so the row takes
        // no space for an image.
        if (item.getCover_url() != null && !item.getCover_url().equals("")) {
            helper.getView(R.id.icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.card_view).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.icon).setVisibility(View.GONE);
            helper.getView(R.id.card_view).setVisibility(View.GONE);
        }
        // The load runs for every row, including those whose icon is hidden.
        Glide.with(ChunSunApplication.getInstance()).load(item.getCover_url()).into((ImageView) helper.getView(R.id.icon));
    }
}
