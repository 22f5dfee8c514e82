/*
 * Shows each item's toString in ystitle_name, so any object type can be listed; the type field is
 * stored and settable but convert does not read it.
 */
package cn.zalradex.chunsun.Adapter;

import android.content.Context;

import cn.zalradex.chunsun.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChooseYSTitleAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private Context context;
    private int type;

    public ChooseYSTitleAdapter(Context context) {
        super(R.layout.choose_ystitle_item);
        this.context = context;
    }

    public ChooseYSTitleAdapter(Context context,int type) {
        super(R.layout.choose_ystitle_item);
        this.context = context;
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
            // A String item appears as it is; other objects show their toString text.
            String ys_title = item.toString();
            if(ys_title !=null) {
                helper.setText(R.id.ystitle_name, ys_title);
            }
        }
}
