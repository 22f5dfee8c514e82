/*
 * Fills the cells of the three-column "大家都在学" grid, where each ArticleData shows its name. Tapping
 * the title opens MoreArticleActivity with moreId 5 and the item's id as department_id.
 */
package cn.zalradex.chunsun.mvp.ui.learn.adapter;

import android.content.Intent;
import android.view.View;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.entity.home.ArticleData;
import cn.zalradex.chunsun.mvp.ui.home.activity.MoreArticleActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * ================================================
 * Description: 大家都在学
 * ================================================
 */
public class LearnVideoAdapter extends BaseQuickAdapter<ArticleData, BaseViewHolder> {

    /**
     * One Intent is reused for every click in this adapter, and each click overwrites its class
     * and extras before starting it.
     */
    private Intent intent = new Intent();

    public LearnVideoAdapter(List<ArticleData> articleDataList) {
        super(R.layout.item_video_learn, articleDataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleData item) {
        helper.setText(R.id.tvTitle, item.getName());

        // Hides the divider on the last cell of each three-cell row, so positions 2, 5 and 8 hide
        // it while 0, 1 and 3 show it. Both branches set visibility because rows are recycled.
        if (helper.getAdapterPosition() % 3 == 2){
            helper.getView(R.id.viewLine).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.viewLine).setVisibility(View.VISIBLE);
        }

        helper.getView(R.id.tvTitle).setOnClickListener(v -> {
            intent.setClass(mContext, MoreArticleActivity.class);
            intent.putExtra("moreId", 5);
            intent.putExtra("department_id", item.getId());
            mContext.startActivity(intent);
        });
    }
}
