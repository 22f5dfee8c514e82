/*
 * Shows a team's page with three tabs of TeamArticleFragment, one each for the portal_post, cases
 * and video_manage tables, all filtered by the group_id from the intent, and uses group_name as
 * the title. initData asks the presenter for team info. showContent stores the share link, cover,
 * name and post content, which the share popup reads when an option is tapped. A release popup,
 * built once, opens the case or article release screens. The share popup is rebuilt on each tap
 * and dims the window while shown. It can copy the link or share it via WxShareUtils after Glide
 * loads the cover bitmap.
 */
package cn.zalradex.chunsun.mvp.ui.team.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.base.activity.BaseMvpActivity;
import cn.zalradex.chunsun.base.fragment.BaseMvpFragment;
import cn.zalradex.chunsun.di.component.team.DaggerTeamDetailsComponent;
import cn.zalradex.chunsun.entity.home.ArticleLikeData;
import cn.zalradex.chunsun.entity.team.TeamInfoData;
import cn.zalradex.chunsun.mvp.contract.team.TeamDetailsContract;
import cn.zalradex.chunsun.mvp.presenter.team.TeamDetailsPresenter;
import cn.zalradex.chunsun.mvp.ui.main.activity.ReleaseArticleActivity;
import cn.zalradex.chunsun.mvp.ui.main.activity.ReleaseCasesActivity;
import cn.zalradex.chunsun.mvp.ui.team.adapter.MyTabAdapter;
import cn.zalradex.chunsun.mvp.ui.team.fragment.TeamArticleFragment;
import cn.zalradex.chunsun.utils.AppUtils;
import cn.zalradex.chunsun.utils.WxShareUtils;
import cn.zalradex.chunsun.widget.CopyButtonLibrary;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.zyyoona7.popup.EasyPopup;
import com.zyyoona7.popup.XGravity;
import com.zyyoona7.popup.YGravity;

import java.util.ArrayList;
import java.util.List;

public class TeamDetailsActivity extends BaseMvpActivity<TeamDetailsPresenter> implements TeamDetailsContract.View {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mTabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.imgRelease)
    ImageView imgRelease;
    @BindView(R.id.imgShare)
    ImageView imgShare;
    /**
     * fragmentList and titleList pair by index, so title i labels page i in the tab adapter.
     */
    private List<BaseMvpFragment> fragmentList;
    private List<String> titleList;
    private MyTabAdapter mAdapter;
    private EasyPopup easyPopup;
    private PopupWindow pop;
    /**
     * These four fields stay empty strings until showContent fills them from the team info. A
     * share tapped earlier uses the empty values.
     */
    private String linke = "";
    private String cover = "";
    private String name = "";
    private String post_content = "";

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_team_details;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerTeamDetailsComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // group_id falls back to 0 when the intent lacks it. The same lookup is repeated for each
        // tab below.
        mPresenter.getTeamInfo(getIntent().getIntExtra("group_id", 0));
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add("文章");
        titleList.add("病例");
        titleList.add("视频");
        // Each tab gets the group id, a number from 1 to 3, its table name and the same
        // "app_column" string.
        fragmentList.add(TeamArticleFragment.getInstance(getIntent().getIntExtra("group_id", 0), 1, "portal_post", "app_column"));
        fragmentList.add(TeamArticleFragment.getInstance(getIntent().getIntExtra("group_id", 0), 2, "cases", "app_column"));
        fragmentList.add(TeamArticleFragment.getInstance(getIntent().getIntExtra("group_id", 0), 3, "video_manage", "app_column"));
        mAdapter = new MyTabAdapter(getSupportFragmentManager(), titleList, fragmentList);
        mViewPager.setAdapter(mAdapter);
        // A limit of 15 is far above the three pages, so every page stays alive once created
        // instead of being destroyed when swiped away.
        mViewPager.setOffscreenPageLimit(15);
        // The tab labels come from the adapter's titles, in the order of titleList.
        mTabLayout.setupWithViewPager(mViewPager);
        imgBack.setOnClickListener(v -> finish());
        ImmersionBar.with(this).titleBar(toolbar).init();
        tvTitle.setText(getIntent().getStringExtra("group_name"));
        // The release popup is built once here and reused by every tap on imgRelease.
        initPop();
        imgRelease.setOnClickListener(v -> showCirclePop(v));
        imgShare.setVisibility(View.VISIBLE);
        imgShare.setOnClickListener(v -> showPop());
    }


    @Override
    public void showNorMal(ArticleLikeData data) {

    }

    /**
     * Only stores the values; the share actions read them later when an option is tapped.
     */
    @Override
    public void showContent(TeamInfoData data) {
        linke = data.getShare_url();
        cover = data.getCover();
        name = data.getName();
        post_content = data.getPost_content();
    }

    /**
     * The release popup dims the background to 0.4 black and closes on outside touch. Each of its
     * two buttons dismisses it after the tap, whether or not the release screen was opened.
     */
    private void initPop() {
        easyPopup = EasyPopup.create()
                //加载布局
                .setContentView(this, R.layout.item_pop_release)
                //设置动画
                .setAnimationStyle(R.style.RightPopAnim)
                //设置焦点
                .setFocusAndOutsideEnable(true)
                //设置背景是否变暗
                .setBackgroundDimEnable(true)
                //设置背景暗的程度
                .setDimValue(0.4f)
                //设置背景颜色
                .setDimColor(Color.BLACK)
                //设置监听
                .setOnViewListener((view, easyPopup) -> {
                    View imgHomeCase = view.findViewById(R.id.img_home_case);
                    View imgHomeArticle = view.findViewById(R.id.img_home_article);
                    imgHomeCase.setOnClickListener(v -> {
                        // When AppUtils.isNoAuthLogin returns true the release screen is not
                        // started, but the popup still closes.
                        if (!AppUtils.isNoAuthLogin(this)) {
                            ArmsUtils.startActivity(ReleaseCasesActivity.class);
                        }
                        easyPopup.dismiss();
                    });
                    imgHomeArticle.setOnClickListener(v -> {
                        if (!AppUtils.isNoAuthLogin(this)) {
                            ArmsUtils.startActivity(ReleaseArticleActivity.class);
                        }
                        easyPopup.dismiss();
                    });
                })
                .apply();
    }

    private void showCirclePop(View view) {
        // Shows the popup above the tapped view, centred on it horizontally. The y offset of -100
        // lifts it further up.
        easyPopup.showAtAnchorView(view, YGravity.ABOVE, XGravity.CENTER, 0, -100);
    }

    /**
     * 分享动态
     */
    private void showPop() {
        // Every call inflates a new view and a new PopupWindow and overwrites pop, so
        // closePopupWindow acts on the latest one.
        View contentView = View.inflate(this, R.layout.item_pop_share, null);
        TextView tvCopy = (TextView) contentView.findViewById(R.id.tvCopy);
        TextView tvCopyPyq = (TextView) contentView.findViewById(R.id.tvCopyPyq);
        TextView tvCopyWx = (TextView) contentView.findViewById(R.id.tvCopyWx);
        TextView tvCanel = (TextView) contentView.findViewById(R.id.tvCanel);
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        // 设置弹出窗体可点击
        pop.setFocusable(true);
        // Dims the whole activity window to alpha 0.5 while the popup shows. The dismiss listener
        // restores it to 1 on any dismissal: cancel, outside touch or after a share.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        pop.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        // Shown at the bottom of the decor view, full width and wrapping its height.
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.tvCopy:
                    //复制
                    CopyButtonLibrary mCopyButtonLibrary = new CopyButtonLibrary(getApplicationContext(), linke);
                    mCopyButtonLibrary.init();
                    closePopupWindow();
                    break;
                case R.id.tvCopyPyq:
                    //朋友圈
                    doShare(true);
                    break;
                case R.id.tvCopyWx:
                    //微信
                    doShare(false);
                    break;
                case R.id.tvCanel:
                    //取消
                    closePopupWindow();
                    break;
                default:
                    break;
            }
        };
        tvCopy.setOnClickListener(onClickListener);
        tvCopyPyq.setOnClickListener(onClickListener);
        tvCopyWx.setOnClickListener(onClickListener);
        tvCanel.setOnClickListener(onClickListener);
    }

    /**
     * Only dismisses a popup that is showing. It then clears pop, so a repeated call does nothing.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * The cover is loaded as a Bitmap for the share thumbnail. On success the share gets the
     * bitmap; on failure it still goes ahead with null, so a missing cover never blocks sharing.
     * isTimeLine is true for the tvCopyPyq option and false for tvCopyWx.
     */
    private void doShare(boolean isTimeLine) {
        Glide.with(this)
                .asBitmap()//强制Glide返回一个Bitmap对象
                .load(cover)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        closePopupWindow();
                        WxShareUtils.shareWeb(TeamDetailsActivity.this, isTimeLine, "YOUR_WX_APP_ID", linke, name, post_content, resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        closePopupWindow();
                        WxShareUtils.shareWeb(TeamDetailsActivity.this, isTimeLine, "YOUR_WX_APP_ID", linke, name, post_content, null);
                    }
                });
    }
}
