/*
 * Lists the articles the user has liked, with pull-to-refresh and a tap that opens the article.
 * request resets paging to page 1 and sends the "/my/likes/" call through oneHttpClient with the
 * "Type" argument appended, handing over handler to receive the reply. The reply comes back as a
 * Message whose data holds the method name and the JSON text, which handler parses into MyLikes to
 * fill the adapter. initView turns the spinner on before initData sends the first request, and
 * each handled reply turns it off.
 */
package cn.zalradex.chunsun.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zalradex.chunsun.Activity.ArticleActivity;
import cn.zalradex.chunsun.Adapter.CollectAdapter;
import cn.zalradex.chunsun.Base.BaseFragment;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Article;
import cn.zalradex.chunsun.bean.MyLikes;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.util.CustomLoadMoreView;
import cn.zalradex.chunsun.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * 收藏的Fragment
 */

public class CollectFragment extends BaseFragment {
    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;

    /**
     * Dispatches on the "Method" string in the message data. Only "/my/likes/" is handled.
     * Switching on a null Method throws, and that exception, like any other thrown here, is
     * caught and logged, and the load is marked as failed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                switch (msg.getData().getString("Method")) {
                    case "/my/likes/":
                        // Any what other than 1 is treated as a failed load.
                        if (msg.what != 1) {//获取数据失败的操作
                            mAdapter.loadMoreFail();
                        } else {
                            // The JSON is parsed again for each use. A non-empty list replaces the
                            // rows on page 1 and is appended on later pages, while an empty list
                            // ends paging through loadMoreEnd(false), which leaves the load-more
                            // view in place.
                            if(mGson.fromJson(msg.getData().getString("Json"), MyLikes.class).getData().size() > 0){
                                // request sets mNextRequestPage to 1 before every call, so in this
                                // code each successful reply replaces the whole list.
                                if(mNextRequestPage == 1 ){
                                    mAdapter.setNewData(mGson.fromJson(msg.getData().getString("Json"), MyLikes.class).getData());
                                }else{
                                    mAdapter.addData(mGson.fromJson(msg.getData().getString("Json"), MyLikes.class).getData());
                                }
                                mAdapter.loadMoreComplete();
                            }else{
                                mAdapter.loadMoreEnd(false);
                            }
                        }
                        // The spinner stops for both success and failure of this call.
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;
                }
            } catch (Exception e) {
                Log.e("Handler", e.toString());
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  mainFragment = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_collect, container, false);
    }

    @Override
    public void onCreateViewElse(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        mRecyclerView.setHasFixedSize(true);  // item布局大小固定时设为true，可提升渲染效率
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //swipeRefresh
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47,223,189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
        // The spinner is turned on before the first request so that the initial load shows
        // progress.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        mAdapter = new CollectAdapter(getContext());
        mAdapter.isFirstOnly(true);
        mAdapter.setNewData(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every tap opens ArticleActivity, and no "from" extra is added here.
                intent = new Intent(getContext(), ArticleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("current_article", (Article) adapter.getItem(position));
                intent.putExtra("current_article", bundle);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData(){
        request();
    }
    private void request() {
        mNextRequestPage = 1;
        final HashMap<String,String> params = new HashMap<>();
        // The id/sort pair matches the form the article lists use to ask for older items, but here
        // the id is left empty.
        params.put("id","");
        params.put("sort","lt");
        oneHttpClient.setHandler(handler).setConnector(OneHttpClient.GET).setMethod("/my/likes/").setAppend(""+getArguments().getString("Type","")).request(params);
    }
}
