/*
 * Two-level department picker shown as a dialog over an Activity, filled from a Setting. onCreate
 * builds the views, wires close and back buttons, then fills the first list with Setting
 * departments. Tapping a department with children loads those children into the second list and
 * shows it. Tapping a department without children, or any child, writes its name and id into the
 * activity's department_tv and closes the dialog. The two-argument constructor supplies the
 * mSetting that initAdapter reads.
 */
package cn.zalradex.chunsun.third;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalradex.chunsun.Adapter.ChooseDepartmentAdapter;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Setting;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class ChooseDepartmentDialog extends Dialog
        implements View.OnClickListener {
    private OnNoClickListener onNoClickListener;
    private Activity activity;
    private String noStr;
    private BaseQuickAdapter tierOneAdapter;
    private BaseQuickAdapter tierTwoAdapter;
    private LinearLayout tierOne;
    private LinearLayout tierTwo;
    private RecyclerView tierOneRecyclerView;
    private RecyclerView tierTwoRecyclerView;
    /**
     * Source of both lists. The first-tier click handler indexes getDepartment() by position,
     * which matches the adapter rows because the same list was added.
     */
    private Setting mSetting;

    private TextView titleTv;

    public ChooseDepartmentDialog(Activity activity) {
        super(activity, R.style.DialogRightRight);
        this.activity = activity;
    }

    public ChooseDepartmentDialog(Activity activity, Setting setting) {
        super(activity, R.style.DialogRightRight);
        this.activity = activity;
        mSetting = setting;
        System.out.println("new dialog---------");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_department_menu_dialog);
        System.out.println("dialog onCreate");
        // Touching outside does not close the dialog, so it closes only through a close button or
        // a pick.
        setCanceledOnTouchOutside(false);

        //处理业务逻辑，初始化
        initView();
        // initView must run before initAdapter, because it sets the RecyclerViews and layout
        // managers the adapters attach to.
        initData();
        initEvent();
        initAdapter();
    }

    private void initView() {
        tierOne = (LinearLayout) findViewById(R.id.tier_one);
        tierOne.setVisibility(View.VISIBLE);
        tierOneRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_1);
        tierOneRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        tierTwo = (LinearLayout) findViewById(R.id.tier_two);
        // INVISIBLE keeps the second tier's space until a department with children is tapped; the
        // back button later hides it with GONE.
        tierTwo.setVisibility(View.INVISIBLE);
        tierTwoRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_2);
        tierTwoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        titleTv = (TextView) findViewById(R.id.title);
    }

    private void initData() {

    }

    private void initEvent() {
        findViewById(R.id.close_1).setOnClickListener(this);
        findViewById(R.id.close_2).setOnClickListener(this);
        findViewById(R.id.sub_department).setOnClickListener(this);
    }

    private void initAdapter() {
        //第一层Adapter
        tierOneAdapter = new ChooseDepartmentAdapter(activity, 1);
        tierOneAdapter.isFirstOnly(true);
        tierOneAdapter.addData(mSetting.getData().getDepartment());
        tierOneAdapter.loadMoreComplete();
        tierOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A department with at least one child opens the second tier instead of being
                // picked.
                if (mSetting.getData().getDepartment().get(position).getChildren().size() > 0) {
                    List<Setting.DataBean.DepartmentBean.ChildrenBean> childrens = mSetting.getData().getDepartment().get(position).getChildren();
                    updateTierTwoAdapter(childrens);
                    tierTwo.setVisibility(View.VISIBLE);
                } else {
                    Setting.DataBean.DepartmentBean departmentBean = (Setting.DataBean.DepartmentBean) tierOneAdapter.getData().get(position);
                    // department_tv is looked up in the hosting activity, not the dialog. If it is
                    // absent, the pick is dropped but the dialog still closes. The tag carries the
                    // id so the caller can read it with getTag.
                    TextView tx = (TextView) activity.findViewById(R.id.department_tv);
                    if (tx != null) {
                        tx.setText(departmentBean.getName());
                        tx.setTag(departmentBean.getId());
                    }
                    dismiss();

                }

            }
        });

        tierOneRecyclerView.setAdapter(tierOneAdapter);

        //第二层adapter
        tierTwoAdapter = new ChooseDepartmentAdapter(activity, 2);
        tierTwoAdapter.isFirstOnly(true);
        // The second tier starts empty until updateTierTwoAdapter fills it.
        tierTwoAdapter.setNewData(null);
        tierTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A pick is applied only when a row view was supplied.
                if (view != null) {
                    Setting.DataBean.DepartmentBean.ChildrenBean childrenBean = (Setting.DataBean.DepartmentBean.ChildrenBean) tierTwoAdapter.getData().get(position);
                    TextView tx = (TextView) activity.findViewById(R.id.department_tv);
                    if (tx != null) {
                        tx.setText(childrenBean.getName());
                        tx.setTag(childrenBean.getId());
                    }
                    dismiss();
                }
            }
        });


        tierTwoRecyclerView.setAdapter(tierTwoAdapter);
    }

    /**
     * Replaces rather than appends. Tapping a department with three children, then one with two,
     * leaves two rows.
     */
    private void updateTierTwoAdapter(List<Setting.DataBean.DepartmentBean.ChildrenBean> childrens) {
        tierTwoAdapter.setNewData(null);
        tierTwoAdapter.addData(childrens);
        tierTwoAdapter.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_1:
            case R.id.close_2:
                dismiss();
                break;
            case R.id.sub_department:
                // Returns to the first tier by removing the second from layout.
                tierTwo.setVisibility(View.GONE);
                tierOne.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A null str keeps the earlier label; the listener is stored as given and the dialog is
     * returned for chaining.
     */
    public ChooseDepartmentDialog setNoOnClickListener(String str,
                                                       OnNoClickListener onNoClickListener) {
        if (str != null) {
            noStr = str;
        }
        this.onNoClickListener = onNoClickListener;
        return this;
    }

    public interface OnNoClickListener {
        public void onNoClick();
    }
}
