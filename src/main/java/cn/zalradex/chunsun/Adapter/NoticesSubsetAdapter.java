/*
 * Binds an app notification to a news_subset_item row: title, description, time, and a type_mark
 * background picked from the notification's type.
 */
package cn.zalradex.chunsun.Adapter;

import android.content.Context;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Message here is the app's own bean from cn.zalradex.chunsun.bean, not android.os.Message.
 */
public class NoticesSubsetAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    private Context context;

    public NoticesSubsetAdapter(Context context) {
        super(R.layout.news_subset_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // Null fields are skipped, leaving the recycled row's text in place.
        if (item.getTitle() != null) {
            helper.setText(R.id.title, item.getTitle());
        }
        if (item.getDescription() != null) {
            // The description is shown in the view with id publisher.
            helper.setText(R.id.publisher, item.getDescription());
        }
        if (item.getCreated_at() != null) {
            helper.setText(R.id.time, "  " + item.getCreated_at());
        }
        if (item.getType() != null) {
            // Each of the five known types maps to its own drawable; a null or unknown type leaves
            // the background the recycled row last had.
            switch (item.getType()) {
                case "notice":
                    helper.setBackgroundRes(R.id.type_mark,R.drawable.notice);
                    break;
                case "comment":
                    helper.setBackgroundRes(R.id.type_mark,R.drawable.comment);
                    break;
                case "upvote":
                    helper.setBackgroundRes(R.id.type_mark,R.drawable.user_like);
                    break;
                case "unverified":
                    helper.setBackgroundRes(R.id.type_mark,R.drawable.no_pass);
                    break;
                case "verified":
                    helper.setBackgroundRes(R.id.type_mark,R.drawable.pass_green);
                    break;
            }
        }
    }
}
