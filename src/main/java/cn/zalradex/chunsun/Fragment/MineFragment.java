/*
 * Shows the signed-in user's profile, read from the SelfInfo JSON kept in ChunSunApplication's
 * settings, and opens a separate activity for each tapped menu entry. onCreateViewElse runs
 * initView, initAdapter and initData in that order. initData fills the name, work unit and avatar
 * only at view creation, so later profile changes appear only when the view is rebuilt.
 */
package cn.zalradex.chunsun.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalradex.chunsun.Activity.AttentionActivity;
import cn.zalradex.chunsun.Activity.AttentionPublishActivity;
import cn.zalradex.chunsun.Activity.CollectActivity;
import cn.zalradex.chunsun.Activity.SettingActivity;
import cn.zalradex.chunsun.Activity.UserControlActivity;
import cn.zalradex.chunsun.Activity.WebViewActivity;
import cn.zalradex.chunsun.Base.BaseFragment;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.bean.User;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MineFragment extends BaseFragment {

    @ViewInject(R.id.head_portrait)
    ImageView headPortrait;

    @ViewInject(R.id.user_name)
    TextView userName;

    @ViewInject(R.id.work_unit_occupation)
    TextView workUnitOccupation;

    /**
     * Host activity, cast in initView; the cast throws ClassCastException if this fragment is
     * hosted by any other activity.
     */
    private TabhostFragmentActivity mTabhostActivity;
    /**
     * Profile parsed in initData; when it stays null, every view keeps its layout default.
     */
    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mainFragment = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onCreateViewElse(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        mTabhostActivity = (TabhostFragmentActivity) getActivity();

    }

    private void initAdapter() {

    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        //展现个人信息
        user = new Gson().fromJson(ChunSunApplication.rh_setting_config.getString("SelfInfo", ""), User.class);
        if (user != null) {
            if (user.getName() != null) {
                userName.setText(user.getRealname());
            }
            if (user.getTitle() != null && user.getHospital() != null)  {
                // Written only when both title and hospital exist, and department is optional.
                // Example: department Surgery, title Attending and hospital City give "Surgery
                // Attending" with "City" on a second line; without a department the text is
                // "Attending" over "City".
                workUnitOccupation.setText((user.getDepartment() != null ? user.getDepartment() + " " : "") + user.getTitle() + "\n" + user.getHospital());
            }
            if (user.getAvatar() != null) {
                // Glide is bound to the application context, so the load is not tied to this
                // fragment's lifecycle.
                Glide.with(ChunSunApplication.getInstance())
                        .load(user.getAvatar())
                        .into(headPortrait);
            }
        }
    }

    /**
     * A case below only fires if its id is listed here.
     */
    @Event(type = View.OnClickListener.class,
            value = {R.id.user_control, R.id.collect, R.id.mine_unknown_click, R.id.attention, R.id.inform, R.id.commend, R.id.setting})
    private void onClick(View view) {
        // Each listed id opens its own activity; the inform entry also passes from=Report to
        // WebViewActivity.
        switch (view.getId()) {
            case R.id.user_control:
                intent = new Intent(getActivity(), UserControlActivity.class);
                startActivity(intent);
                break;
            case R.id.collect:
                intent = new Intent(getActivity(), CollectActivity.class);
                startActivity(intent);
                break;
            case R.id.attention:
                intent = new Intent(getActivity(), AttentionActivity.class);
                startActivity(intent);
                break;
            case R.id.commend:
                intent = new Intent(getActivity(), AttentionPublishActivity.class);
                startActivity(intent);
                break;
            case R.id.inform:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("from", "Report");
                startActivity(intent);
                break;
            case R.id.setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }
}
