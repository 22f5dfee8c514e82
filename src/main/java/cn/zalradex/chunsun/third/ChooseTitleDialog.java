/*
 * Single-level picker, shown as a dialog, that lists the title strings from a Setting. onCreate
 * builds the view, wires the close button and fills the list from mSetting, so the two-argument
 * constructor is the one that supplies the data. Tapping a row writes that title into the
 * activity's ys_title_name, stores its list position as the tag, and closes the dialog.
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

import cn.zalradex.chunsun.Adapter.ChooseYSTitleAdapter;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Setting;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class ChooseTitleDialog extends Dialog
        implements View.OnClickListener {
    private OnNoClickListener onNoClickListener;
    private Activity activity;
    private String noStr;
    private BaseQuickAdapter tierOneAdapter;
    private LinearLayout tierOne;
    private RecyclerView tierOneRecyclerView;
    private Setting mSetting;

    private TextView titleTv;

    public ChooseTitleDialog(Activity activity) {
        super(activity, R.style.DialogRightRight);
        this.activity = activity;
    }

    public ChooseTitleDialog(Activity activity, Setting setting) {
        super(activity, R.style.DialogRightRight);
        this.activity = activity;
        mSetting = setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_ystitle_menu_dialog);
        System.out.println("ysdialog onCreate");
        // Touching outside does not close the dialog, so it closes only through close_1 or a pick.
        setCanceledOnTouchOutside(false);

        //处理业务逻辑，初始化
        initView();
        initData();
        initEvent();
        initAdapter();
    }

    private void initView() {
        tierOne = (LinearLayout) findViewById(R.id.tier_one);
        tierOne.setVisibility(View.VISIBLE);
        tierOneRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_1);
        tierOneRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        titleTv = (TextView) findViewById(R.id.title);
    }

    private void initData() {

    }

    private void initEvent() {
        findViewById(R.id.close_1).setOnClickListener(this);
    }

    /**
     * Fills the list from mSetting.getData().getTitle(); the click handler reads the same list, so
     * row positions match entries.
     */
    private void initAdapter() {
        //第一层Adapter
        tierOneAdapter = new ChooseYSTitleAdapter(activity, 1);
        tierOneAdapter.isFirstOnly(true);
        tierOneAdapter.addData(mSetting.getData().getTitle());
        tierOneAdapter.loadMoreComplete();
        tierOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> titles = mSetting.getData().getTitle();
                // ys_title_name is looked up in the hosting activity; if it is absent, the dialog
                // still closes without writing anything.
                TextView tx = (TextView) activity.findViewById(R.id.ys_title_name);
                if (tx != null) {
                    tx.setText(titles.get(position));
                    // The tag is the index rather than an id, so picking the third title stores
                    // the Integer 2.
                    tx.setTag(position);
                }
                dismiss();
            }
        });

        tierOneRecyclerView.setAdapter(tierOneAdapter);

    }


    @Override
    public void onClick(View v) {
        // close_1 is the only view wired to this listener.
        switch (v.getId()) {
            case R.id.close_1:
                dismiss();
                break;
        }
    }

    /**
     * A null str keeps the earlier label; the listener is stored as given and the dialog is
     * returned for chaining.
     */
    public ChooseTitleDialog setNoOnClickListener(String str,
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
