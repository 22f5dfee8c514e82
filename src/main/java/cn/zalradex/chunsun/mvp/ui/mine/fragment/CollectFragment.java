/*
 * Shows the user's collected items as a paged list with pull-to-refresh and pull-up load-more,
 * plus empty and error states from a StatusView. Each pull forwards the table name and entrance
 * from the fragment arguments to the presenter. The presenter answers through the View contract:
 * showContent with a flag saying whether the page replaces or extends the list, the indicator
 * callbacks to stop the spinners, and showError. Tapping an item's article area or video area
 * opens the matching details screen with that item's table name and article id.
 */
package cn.zalradex.chunsun.mvp.ui.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.base.fragment.BaseMvpFragment;
import cn.zalradex.chunsun.di.component.mine.DaggerCollectComponent;
import cn.zalradex.chunsun.entity.login.CollectData;
import cn.zalradex.chunsun.mvp.contract.mine.CollectContract;
import cn.zalradex.chunsun.mvp.presenter.mine.CollectPresenter;
import cn.zalradex.chunsun.mvp.ui.home.activity.ArticleDetailsActivity;
import cn.zalradex.chunsun.mvp.ui.home.activity.VideoDetailsActivity;
import cn.zalradex.chunsun.mvp.ui.mine.adapter.MyCollectAdapter;

import com.jess.arms.di.component.AppComponent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shehuan.statusview.StatusView;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseMvpFragment<CollectPresenter> implements CollectContract.View {

    @BindView(R.id.rvRecommend)
    RecyclerView rvRecommend;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.mStatusView)
    StatusView mStatusView;

    /**
     * Built once in initData over the initial empty list; later pages reach it through replaceData
     * and addData.
     */
    private MyCollectAdapter myCollectAdapter;
    private int mPosition;
    /**
     * One Intent is reused for every tap, and its target class and extras are overwritten before
     * each start.
     */
    private Intent intent;
    /**
     * The click listener reads this list at tap time to turn an adapter position into an item, so
     * it must track what the adapter shows. A refresh replaces it and a load-more appends to it.
     */
    private List<CollectData> articleDataList;
    /**
     * mEntrance and mTableName are read from the arguments in initData and passed unchanged with
     * every refresh and load-more request.
     */
    private String mEntrance;
    private String mTableName;

    /**
     * Both values go into the arguments, so a fragment the system re-creates keeps them.
     */
    public static CollectFragment getInstance(String mTableName, String mEntrance) {
        Bundle bundle = new Bundle();
        CollectFragment fragment = new CollectFragment();
        bundle.putString("mEntrance", mEntrance);
        bundle.putString("mTableName", mTableName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerCollectComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_recommend, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on the arguments set by getInstance, and these keys must match the ones put
        // there.
        mEntrance = getArguments().getString("mEntrance");
        mTableName = getArguments().getString("mTableName");
        intent = new Intent();
        articleDataList = new ArrayList<>();
        myCollectAdapter = new MyCollectAdapter(articleDataList);
        rvRecommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRecommend.setAdapter(myCollectAdapter);
        rvRecommend.setHasFixedSize(true);
        rvRecommend.setAdapter(myCollectAdapter);
        // Both the error and empty layouts live inside the StatusView. Its error view's refresh
        // button switches back to the content view and starts a new refresh.
        mStatusView.setErrorView(R.layout.item_view_error);
        mStatusView.setEmptyView(R.layout.item_view_empty);
        mStatusView.setOnErrorViewConvertListener(holder -> holder.setOnClickListener(R.id.btnRefresh, v -> {
            mStatusView.showContentView();
            refresh.autoRefresh();
        }));
        refresh.autoRefresh();
        // A pull-down asks the presenter for the first page and a pull-up asks for the next page.
        refresh.setOnRefreshListener(refreshLayout -> mPresenter.autoRefresh(mTableName,mEntrance));
        refresh.setOnLoadMoreListener(refreshLayout -> mPresenter.loadMore(mTableName,mEntrance));
    }

    /**
     * These four callbacks map the presenter's loading contract onto the refresh layout's header
     * and footer indicators.
     */
    @Override
    public void showLoading() {
        refresh.autoRefresh();
    }

    @Override
    public void hideLoading() {
        refresh.finishRefresh();
    }

    @Override
    public void startLoadMore() {
        refresh.autoLoadMore();
    }

    @Override
    public void endLoadMore() {
        refresh.finishLoadMore();
    }

    @Override
    public void showContent(List<CollectData> articleDataList, boolean isRefresh) {
        // With isRefresh true the page replaces the list, and an empty first page shows the empty
        // view. Otherwise the page is appended, and an empty page finishes load-more with no more
        // data, for example a pull-up that returns 0 items, so the footer stops offering more.
        if (isRefresh) {
            this.articleDataList = articleDataList;
            myCollectAdapter.replaceData(articleDataList);
            if (articleDataList.size() == 0) {
                mStatusView.showEmptyView();
            }
        } else {
            this.articleDataList.addAll(articleDataList);
            myCollectAdapter.addData(articleDataList);
            if (articleDataList.size() == 0) {
                refresh.finishLoadMoreWithNoMoreData();
            }
        }

        // The listener is set again on every page and replaces the previous one. Because it reads
        // this.articleDataList when tapped, a position always indexes the latest combined list.
        myCollectAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // The article and video branches send the same extras and differ only in the
                // target screen. Only the article branch records the tapped position in mPosition.
                case R.id.lyArticle:
                    intent.setClass(getActivity(), ArticleDetailsActivity.class);
                    intent.putExtra("table_name", this.articleDataList.get(position).getTable_name());
                    intent.putExtra("id", this.articleDataList.get(position).getArticles().getId());
                    startActivity(this.intent);
                    mPosition = position;
                    break;
                case R.id.rlVideo:
                    intent.setClass(getActivity(), VideoDetailsActivity.class);
                    intent.putExtra("table_name", this.articleDataList.get(position).getTable_name());
                    intent.putExtra("id", this.articleDataList.get(position).getArticles().getId());
                    startActivity(this.intent);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void showError() {
        mStatusView.showErrorView();
    }


}
