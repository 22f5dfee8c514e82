/*
 * Lists one user's posts, fetched from "/user/" using the "ID" and "Type" arguments, in a
 * pull-to-refresh list, and opens a tapped post in ArticleActivity. Data loads as soon as the view
 * is built, and a pull repeats the same request. request sets mNextRequestPage to 1 before each
 * call, and handler uses that value to choose between replacing and appending the adapter's data.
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
import cn.zalradex.chunsun.Adapter.SpecialListAdapter;
import cn.zalradex.chunsun.Base.BaseFragment;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Article;
import cn.zalradex.chunsun.bean.UserPosts;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.util.CustomLoadMoreView;
import cn.zalradex.chunsun.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SpecialFragment extends BaseFragment {

    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;

    private BaseQuickAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View initMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mainFragment = LayoutInflater.from( getActivity() ).inflate( R.layout.fragment_collect, container, false );
        return mainFragment;
    }
    @Override
    public void onCreateViewElse(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request is sent as soon as the views exist; initAdapter must run first because
        // handler writes into mAdapter.
        initView();
        initAdapter();
        initData();
    }
    private void initView() {
        mRecyclerView.setHasFixedSize( true );
        mRecyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
        mSwipeRefreshLayout.setColorSchemeColors( Color.rgb( 47, 223, 189 ) );
        mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        } );
        // handler clears the spinner after a "/user/" reply or an exception.
        mSwipeRefreshLayout.setRefreshing( true );
    }
    private void initAdapter() {
        mAdapter = new SpecialListAdapter( getContext() );
        mAdapter.isFirstOnly( true );
        // The list starts empty and is filled only by handler.
        mAdapter.setNewData( null );
        mAdapter.setLoadMoreView( new CustomLoadMoreView() );
        // Each item is cast to Article, so the adapter's data must hold Article objects.
        mAdapter.setOnItemClickListener( ( adapter, view, position ) -> {
            System.out.println("------search------");
            intent = new Intent(getContext(), ArticleActivity.class);
            // ArticleActivity reads the Article from the "current_article" Bundle.
            Bundle a_bundle = new Bundle();
            a_bundle.putParcelable("current_article", (Article) adapter.getItem( position ));
            intent.putExtra("current_article", a_bundle);
            startActivity( intent );
        } );
        mRecyclerView.setAdapter( mAdapter );
    }
    /**
     * Replies carry "Method" and "Json", and what == 1 marks success. Exceptions are logged, mark
     * the load as failed and stop the spinner.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            try{
                String method = msg.getData().getString("Method");
                switch (method){
                    // Only "/user/" replies are handled. Other methods leave the list and spinner
                    // untouched, and a null "Method" throws into the catch below.
                    case "/user/":
                        if (msg.what != 1) {
                            mAdapter.loadMoreFail();
                        } else {
                            List<Article> templist;
                            UserPosts mPosts = mGson.fromJson( msg.getData().getString("Json"), UserPosts.class );
                            templist = mPosts.getData();
                            if (templist.size() > 0) {
                                // Page 1 replaces the adapter's data, so a pull shows a fresh
                                // list; another page is appended. The Json is parsed again here,
                                // giving a new list with the same content as templist.
                                if (mNextRequestPage == 1) {
                                    mAdapter.setNewData( mGson.fromJson( msg.getData().getString("Json"), UserPosts.class ).getData() );
                                } else {
                                    mAdapter.addData( mGson.fromJson( msg.getData().getString("Json"), UserPosts.class ).getData() );
                                }

                                mAdapter.loadMoreComplete();
                            } else {
                                // An empty page tells the adapter that no more pages follow.
                                mAdapter.loadMoreEnd( false );
                            }
                        }
                        mSwipeRefreshLayout.setRefreshing( false );
                        break;
                }
            } catch( Exception e ){
                Log.e("Handler", e.toString());
                mAdapter.loadMoreFail();
                mSwipeRefreshLayout.setRefreshing( false );
                switch(msg.what){
                    default:
                        break;
                }
            }
        }
    };

    private void initData() {

        request();
    }

    private void request() {
        // Each request starts again from the first page, so its reply replaces the list.
        mNextRequestPage = 1;

        HashMap<String,String> params = new HashMap<>();
        params.put("id","");
        params.put("sort","lt");

        oneHttpClient
                .setHandler(handler)
                .setConnector(OneHttpClient.GET)
                .setMethod("/user/")
                .setAppend(getArguments().getInt( "ID", 0 ) + "/posts/" + getArguments().getString( "Type", "" ))
                .request();

    }
}
