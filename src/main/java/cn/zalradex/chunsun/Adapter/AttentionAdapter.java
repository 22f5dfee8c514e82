/*
 * Binds each User to an attention_item row: Glide loads the avatar into head_portrait, and name,
 * hospital and title fill three text views.
 */
package cn.zalradex.chunsun.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.User;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Binds a user row. A null field clears its view, so a recycled row shows nothing of the previous
 * user there.
 */
public class AttentionAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    private Context context;

    /**
     * The context is stored but convert never reads it; images go through the application
     * instance.
     */
    public AttentionAdapter(Context context) {
        super(R.layout.attention_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        if(item.getAvatar() !=null) {
            // Glide is bound to the application rather than the row's activity, so a load does not
            // stop or pause with that activity.
            Glide.with(ChunSunApplication.getInstance()).load(item.getAvatar()).into((ImageView) helper.getView(R.id.head_portrait));
        } else {
            // A recycled row drops the previous user's picture.
            Glide.with(ChunSunApplication.getInstance()).clear((View) helper.getView(R.id.head_portrait));
        }
        if(item.getName() !=null) {
            helper.setText(R.id.name, item.getName());
        } else {
            helper.setText(R.id.name, "");
        }
        if(item.getHospital() !=null) {
            helper.setText(R.id.hospital, item.getHospital());
        } else {
            helper.setText(R.id.hospital, "");
        }
        // The user's title goes into the view with id duty.
        if(item.getTitle() !=null) {
            helper.setText(R.id.duty, item.getTitle());
        } else {
            helper.setText(R.id.duty, "");
        }
    }
}
