/*
 * Binds an Article to a collect_item row: title, publisher name, time, read count, comment count
 * and a cover image loaded by Glide.
 */
package cn.zalradex.chunsun.Adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Article;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CollectAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {
    private Context context;

    public CollectAdapter(Context context) {
        super(R.layout.collect_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        if (item.getTitle() != null) {
            helper.setText(R.id.name, item.getTitle());
        }

        // Both the user and its name are checked, so an article without a user keeps the row's
        // previous publisher text.
        if (item.getUser() != null && item.getUser().getName() != null) {
            helper.setText(R.id.publisher, item.getUser().getName());
        }

        if (item.getCreated_at() != null) {
            helper.setText(R.id.time, "  " + item.getCreated_at());
        }

        // The read count is written only when the title is non-null; the count itself is not
        // tested.
        if (item.getTitle() != null) {
            helper.setText(R.id.reader_num, "  " + item.getPreview_cnt());
        }

        // Written on every bind, with no null check.
        helper.setText(R.id.comment_num, "  " + item.getComment_cnt());
        Glide.with(ChunSunApplication.getInstance()).load(item.getCover_url()).into((ImageView) helper.getView(R.id.icon));
    }
}
