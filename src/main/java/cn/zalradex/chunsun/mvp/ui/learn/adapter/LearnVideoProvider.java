/*
 * Draws the type-2 section of VideoAdapter: a "大家都在学" header over a three-column grid of that
 * section's items, shown by LearnVideoAdapter. It uses the same item_new_video layout as the other
 * two providers but hides the "more" link.
 */
package cn.zalradex.chunsun.mvp.ui.learn.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.entity.learn.VideoTypeData;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * ================================================
 * Description: 大家都在学
 * ================================================
 */
public class LearnVideoProvider extends BaseItemProvider<VideoTypeData, BaseViewHolder> {

    @Override
    public int viewType() {
        // Must equal what VideoAdapter.getViewType returns for type 2.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_new_video;
    }

    @Override
    public void convert(BaseViewHolder helper, VideoTypeData data, int position) {
        helper.setText(R.id.tvHeadTitle, "大家都在学");
        helper.setVisible(R.id.tvMore, false);

        // A new adapter and layout manager are made on every bind, so the nested grid always shows
        // the bound section's list.
        LearnVideoAdapter learnVideoAdapter = new LearnVideoAdapter(data.getVideoList()); // 设置adapter
        RecyclerView recyclerView = helper.getView(R.id.rvNewVideo);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(learnVideoAdapter);
    }
}
