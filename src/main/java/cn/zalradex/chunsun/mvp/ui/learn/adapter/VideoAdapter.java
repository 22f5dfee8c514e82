/*
 * Multi-type adapter for the video tab. Each VideoTypeData row is routed by its type to one of
 * three registered providers, and each provider draws one whole section. finishInitialize runs in
 * the constructor so the providers are registered before any row is bound.
 */
package cn.zalradex.chunsun.mvp.ui.learn.adapter;

import cn.zalradex.chunsun.entity.learn.VideoTypeData;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class VideoAdapter extends MultipleItemRvAdapter<VideoTypeData, BaseViewHolder> {

    public VideoAdapter(List<VideoTypeData> data) {
        super(data);
        finishInitialize();
    }

    // 0: 好课上新, 1: 精选推荐, 2: 大家都在学
    @Override
    protected int getViewType(VideoTypeData item) {
        // Types 0, 1 and 2 map to themselves, and any other value falls back to 0, so
        // NewVideoProvider draws an unknown section.
        if (item.getType() == 0) {
            return 0;
        } else if (item.getType() == 1) {
            return 1;
        } else if (item.getType() == 2) {
            return 2;
        }
        return 0;
    }

    @Override
    public void registerItemProvider() {
        // Each provider's viewType() must be distinct and match a value getViewType returns.
        mProviderDelegate.registerProvider(new NewVideoProvider());
        mProviderDelegate.registerProvider(new RecVideoProvider());
        mProviderDelegate.registerProvider(new LearnVideoProvider());
    }
}
