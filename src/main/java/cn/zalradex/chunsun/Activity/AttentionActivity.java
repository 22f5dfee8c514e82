/*
 * Lists the users that the current user follows, and opens a user's publications when one is
 * tapped. onCreate sets the title, prepares the RecyclerView and adapter, then requests
 * "/my/follows" through oneHttpClient. The reply comes back to the handler, which matches it by
 * its Method string. A non-empty result replaces the list when mNextRequestPage is 1 and is
 * appended otherwise, which drives the adapter's load-more state.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalradex.chunsun.Adapter.AttentionAdapter;
import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.MyFollows;
import cn.zalradex.chunsun.bean.User;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.util.CustomLoadMoreView;
import cn.zalradex.chunsun.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_attention)
public class AttentionActivity extends BaseAppCompatActivity {

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;

    private BaseQuickAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_name)).setText("我的关注");
        initView();
        initAdapter();
        // The request is sent last because the handler writes into mAdapter, which must already
        // exist when the reply arrives.
        initData();
    }

    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initAdapter() {
        mAdapter = new AttentionAdapter(this);
        mAdapter.isFirstOnly(true);
        mAdapter.setNewData(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is cast to User and passed as the "User" extra to the
                // publications screen.
                intent = new Intent(AttentionActivity.this,AttentionPublishActivity.class);
                intent.putExtra("User",(User)adapter.getItem(position));
                startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        request();
    }

    private void request() {
        // The handler matches replies on this same path string.
        oneHttpClient
                .setHandler(handler)
                .setConnector(OneHttpClient.GET)
                .setMethod("/my/follows")
                .request();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Replies are routed by the Method string in the message data. A null Method makes
                // the switch throw, and the catch then logs it.
                switch (msg.getData().getString("Method")) {
                    case "/my/follows":
                        // what equal to 1 means success. An empty list ends loading with
                        // loadMoreEnd(false), which leaves the end-of-list view showing; a failed
                        // request marks the load as failed.
                        if (msg.what == 1) {
                            if (mGson.fromJson(msg.getData().getString("Json"), MyFollows.class).getData().size() > 0) {
                                if (mNextRequestPage == 1) {
                                    mAdapter.setNewData(mGson.fromJson(msg.getData().getString("Json"), MyFollows.class).getData());
                                } else {
                                    mAdapter.addData(mGson.fromJson(msg.getData().getString("Json"), MyFollows.class).getData());
                                }
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd(false);
                            }
                        } else {
                            mAdapter.loadMoreFail();
                        }
                        break;
                    default:
                        break;
                }
            } catch(Exception e){
                Log.e("Handler",e.toString());
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    };
}
