/*
 * Binds an Article to a home_h_item row: title, time, read count and, when present, the cover
 * image.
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

public class HomeHAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {
    private Context context;

    public HomeHAdapter(Context context) {
        super(R.layout.home_h_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        if (item.getTitle() != null) {
            helper.setText(R.id.name, item.getTitle());
            }

        if (item.getCreated_at() != null) {
            helper.setText(R.id.time, "  " + item.getCreated_at());
            }

        // The read count is tied to the title check, so a row whose title is null keeps its
        // previous count.
        if (item.getTitle() != null) {
            helper.setText(R.id.reader, "  " + item.getPreview_cnt());
            }

        // Null or empty URLs skip the load, leaving the icon as it was.
        if (item.getCover_url() != null && !item.getCover_url().equals("")) {
            Glide.with(ChunSunApplication.getInstance()).load(item.getCover_url()).into((ImageView) helper.getView(R.id.icon));
        }
    }
}
