/*
 * Binds a search result Article to a search_list_item row: title, publisher, time, read and
 * comment counts, and either its cover or a bundled fallback icon.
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

public class SearchListAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {
    private Context context;

    public SearchListAdapter(Context context) {
        super(R.layout.search_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        if(item.getTitle() != null){
            helper.setText(R.id.name,item.getTitle());
        }

        if(item.getUser() != null && item.getUser().getName() != null ){
            helper.setText(R.id.publisher,item.getUser().getName());
        }

        if(item.getCreated_at() != null ){
            helper.setText(R.id.time,"  "+item.getCreated_at());
        }

        // The read count is written only when the title is non-null.
        if(item.getTitle() != null ){
            helper.setText(R.id.reader_num,"  "+item.getPreview_cnt());
        }

        helper.setText(R.id.comment_num,"  "+item.getComment_cnt());
        // Logs the URL on every bind, printing "null" when there is none.
        System.out.println(""+item.getCover_url());
        // A null or empty URL sets item_zhuanti_icon instead, replacing the previous result's
        // image on a recycled row.
        if(item.getCover_url() != null && !item.getCover_url().equals("") ) {
            Glide.with(ChunSunApplication.getInstance()).load(item.getCover_url()).into((ImageView) helper.getView(R.id.icon));
        }else {
            ((ImageView)helper.getView(R.id.icon)).setImageResource(R.mipmap.item_zhuanti_icon);
        }

    }
}
