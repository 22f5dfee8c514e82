/*
 * Shows the articles of one topic in a pull-to-refresh list. onCreate sets the title from the
 * "TopicName" extra and builds the list and adapter. request() then asks for "/topic/" with the
 * "TopicId" extra. The reply reaches handler as a Message whose data holds "Method" and "Json".
 * When what is 1, the JSON becomes TopicData and its articles replace or extend the rows;
 * otherwise load-more is marked failed. Every outcome of a "/topic/" reply stops the spinner.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalradex.chunsun.Adapter.SpecialListAdapter;
import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Article;
import cn.zalradex.chunsun.bean.TopicData;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.util.CustomLoadMoreView;
import cn.zalradex.chunsun.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 专题文章列表
 * 向服务器发送请求如果没有返回数据就应该执行loadMoreEnd()
 */

@ContentView(R.layout.activity_zhuanti_list)
public class ZhuantiListActivity extends BaseAppCompatActivity {
    /**
     * Holds what the first non-empty reply since the last request() delivered. request() clears
     * it, so its size alone decides between replacing and appending rows in handler.
     */
    private List<Article> tList = new ArrayList<>();
    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private BaseQuickAdapter mAdapter;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg.what + " msg what" + msg.getData().getString("Json"));
            try {
                // A message without "Method" makes this switch throw on null; the catch below logs
                // it and marks the load as failed.
                switch (msg.getData().getString("Method")) {
                    case "/topic/":
                        //Json数据解析
                        if (msg.what != 1) {
                            mAdapter.loadMoreFail();
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            TopicData topic = mGson.fromJson(msg.getData().getString("Json"), TopicData.class);
                            List<Article> tempList = (null != topic && null != topic.getData()) ? topic.getData().getArticles() : null;
                            if (null != tempList && tempList.size() > 0) {
                                // Example: after request() clears tList, a reply with 10 articles
                                // goes to setNewData and tList gets 10; the next reply sees size
                                // 10 and appends with addData.
                                if (tList.size() == 0) {
                                    mAdapter.setNewData(tempList);
                                    tList.addAll(topic.getData().getArticles());
                                } else {
                                    mAdapter.addData(tempList);
                                }
                                mAdapter.loadMoreComplete();
                            } else {
                                // With false, the adapter shows its end-of-list footer instead of
                                // hiding it.
                                mAdapter.loadMoreEnd(false);
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e("Handler", e.toString());
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing(false);
                switch (msg.what) {
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("get in Speciallist");
        Intent i = getIntent();
        String topicName = i.getStringExtra("TopicName");
        TextView zt_name = (TextView) findViewById(R.id.title_name);
        zt_name.setText(topicName);
        // The order matters: initData sends the request whose reply uses mAdapter and the refresh
        // layout, so the view and adapter setup must run first.
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        // 使用RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void initAdapter() {
        // 使用BaseQuickAdapter
        mAdapter = new SpecialListAdapter(this);
        mAdapter.isFirstOnly(true);
        // Starts with no rows, so the first reply's articles go in through setNewData.
        mAdapter.setNewData(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Article article = (Article) adapter.getItem(position);
                // Only article rows, whose type_name is empty, open a detail screen; rows with a
                // type name do nothing on click, and a null type_name throws.
                if (article.getType_name().equals("")) {
                    System.out.println("media_id = " + article.getMedia_id());
                    //判断是视频还是文章
                    if (article.getMedia_id() > 0) {
                        intent = new Intent(ZhuantiListActivity.this, VideoArticleActivity.class);
                    } else {
                        intent = new Intent(ZhuantiListActivity.this, ArticleActivity.class);
                    }
                    Bundle a_bundle = new Bundle();
                    // The article goes into a Bundle under "current_article", and that Bundle goes
                    // into the intent under the same key, so the receiving screen must read the
                    // Bundle first.
                    a_bundle.putParcelable("current_article", article);
                    intent.putExtra("current_article", a_bundle);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        request();
    }

    private void request() {
        mNextRequestPage = 1;
        tList.clear();
        // handleMessage acts only on replies whose "Method" is "/topic/", the same string passed
        // to setMethod here.
        oneHttpClient.setHandler(handler)
                .setConnector(OneHttpClient.GET)
                .setMethod("/topic/")
                .setAppend(getIntent().getStringExtra("TopicId"))
                .request();
    }
}
