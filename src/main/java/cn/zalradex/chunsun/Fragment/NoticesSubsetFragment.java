/*
 * Shows a pull-to-refresh list of messages of one type, named by the "Type" argument, and fetches
 * them from "/messages/" each time the page becomes visible. The first fetch sends no cursor.
 * Later fetches send the id of the newest held message with sort "gt", and each reply is placed on
 * top of both noticeList and the adapter, so the two keep the same order. Replies come back
 * through handler, which switches on the "Method" string and treats what == 1 as success. Tapping
 * an item whose type is "notice" opens a dialog showing its text and publish time.
 */
package cn.zalradex.chunsun.Fragment;

import android.annotation.SuppressLint;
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

import cn.zalradex.chunsun.Adapter.NoticesSubsetAdapter;
import cn.zalradex.chunsun.Base.SubFragment;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.MessagesType;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.util.CustomLoadMoreView;
import cn.zalradex.chunsun.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;

public class NoticesSubsetFragment extends SubFragment {

    private String TAG = "NoticesSubstFragment";
    @ViewInject(R.id.swipeLayout) private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private String mType;
    /**
     * request sets mSort and sId once a message is held; sort "gt" with sId asks only for messages
     * after the newest one.
     */
    private String mSort;
    private int sId;
    /**
     * Every message received so far, newest page first; index 0 is the cursor for the next
     * request, so this list must stay in the adapter's order.
     */
    private List<cn.zalradex.chunsun.bean.Message> noticeList = new ArrayList<cn.zalradex.chunsun.bean.Message>();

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateViewElse(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initView();
        initAdapter();
        if (getUserVisibleHint()) {
            initData();
        }
    }

    /**
     * Messages are fetched each time the fragment becomes visible to the user; the first page is
     * made visible before it is added, so it fetches once its view is built.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint( isVisibleToUser );
        if (isVisibleToUser && isAdded()) {
            // 网络请求
            initData();
        }
    }
    private void initView() {
        mRecyclerView.setHasFixedSize( true );
        mRecyclerView.setLayoutManager( new LinearLayoutManager( getActivity() ) );
        mSwipeRefreshLayout.setColorSchemeColors( Color.rgb( 47, 223, 189 ) );
        mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        } );
        // The spinner shows at once and is cleared by handler when a reply is handled without an
        // exception.
        mSwipeRefreshLayout.setRefreshing( true );
    }
    private void showNotice(final cn.zalradex.chunsun.bean.Message notice){
        // 35 dp is converted to pixels for the screen density and caps the dialog icon size.
        int IconSize = DensityUtil.dip2px( 35 );
        new MaterialDialog.Builder( getActivity() )
                .iconRes( R.mipmap.alert_icon_orange ).maxIconSize( IconSize )
                .title( notice.getTitle() )
                .content( notice.getDescription() + "\n\n发布时间：" + notice.getCreated_at() )
                .positiveText( R.string.notice_get )
                .show();
    }

    private void initAdapter() {
        mAdapter = new NoticesSubsetAdapter( getActivity() );
        mAdapter.isFirstOnly( true );
        // The list starts empty and is filled only by handler.
        mAdapter.setNewData( null );
        mAdapter.setLoadMoreView( new CustomLoadMoreView() );
        // Only items whose type is "notice" react to a tap; any other type is logged and ignored.
        mAdapter.setOnItemClickListener( ( adapter, view, position ) -> {
            cn.zalradex.chunsun.bean.Message notice = (cn.zalradex.chunsun.bean.Message) adapter.getItem( position );
            String itemViewType = notice.getType();
            Log.d( TAG, itemViewType );
            if(itemViewType.equals("notice")){
                showNotice(notice);
            }
        } );
        mRecyclerView.setAdapter( mAdapter );
    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        // The reply's Bundle carries "Method", naming the endpoint, and "Json", holding the body.
        public void handleMessage(Message msg) {
            try{
                String method = msg.getData().getString("Method");
                switch (method){
                    case "/messages/":
                        // A failed reply marks the load-more footer as failed and leaves the held
                        // list unchanged.
                        if (msg.what != 1) {
                            mAdapter.loadMoreFail();
                        } else {
                            List<cn.zalradex.chunsun.bean.Message> templist;
                            MessagesType messages = mGson.fromJson( msg.getData().getString("Json"), MessagesType.class );
                            templist = messages.getData();
                            // A non-empty page (newer than the first held) goes on top. An empty
                            // page ends the load-more footer.
                            if (templist.size() > 0) {
                                // The page goes ahead of the held items in the order received:
                                // holding [42, 41] and receiving [44, 43] gives [44, 43, 42, 41],
                                // so the next request's cursor is 44.
                                noticeList.addAll(0, templist);
                                if (noticeList.size() == 0){
                                    mAdapter.setNewData(templist);
                                }else {
                                    // Inserting the same page at position 0 keeps the adapter
                                    // aligned with noticeList.
                                    mAdapter.addData( 0, templist );
                                }

                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd( false );
                            }
                        }
                        mSwipeRefreshLayout.setRefreshing( false );
                        break;
                    // Replies for any other method only stop the spinner.
                    default:
                        mSwipeRefreshLayout.setRefreshing( false );
                        break;
                }
            } catch( Exception e ){
                // A null "Method" makes the string switch throw NullPointerException, which ends
                // here. Like a parse failure, it is logged and the spinner is left as it was.
                Log.e("Handler", e.toString());
                switch(msg.what){

                }
            }
        }
    };
    private void initData() {
        // The type is read again on every visible fetch, and getArguments() must be non-null, so
        // the fragment needs an arguments Bundle.
        mType = getArguments().getString( "Type", "" );
        request();
    }

    private void request() {

        HashMap<String,String> params = new HashMap<>();
        params.put("id","");
        params.put("sort",mSort);
        Log.e( TAG,mType);

        String append = "";

        // With nothing held, the request has no query and fetches from the start; afterwards it
        // asks only for messages newer than the newest held id.
        if (noticeList.size() > 0){
            mSort = "gt";
            cn.zalradex.chunsun.bean.Message newestMsg = noticeList.get(0);
            sId = newestMsg.getId();
            append = "?sort=" + mSort + "&id=" + sId;
        }

        // Example: Type "sys" and newest id 42 give the append "sys?sort=gt&id=42" on
        // "/messages/".
        oneHttpClient
                .setHandler( handler )
                .setConnector(OneHttpClient.GET)
                .setMethod( "/messages/" )
                .setAppend( mType + append )
                .request();

    }
}
