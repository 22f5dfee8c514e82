/*
 * Lists department names on two levels with one layout: type 1 binds items as DepartmentBean, type
 * 2 as ChildrenBean, and setType lets the same adapter switch levels. Items must match the current
 * type or the cast throws. Any other type, including the 0 left by the one-argument constructor,
 * binds nothing.
 */
package cn.zalradex.chunsun.Adapter;

import android.content.Context;
import android.view.View;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Setting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChooseDepartmentAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private Context context;
    private int type;

    public ChooseDepartmentAdapter(Context context) {
        super(R.layout.choose_department_item);
        this.context = context;
    }

    public ChooseDepartmentAdapter(Context context,int type) {
        super(R.layout.choose_department_item);
        this.context = context;
        this.type = type;
    }

    /**
     * Only rows bound after the call use the new type; nothing here refreshes rows already shown.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        if(type == 1 ){
            Setting.DataBean.DepartmentBean departmentBean = (Setting.DataBean.DepartmentBean) item;
            // A null name leaves whatever text the recycled row held.
            if(departmentBean.getName() !=null) {
                helper.setText(R.id.department_name, departmentBean.getName());
            }
            // The arrow is hidden only for departments with no children, and shown again on a
            // recycled row. A null children list throws here.
            if(departmentBean.getChildren().size() == 0){
                View view = helper.getView(R.id.arrow);
                // The null check lets a layout without an arrow view bind without failing.
                if(view != null){
                    view.setVisibility(View.INVISIBLE);
                }
            } else {
                View view = helper.getView(R.id.arrow);
                if(view != null){
                    view.setVisibility(View.VISIBLE);
                }
            }
        }else if(type == 2){
            Setting.DataBean.DepartmentBean.ChildrenBean childrenBean = (Setting.DataBean.DepartmentBean.ChildrenBean) item;
            if(childrenBean.getName() !=null) {
                helper.setText(R.id.department_name, childrenBean.getName());
            }
            // Child rows hide the arrow in every case.
            View view = helper.getView(R.id.arrow);
            if(view != null){
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
