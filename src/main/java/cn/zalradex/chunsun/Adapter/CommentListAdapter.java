/*
 * Binds a Comment to a comment_list_item row from the comment and its user; a comment whose user
 * is null binds nothing and only logs.
 */
package cn.zalradex.chunsun.Adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Comment;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommentListAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    private Context context;

    public CommentListAdapter(Context content) {
        super(R.layout.comment_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        //判断发布这条评论的用户是否存在
        if (item.getUser() != null) {
            // The real name only decides whether a name is shown: when it is non-empty the
            // displayed text is getName, otherwise a fixed no-nickname placeholder.
            String userName = item.getUser().getRealname();
            if (userName != null) {
                if (userName.length() == 0)
                    helper.setText(R.id.name, "用户没有昵称");
                else
                    helper.setText(R.id.name, "" + item.getUser().getName());
            } else {
                helper.setText(R.id.name, "用户没有昵称");
            }
            if (item.getContent() != null) {
                helper.setText(R.id.content, item.getContent());
            }
            if (item.getCreated_at() != null) {
                helper.setText(R.id.time, "  " + item.getCreated_at());
            }
            if (item.getUser().getName() != null) {
                // Example: hospital "X" shows "X医院"; a null hospital shows the department instead,
                // or "null" when that is null too. Written only when the user's name is non-null.
                helper.setText(R.id.hospital, item.getUser().getHospital() == null ? (item.getUser().getDepartment() + "") : (item.getUser().getHospital() + "医院"));
            }
            System.out.println(item.getUser().getName() + "------------ " + item.getContent() + " --" + item.getCreated_at());
            // The avatar loads through Glide with the application instance.
            Glide.with(ChunSunApplication.getInstance()).load(item.getUser().getAvatar()).into((ImageView) helper.getView(R.id.avatar));
        } else {
            System.out.println(" getUser() == null");
        }
    }
}
