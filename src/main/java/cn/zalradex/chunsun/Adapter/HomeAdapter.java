/*
 * Binds a mixed home list in which an Article is either an article row, when type_name is empty,
 * or a section header named by type_name. Article rows show content_ll with title, publisher,
 * time, counts and cover. Header rows set their strip by a switch on type_name and get a "more"
 * click that opens ZhuantiListActivity for that group. Because rows are recycled across both
 * kinds, each branch sets the visibility of the views it uses.
 */
package cn.zalradex.chunsun.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.zalradex.chunsun.Activity.ZhuantiListActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Article;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {
    private Context context;

    public HomeAdapter(Context context) {
        super(R.layout.home_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        //判断是title还是Content
        if (item.getType_name().equals("")) {
            helper.getView(R.id.title_ll).setVisibility(View.GONE);
            helper.getView(R.id.content_ll).setVisibility(View.VISIBLE);
            helper.getView(R.id.publisher).setVisibility(View.VISIBLE);
            helper.getView(R.id.time).setVisibility(View.VISIBLE);
            if (item.getTitle() != null) {
                helper.setText(R.id.name, item.getTitle());
            }

            if (item.getUser() != null && item.getUser().getName() != null) {
                helper.setText(R.id.publisher, item.getUser().getName());
            }

            if (item.getCreated_at() != null) {
                helper.setText(R.id.time, "  " + item.getCreated_at());
            }

            if (item.getTitle() != null) {
                // The read count is written only when the title is non-null.
                helper.setText(R.id.reader_num, "  " + item.getPreview_cnt());
            }

            // The comment count is written on every article bind.
            helper.setText(R.id.comment_num, "  " + item.getComment_cnt());
            if(item.getCover_url() !=null) {
                Glide.with(ChunSunApplication.getInstance()).load(item.getCover_url()).into((ImageView) helper.getView(R.id.icon));
            }
        } else {
            switch (item.getType_name()) {
                // Only "all" shows the title strip; the other four named types hide both title_ll
                // and content_ll, and a type_name matching no case leaves visibility as the
                // recycled row had it.
                case "all":
                    System.out.println("-----------all adpter");
                    helper.getView(R.id.title_ll).setVisibility(View.VISIBLE);
                    helper.getView(R.id.content_ll).setVisibility(View.GONE);
                    // The article branch shows these again when the view is recycled.
                    helper.getView(R.id.publisher).setVisibility(View.GONE);
                    helper.getView(R.id.time).setVisibility(View.GONE);
                    // Every case sets the same two texts, so the title strip reads the same for
                    // each group.
                    helper.setText(R.id.title_name, "医者大事件");
                    helper.setText(R.id.title_name_e,"  Featured");
                    break;
                case "news":
                    helper.getView(R.id.title_ll).setVisibility(View.GONE);
                    helper.getView(R.id.content_ll).setVisibility(View.GONE);
                    helper.setText(R.id.title_name, "医者大事件");
                    helper.setText(R.id.title_name_e,"  Featured");
                    break;
                case "casebook":
                    helper.getView(R.id.title_ll).setVisibility(View.GONE);
                    helper.getView(R.id.content_ll).setVisibility(View.GONE);
                    helper.setText(R.id.title_name, "医者大事件");
                    helper.setText(R.id.title_name_e,"  Featured");
                    break;
                case "articles":
                    helper.getView(R.id.title_ll).setVisibility(View.GONE);
                    helper.getView(R.id.content_ll).setVisibility(View.GONE);
                    helper.setText(R.id.title_name, "医者大事件");
                    helper.setText(R.id.title_name_e,"  Featured");
                    break;
                case "thread":
                    helper.getView(R.id.title_ll).setVisibility(View.GONE);
                    helper.getView(R.id.content_ll).setVisibility(View.GONE);
                    helper.setText(R.id.title_name, "医者大事件");
                    helper.setText(R.id.title_name_e,"  Featured");
                    break;
            }
            // The listener is set anew on each header bind, so a recycled row opens the group of
            // the item it now shows, which the lambda captures.
            helper.getView(R.id.more).setOnClickListener(v ->{
                // Started from the context given to the constructor.
                Intent intent = new Intent(context, ZhuantiListActivity.class);
                // The screen shows the header's title and lists the group its type_name names.
                intent.putExtra("TopicName", "医者大事件");
                intent.putExtra("TopicId", item.getType_name());
                context.startActivity(intent);
            });
        }
    }
}
