/*
 * Draws the type-0 section: a "好课上新" header, a sideways-scrolling list of the section's videos
 * through NewVideoAdapter, and a "more" link that opens MoreArticleActivity with moreId 4. It
 * fills the rvNewVideo list of the item_new_video layout that the other providers also use.
 */
package cn.zalradex.chunsun.mvp.ui.learn.adapter;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.entity.learn.VideoTypeData;
import cn.zalradex.chunsun.mvp.ui.home.activity.MoreArticleActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * ================================================
 * Description: 好课上新
 * ================================================
 */
public class NewVideoProvider extends BaseItemProvider<VideoTypeData, BaseViewHolder> {

    /**
     * Reused for every "more" click, with the class and extra reset each time.
     */
    private Intent intent = new Intent();

    @Override
    public int viewType() {
        // Matches type 0 in VideoAdapter.getViewType, which is also the fallback for unknown
        // types.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_new_video;
    }

    @Override
    public void convert(BaseViewHolder helper, VideoTypeData data, int position) {
        helper.setText(R.id.tvHeadTitle, "好课上新");

        NewVideoAdapter newVideoAdapter = new NewVideoAdapter(data.getVideoList()); // 设置adapter
        RecyclerView recyclerView = helper.getView(R.id.rvNewVideo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation keeps the new videos in one row that scrolls sideways instead of
        // stacking.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(newVideoAdapter);

        helper.getView(R.id.tvMore).setOnClickListener(v -> {
            intent.setClass(mContext, MoreArticleActivity.class);
            intent.putExtra("moreId", 4);
            mContext.startActivity(intent);
        });
    }
}
