/*
 * Shows the home video tab as a pull-to-refresh list whose rows are up to three video sections
 * built from one VideoData response. Dagger injects the presenter, initData connects the
 * RecyclerView to a VideoAdapter and starts a refresh, and each pull calls
 * mPresenter.autoRefresh(). The presenter answers through the VideoContract.View methods here.
 * showLoading and hideLoading drive the refresh header, while showVideo rebuilds the section list
 * and hands it to the adapter. Tapping the search bar opens SearchActivity.
 */
package cn.zalradex.chunsun.mvp.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.base.fragment.BaseMvpFragment;
import cn.zalradex.chunsun.di.component.home.DaggerVideoComponent;
import cn.zalradex.chunsun.entity.learn.VideoData;
import cn.zalradex.chunsun.entity.learn.VideoTypeData;
import cn.zalradex.chunsun.mvp.contract.home.VideoContract;
import cn.zalradex.chunsun.mvp.presenter.home.VideoPresenter;
import cn.zalradex.chunsun.mvp.ui.home.activity.SearchActivity;
import cn.zalradex.chunsun.mvp.ui.learn.adapter.VideoAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehuan.statusview.StatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 - 视频
 */
public class VideoFragment extends BaseMvpFragment<VideoPresenter> implements VideoContract.View {

    @BindView(R.id.tvLearnSearch)
    TextView tvLearnSearch;
    @BindView(R.id.rvVideo)
    RecyclerView rvVideo;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.mStatusView)
    StatusView mStatusView;
    @BindView(R.id.lySearch)
    LinearLayout lySearch;

    private List<VideoTypeData> videoTypeList;
    private VideoAdapter mVideoAdapter;
    private Intent intent;

    /**
     * Creates the fragment with an empty argument Bundle, since this class reads no arguments.
     */
    public static VideoFragment getInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the video component from the app-wide component, with this fragment as the
        // contract view, and injects it. This is what sets mPresenter before initData uses it.
        DaggerVideoComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        intent = new Intent();

        // The adapter starts with no rows and is filled later by showVideo through replaceData.
        mVideoAdapter = new VideoAdapter(null);
        rvVideo.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvVideo.setHasFixedSize(true);
        rvVideo.setAdapter(mVideoAdapter);

        // Starts a refresh as soon as the views are set up. Later pulls reach the presenter
        // through the listener registered next.
        refresh.autoRefresh();
        refresh.setOnRefreshListener(refreshLayout -> mPresenter.autoRefresh());
        // Load-more is off, so only full refreshes happen, which fits showVideo replacing the
        // whole list each time.
        refresh.setEnableLoadMore(false);

        lySearch.setOnClickListener(v -> {
            ArmsUtils.startActivity(SearchActivity.class);
        });
    }

    @Override
    public void showLoading() {
        refresh.autoRefresh();
    }

    @Override
    public void hideLoading() {
        refresh.finishRefresh();
    }

    @Override
    public void showVideo(VideoData videoData, boolean loadMore) {
        // Rebuilds the section list from scratch on each response. Sections are added in the fixed
        // order new, recommended, department, and a section with an empty list is left out, so the
        // adapter gets zero to three rows. For example, an empty recommend list with the other two
        // filled gives two rows of types 0 and 2. size() is called on all three lists, so the
        // response must carry each of them.
        videoTypeList = new ArrayList<VideoTypeData>();
        VideoTypeData newVideoData = new VideoTypeData();
        VideoTypeData recVideoData = new VideoTypeData();
        VideoTypeData learnVideoData = new VideoTypeData();

        if (videoData.getNew_list().size() > 0) {
            // Type 0 is the key VideoAdapter routes to NewVideoProvider, while 1 and 2 go to
            // RecVideoProvider and LearnVideoProvider.
            newVideoData.setType(0);
            newVideoData.setVideoList(videoData.getNew_list());
            videoTypeList.add(newVideoData);
        }

        if (videoData.getRecommend_list().size() > 0) {
            recVideoData.setType(1);
            recVideoData.setVideoList(videoData.getRecommend_list());
            videoTypeList.add(recVideoData);
        }

        if (videoData.getDepartment_list().size() > 0) {
            learnVideoData.setType(2);
            learnVideoData.setVideoList(videoData.getDepartment_list());
            videoTypeList.add(learnVideoData);
        }
        mVideoAdapter.replaceData(videoTypeList);
        mVideoAdapter.notifyDataSetChanged(); // 刷新adapter
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Has ImmersionBar offset the search bar so it is not drawn under the status bar.
        ImmersionBar.with(this).titleBar(lySearch).init();
    }
}
