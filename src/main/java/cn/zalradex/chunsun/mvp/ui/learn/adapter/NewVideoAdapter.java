/*
 * Binds each card of the horizontal "好课上新" row. The thumbnail is loaded into imgVideoCover through
 * the app component's image loader, and the duration, title and view count are set as text.
 * Tapping the card opens VideoDetailsActivity with the item's table_name and id. The constructor
 * is package-private, so it is built by NewVideoProvider in this package.
 */
package cn.zalradex.chunsun.mvp.ui.learn.adapter;

import android.content.Intent;
import android.widget.ImageView;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.entity.home.ArticleData;
import cn.zalradex.chunsun.mvp.ui.home.activity.VideoDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.http.imageloader.glide.ImageConfigImpl;
import com.jess.arms.utils.ArmsUtils;

import java.util.List;

/**
 * ================================================
 * Description: 好课上新
 * ================================================
 */
public class NewVideoAdapter extends BaseQuickAdapter<ArticleData, BaseViewHolder> {

    /**
     * Shared by all cards: each click overwrites the target class and the same two extras before
     * starting it.
     */
    private Intent intent = new Intent();

    NewVideoAdapter(List<ArticleData> articleDataList) {
        super(R.layout.item_video_new, articleDataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleData item) {

        ImageView imgVideoCase = helper.getView(R.id.imgVideoCover);
        ArmsUtils.obtainAppComponentFromContext(mContext).imageLoader()
                .loadImage(mContext, ImageConfigImpl
                        .builder()
                        .url(item.getThumbnail())
                        .imageView(imgVideoCase)
                        .build());
        helper.setText(R.id.tvVideoTime, item.getVideo_time());
        helper.setText(R.id.tvVideoName, item.getTitle());
        // The view count gets a fixed suffix, so post_hits 120 is shown as "120人看过".
        helper.setText(R.id.tvVideoRecord, item.getPost_hits() + "人看过");

        helper.getView(R.id.rlVideo).setOnClickListener(v -> {
            intent.setClass(mContext, VideoDetailsActivity.class);
            intent.putExtra("table_name", item.getTable_name());
            intent.putExtra("id", item.getId());
            mContext.startActivity(intent);
        });

    }
}
