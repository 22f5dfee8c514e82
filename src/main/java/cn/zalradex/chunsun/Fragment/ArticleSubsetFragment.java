/*
 * Shows one article list, chosen by the "Type" argument, in a RecyclerView with pull-to-refresh
 * and load-on-scroll-end. request builds the URL from that type and, once a page has been shown,
 * from the id of the first or last loaded article. It sends the URL through OkHttp, whose callback
 * runs on a background thread and only posts Messages to handler, which then updates the adapter
 * and the refresh spinner. mRequestCount, raised for each page shown, marks whether a request is
 * the first, parameterless load and keeps setUserVisibleHint from loading again. Views are bound
 * in initMainView before onCreateViewElse configures them.
 */
package cn.zalradex.chunsun.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalradex.chunsun.Activity.ArticleActivity;
import cn.zalradex.chunsun.Activity.VideoArticleActivity;
import cn.zalradex.chunsun.Base.SubFragment;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Article;
import cn.zalradex.chunsun.bean.ArticlesType;
import cn.zalradex.chunsun.bean.SimpleRespones;
import cn.zalradex.chunsun.bean.SimpleResponesArr;
import cn.zalradex.chunsun.util.CustomLoadMoreView;
import cn.zalradex.chunsun.util.UpAndDown_RefreshAdapter;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ArticleSubsetFragment extends SubFragment {
    private static final String TAG = "ArticleSubsetFragment";
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private UpAndDown_RefreshAdapter mAdapter;
    /**
     * These two values serve both as the request type passed to request and as msg.arg1, which the
     * handler reads to choose where a page is inserted.
     */
    private static final int PULL_DOWN_MORE = 0;
    private static final int PULL_UP_MORE = 1;
    private String typeString;
    boolean nomore = false;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The spinner is stopped first, so every kind of response, including a failure, ends
            // the refresh animation.
            mSwipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), "数据获取失败了，请重新再试试，谢谢", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Newer items (pull-down, arg1 0) go on top, older ones at the end.
                    mAdapter.addData(msg.arg1 == PULL_DOWN_MORE ? 0 : mAdapter.getData().size(), (List<Article>) msg.obj);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The count rises only when a non-empty page arrives, so after a failed or
                    // empty first load the next request is again sent without parameters.
                    mRequestCount++;
                    break;
                default:
                    mAdapter.loadMoreFail();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainFragment = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_collect, container, false);
        ButterKnife.bind(this, mainFragment);
        return mainFragment;
    }

    @Override
    public void onCreateViewElse(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();  //滑动控件初始化
        initAdapter();  //适配器初始化

        initRecylerView();
        initListener();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading waits until the tab is first shown to the user, so only pages that are actually
        // viewed fetch data.
        if(isVisibleToUser&&mRequestCount==0){
            request(PULL_DOWN_MORE);
        }
    }

    private void initAdapter() {
        mAdapter = new UpAndDown_RefreshAdapter(getContext());
        mAdapter.isFirstOnly(true);
        mAdapter.setNewData(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Article article = (Article) adapter.getItem(position);

            int itemViewType = adapter.getItemViewType(position);

            // Only view type 0 opens anything, and taps on rows of other types are ignored.
            switch (itemViewType) {
                case 0:
                       // A positive media id opens the video screen, while zero or a negative id
                       // opens the plain article screen.
                       if(article.getMedia_id()> 0){
                           intent = new Intent(getActivity(), VideoArticleActivity.class);
                       }else{
                           intent = new Intent(getActivity(), ArticleActivity.class);
                       }

                    // The article is wrapped in a Bundle that is stored under the same key as the
                    // extra, so the receiver must unwrap it twice.
                    Bundle a_bundle = new Bundle();
                    a_bundle.putParcelable("current_article", article);
                    intent.putExtra("current_article", a_bundle);
                    intent.putExtra("from", ArticleActivity.FROM_ARTICLE_LIST);
                    startActivity(intent);
                    break;
            }

        });
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        mSwipeRefreshLayout.setEnabled(true);
    }

    private void request(int type) {
        // The type is read again on every call, and a missing argument yields "", so the URL then
        // ends at "articles/".
        typeString = getArguments().getString("Type", "");

        String parms = null;
        // Later requests take the first row as the highest id and the last row as the lowest,
        // which relies on the list staying newest-first, as the handler keeps it. With ids 120
        // down to 101 loaded, pull-down sends "/?id=120&sort=gt" and pull-up sends
        // "/?id=101&sort=lt".
        if (mRequestCount == 0) {
            parms = "";
        } else {
            List<Article> articles = mAdapter.getData();
            int size = articles.size();
            int maxArticleId = articles.get(0).getId();
            int minArticleId = articles.get(size - 1).getId();
            switch (type) {
                case PULL_DOWN_MORE:
                    parms = "/?id=" + maxArticleId + "&sort=gt";
                    break;
                case PULL_UP_MORE:
                    parms = "/?id=" + minArticleId + "&sort=lt";
                     break;
            }
        }

        // For type "news" on the first load the URL is the base followed by "news", with no query.
        String url = "https://articles.example/api/articles/" + typeString + parms;
        System.out.println("url ----"+url);
        Request request = new Request.Builder()
                .url(url)
                .get().build();

        // A new client is built for each request, with a 10 s connect timeout and a 15 s write
        // timeout, and it applies the base class's token interceptor to the call.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = httpBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(getTokenInterceptor())
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                System.out.println("articles data ----"+jsonData);
                // The status is parsed with SimpleRespones first, and if that parse throws, the
                // same text is parsed as SimpleResponesArr. A status of 0 is reported as a
                // failure.
                int status = 0;
                try {
                    SimpleRespones rsp = new Gson().fromJson(jsonData, SimpleRespones.class);
                    status = rsp.getStatus();
                } catch (Exception e) {
                    SimpleResponesArr rsp = new Gson().fromJson(jsonData, SimpleResponesArr.class);
                    status = rsp.getStatus();
                }
                if (status == 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    System.out.println("--new articles -json-data--"+jsonData);
                    // The text is parsed a third time for the article list. Its status becomes
                    // msg.what, so only status 1 adds rows.
                    ArticlesType at = new Gson().fromJson(jsonData, ArticlesType.class);
                    status = at.getStatus();
                    Message msg = new Message();
                    // A null or empty list is sent as what 2, which the handler treats as a
                    // load-more failure.
                    if (at.getData() == null || at.getData().size() == 0) {
                        nomore = true;
                        msg.what = 2;
                    } else {
                        // Each batch travels in its own message, so two requests in flight
                        // don't share one list.
                        msg.obj = at.getData();
                        msg.what = status;
                        msg.arg1 = type;
                    }
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void initRecylerView() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void initListener() {
        initPullRefresh();
        initLoadMoreListener();
    }
    private void initPullRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(PULL_DOWN_MORE);
                // The spinner is shown after the request is queued, and the handler hides it when
                // any response message arrives.
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    //监听器
    private void initLoadMoreListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //最后可见的item位置
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts when scrolling stops with the last item visible: with 21 items,
                // lastVisibleItem 20 gives 20 + 1 == 21 and triggers a pull-up request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    mAdapter.changeMoreStatus(UpAndDown_RefreshAdapter.LOADING_MORE);
                    request(PULL_UP_MORE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The position is refreshed on every scroll step so the idle check sees the latest
                // value, and it stays 0 until the first scroll.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

}
