/*
 * Feeds a list widget with Comment rows. It inflates subclass_comment_item only when no recycled
 * view is given, and caches its four TextViews in a ViewHolder that xUtils fills from @ViewInject
 * annotations. getView shows the author's name, then the reply target's name only when the reply
 * user differs from the author, then the content after a full-width colon.
 */
package cn.zalradex.chunsun.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Comment;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SubclassCommentAdapter extends BaseAdapter {
    private List<Comment> contentData;
    private Context context;


    public SubclassCommentAdapter(Context context, List<Comment> contentData) {
        this.context = context;
        this.contentData = contentData;
    }

    @Override
    public int getCount() {
        return contentData.size();
    }

    @Override
    public Object getItem(int position) {
        return contentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID stays tied to a comment only while the list order is
        // unchanged.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.subclass_comment_item, null);
            vh = new ViewHolder(convertView);
            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Comment commentsBean = contentData.get(position);
        if (commentsBean.getUser().getName() != null)
            vh.hostName.setText(commentsBean.getUser().getName());
        // When the reply target's id equals the author's id, the reply label and target name are
        // hidden, leaving just the author and the content.
        if (commentsBean.getUser().getId() == commentsBean.getReply().getId()) {
            vh.replyTv.setVisibility(View.GONE);
            vh.guestName.setVisibility(View.GONE);
        }else {
            if (commentsBean.getReply().getName() != null) {
                vh.replyTv.setVisibility(View.VISIBLE);
                vh.guestName.setVisibility(View.VISIBLE);
                vh.guestName.setText(commentsBean.getReply().getName());
            }
        }

        if (commentsBean.getContent() != null)
            vh.content.setText("："+commentsBean.getContent());
        return convertView;
    }

    static class ViewHolder {
        @ViewInject(R.id.host_name)
        TextView hostName;
        @ViewInject(R.id.reply_tv)
        TextView replyTv;
        @ViewInject(R.id.guest_name)
        TextView guestName;
        @ViewInject(R.id.content)
        TextView content;

        ViewHolder(View view) {
            x.view().inject(this, view);
        }
    }
}
