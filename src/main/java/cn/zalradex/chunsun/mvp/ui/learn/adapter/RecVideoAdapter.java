/*
 * Binds each card of the two-column "精选推荐" grid the same way NewVideoAdapter does, but with the
 * item_video_rec layout. The thumbnail goes into imgVideoCover through the app's image loader,
 * then the duration, title and view count are set as text. Tapping the card opens
 * VideoDetailsActivity with the item's table_name and id. Only classes in this package can
 * construct it.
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
 * Description: 精选推荐
 * ================================================
 */
public class RecVideoAdapter extends BaseQuickAdapter<ArticleData, BaseViewHolder> {

    /**
     * One Intent serves all cards, and each click overwrites its class and both extras.
     */
    private Intent intent = new Intent();

    RecVideoAdapter(List<ArticleData> articleDataList) {
        super(R.layout.item_video_rec, articleDataList);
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
        // The suffix is appended to the raw count, so post_hits 35 is shown as "35人看过".
        helper.setText(R.id.tvVideoRecord, item.getPost_hits() + "人看过");

        helper.getView(R.id.rlVideo).setOnClickListener(v -> {
            intent.setClass(mContext, VideoDetailsActivity.class);
            intent.putExtra("table_name", item.getTable_name());
            intent.putExtra("id", item.getId());
            mContext.startActivity(intent);
        });
    }
}
