/*
 * Draws the type-1 section: a "精选推荐" header over a two-column grid of RecVideoAdapter cards, plus
 * a "more" link that opens MoreArticleActivity with moreId 3. Its nested adapter and layout
 * manager are rebuilt on every bind.
 */
package cn.zalradex.chunsun.mvp.ui.learn.adapter;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.entity.learn.VideoTypeData;
import cn.zalradex.chunsun.mvp.ui.home.activity.MoreArticleActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * ================================================
 * Description: 精选推荐
 * ================================================
 */
public class RecVideoProvider extends BaseItemProvider<VideoTypeData, BaseViewHolder> {

    /**
     * Reused for every "more" click, with the target class and extra set again each time.
     */
    private Intent intent = new Intent();

    @Override
    public int viewType() {
        // Must equal what VideoAdapter.getViewType returns for type 1.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_new_video;
    }

    @Override
    public void convert(BaseViewHolder helper, VideoTypeData data, int position) {
        helper.setText(R.id.tvHeadTitle, "精选推荐");

        RecVideoAdapter recVideoAdapter = new RecVideoAdapter(data.getVideoList()); // 设置adapter
        RecyclerView recyclerView = helper.getView(R.id.rvNewVideo);
        // Two spans, so the recommended videos fill two cards per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(recVideoAdapter);

        helper.getView(R.id.tvMore).setOnClickListener(v -> {
            intent.setClass(mContext, MoreArticleActivity.class);
            intent.putExtra("moreId", 3); // 精选推荐
            mContext.startActivity(intent);
        });
    }
}
