/*
 * Shows the home feed: a rotating image banner, a horizontal strip of featured articles and a
 * sectioned list of recommended articles, all filled from one GET to /index. request() sends the
 * call through the shared oneHttpClient with handler as callback. The handler parses the JSON into
 * Index, refills the banner lists in place, gives the featured list to hAdapter and flattens the
 * recommended groups into giveArticles for mAdapter. Taps on banner pages, featured items and list
 * items open ArticleActivity with the chosen item in a Bundle. The add button leads through a type
 * picker and a certification check to AddArticleActivity, and banner rotation runs only between
 * onResume and onPause.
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
import android.widget.Toast;

import cn.zalradex.chunsun.Activity.AddArticleActivity;
import cn.zalradex.chunsun.Activity.ArticleActivity;
import cn.zalradex.chunsun.Activity.DiplomateActivity;
import cn.zalradex.chunsun.Activity.SearchActivity;
import cn.zalradex.chunsun.Adapter.HomeAdapter;
import cn.zalradex.chunsun.Adapter.HomeHAdapter;
import cn.zalradex.chunsun.Base.BaseFragment;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Article;
import cn.zalradex.chunsun.bean.Index;
import cn.zalradex.chunsun.bean.User;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.util.CustomLoadMoreView;
import cn.zalradex.chunsun.util.ImageHolderView;
import cn.zalradex.chunsun.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页fragment
 */
public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;

    /**
     * Horizontal strip that shows the featured ("good") articles of the /index reply.
     */
    @ViewInject(R.id.h_recyclerview)
    private RecyclerView hRecyclerView;

    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.add)
    private View addArticle;

    @ViewInject(R.id.banner_ad)
    private ConvenientBanner mConvenientBanner;//顶部广告栏控件

    /**
     * mAdapter feeds the vertical list and hAdapter the horizontal one; both are created in
     * initAdapter and must exist before the first /index reply is handled.
     */
    private BaseQuickAdapter mAdapter, hAdapter;
    /**
     * Handed to the banner by reference in initData, so the handler refills this same list and
     * calls notifyDataSetChanged rather than passing a new list.
     */
    private List<String> bannerList = new ArrayList<>();//网络图片集合
    /**
     * Kept index-aligned with bannerList: the banner click listener looks up the tapped page
     * position here, so both lists are always cleared and filled together.
     */
    private List<Index.DataBean.BannerBean> bannerdatas = new ArrayList<>();//广告栏数据
    /**
     * Inflated in initMinorView and attached as the header row of mAdapter in initAdapter.
     */
    private View headerView;
    private Index index;
    /**
     * Flattened recommended list: each non-empty group adds a header Article that carries only the
     * group name, followed by that group's articles.
     */
    private List<Article> giveArticles = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Also stores the inflated layout in the base class field mainFragment.
        return mainFragment = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public ArrayList<View> initMinorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, ArrayList<View> viewList) {
        viewList.add(headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_top, container,false));
        return super.initMinorView(inflater, container, savedInstanceState, viewList);
    }

    @Override
    public void onCreateViewElse(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs last because it sends the first request, whose reply is written into the
        // views set up by initView and the adapters created by initAdapter.
        initView();
        initAdapter();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mConvenientBanner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        mConvenientBanner.stopTurning();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Receives the reply of request(). The Bundle carries the endpoint under Method and the
        // body under Json; what equal to 1 takes the parse path, and any other value marks the
        // load as failed.
        public void handleMessage(Message msg) {
            System.out.println(msg.what + " msg.what");
            try {
                // A message without a "Method" string makes this switch throw
                // NullPointerException. That, and any parse failure, lands in the catch below,
                // which logs it and stops the refresh spinner.
                switch (msg.getData().getString("Method")) {
                    case "/index":
                        if (msg.what == 1) {
                            // Missing or malformed JSON, or a null data section, throws here or
                            // further down and falls through to the catch.
                            index = mGson.fromJson(msg.getData().getString("Json"), Index.class);
                            // Both banner lists are cleared together so their positions stay
                            // aligned; on the first reply they are already empty.
                            if (bannerList.size() > 0) {
                                bannerList.clear();
                                bannerdatas.clear();
                            }
                            for (Index.DataBean.BannerBean banner : index.getData().getBanner()) {
                                bannerList.add(banner.getCover_url());
                                bannerdatas.add(banner);
                            }
                            mConvenientBanner.notifyDataSetChanged();
                            mSwipeRefreshLayout.setRefreshing(false);

                            // The featured articles replace whatever the strip showed before.
                            hAdapter.setNewData(index.getData().getGood());
                            hAdapter.notifyDataSetChanged();
                            // Cleared first so that a pull-to-refresh replaces the old groups
                            // instead of appending to them.
                            giveArticles.clear();
                            // 每个非空分组前插入一个只带类型名的标题项
                            if(index.getData().getRecommand().getAll().size() > 0) {
                                giveArticles.add(new Article().setType_name("all"));
                            }
                            // Example: all with 2 articles, news empty, casebook with 1 and the
                            // rest empty gives 5 entries: header all, its 2 articles, header
                            // casebook, its article. News gets no header.
                            for (Article recommando : index.getData().getRecommand().getAll()) {
                                giveArticles.add(recommando);
                            }
                            if(index.getData().getRecommand().getNews().size() > 0) {
                                giveArticles.add(new Article().setType_name("news"));
                            }
                            for (Article recommando : index.getData().getRecommand().getNews()) {
                                giveArticles.add(recommando);
                            }
                            if(index.getData().getRecommand().getCasebook().size() > 0) {
                                giveArticles.add(new Article().setType_name("casebook"));
                            }
                            for (Article recommando : index.getData().getRecommand().getCasebook()) {
                                giveArticles.add(recommando);
                            }
                            if(index.getData().getRecommand().getArticles().size() > 0) {
                                giveArticles.add(new Article().setType_name("articles"));
                            }
                            for (Article recommando : index.getData().getRecommand().getArticles()) {
                                giveArticles.add(recommando);
                            }
                            if(index.getData().getRecommand().getThread().size() > 0) {
                                giveArticles.add(new Article().setType_name("thread"));
                            }
                            for (Article recommando : index.getData().getRecommand().getThread()) {
                                giveArticles.add(recommando);
                            }
                            mAdapter.setNewData(giveArticles);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            // A reply whose what is not 1 marks mAdapter's load as failed. The
                            // spinner is stopped in every branch, including the catch, so it does
                            // not stay on.
                            mAdapter.loadMoreFail();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e("Handler", e.toString());
                mSwipeRefreshLayout.setRefreshing(false);
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    };

    private void initView() {
        //横向滑动
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        // The featured strip scrolls sideways, while mRecyclerView keeps the default vertical
        // orientation.
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        hRecyclerView.setLayoutManager(ms);

        // Declares that content changes do not alter the RecyclerView's own size, which lets it
        // skip a full relayout on updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh reruns request(), which reloads the whole /index payload.
        mSwipeRefreshLayout.setOnRefreshListener(this::request);
        // Shows the spinner at once because initData sends the first request right after; the
        // handler turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void initAdapter() {
//优质标注
        hAdapter = new HomeHAdapter(getActivity());
        hAdapter.isFirstOnly(true);
        // Starts empty until the first reply arrives.
        hAdapter.setNewData(null);
        hRecyclerView.setAdapter(hAdapter);
        hAdapter.setOnItemClickListener((adapter, view, position) -> {
            intent = new Intent(getActivity(), ArticleActivity.class);
            Bundle a_bundle = new Bundle();
            // The tapped featured article is passed as a Parcelable inside a nested Bundle under
            // current_article, with from set to FROM_INDEX.
            a_bundle.putParcelable("current_article", (Article) adapter.getItem(position));
            intent.putExtra("current_article", a_bundle);
            intent.putExtra("from", ArticleActivity.FROM_INDEX);
            startActivity(intent);
        });

//推荐
        mAdapter = new HomeAdapter(getActivity());
        mAdapter.isFirstOnly(true);
        mAdapter.setNewData(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());//加载更多view
        // headerView becomes the first row of the vertical list, above the articles.
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only real articles open. The inserted group headers carry a group name, so this
            // check fails for them. Unlike the featured strip, no from extra is added here.
            if( ((Article)adapter.getItem(position)).getType_name().equals("") ) {
                intent = new Intent(getActivity(), ArticleActivity.class);
                Bundle a_bundle = new Bundle();
                a_bundle.putParcelable("current_article", (Article) adapter.getItem(position));
                intent.putExtra("current_article", a_bundle);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // Each banner page gets a new ImageHolderView. The pages come from bannerList, which is
        // still empty here and is filled later by the handler.
        mConvenientBanner.setPages(
                () -> new ImageHolderView()
                , bannerList)
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(position -> {
                    intent = new Intent(getActivity(), ArticleActivity.class);
                    Bundle a_bundle = new Bundle();
                    // The banner's own BannerBean, not an Article, goes under banner_data, and
                    // from is FROM_INDEX_BANNER rather than FROM_INDEX.
                    a_bundle.putParcelable("banner_data", bannerdatas.get(position));
                    intent.putExtra("current_article", a_bundle);
                    intent.putExtra("from", ArticleActivity.FROM_INDEX_BANNER);
                    startActivity(intent);
                });
        // Makes each page change scroll over 2000 ms.
        mConvenientBanner.setScrollDuration(2000);

        request();
    }

    private void request() {
        // Resets the base class page counter to 1 because this call reloads from the start.
        mNextRequestPage = 1;
        // Rebinds the shared client to this fragment's handler on every call, then issues a GET to
        // /index. The reply comes back as a Message whose Method is /index.
        oneHttpClient.setHandler(handler).setConnector(OneHttpClient.GET).setMethod("/index").request();
    }

    /**
     * whichType is the row picked in showSimpleList (0 cases, 1 column, 2 thread) and is passed on
     * unchanged as articleType. The picker dialog is dismissed first when one is given.
     */
    private void gotoAddArticle(int whichType, MaterialDialog sDialog) {
        if (sDialog != null) {
            sDialog.dismiss();
        }
        String UserStr = ChunSunApplication.rh_setting_config.getString("SelfInfo", null);
        // With no stored SelfInfo, isCert stays 0 and the user gets the certification prompt
        // instead of the editor.
        int isCert = 0;
        if (UserStr != null) {
            User user = new Gson().fromJson(UserStr, User.class);
            isCert = user.getIs_certified();
        }
        // Any non-zero is_certified value allows writing.
        if (isCert != 0) {
            intent = new Intent(getActivity(), AddArticleActivity.class);
            intent.putExtra("articleType", whichType);
            startActivity(intent);
        } else {
            new MaterialDialog.Builder(getActivity())
                    .iconRes(R.mipmap.alert_icon_orange)
                    .maxIconSizeRes(R.dimen.x60)
                    .title(R.string.no_renzheng_title)
                    .content(R.string.no_renzheng_cantWriteNote, true)
                    .positiveText(R.string.iwant_renzheng)
                    .positiveColorRes(R.color.dialog_blue_text)
                    .negativeText(R.string.iwont_renzheng)
                    .negativeColorRes(R.color.dialog_gray_text)
                    .canceledOnTouchOutside(true)
                    .onPositive((dialog, which) -> iwantGoCert(dialog))//我要认证
                    .onNegative((dialog, which) -> isee(dialog))//我不想认证
                    .show();
        }
    }

    private void iwantGoCert(MaterialDialog dialog) {
        Intent intent = new Intent(getActivity(), DiplomateActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity in the current task, so DiplomateActivity
        // starts as the only one and Back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void isee(MaterialDialog dialog) {
        dialog.dismiss();//关闭对话框
    }

    public void showSimpleList() {

        // The tapped row index goes straight to gotoAddArticle as the article type, so the order
        // of the three add calls below defines the type numbers.
        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter((dialog, index, item) ->
                gotoAddArticle(index, dialog));

        adapter.add(new MaterialSimpleListItem.Builder(getActivity())
                .content(R.string.cases)
                .icon(R.mipmap.icon_bingli)
                .backgroundColor(getResources().getColor(R.color.icon_green))
                .iconPaddingDp(4)
                .build());
        adapter.add(new MaterialSimpleListItem.Builder(getActivity())
                .content(R.string.column)
                .icon(R.mipmap.icon_column)
                .backgroundColor(getResources().getColor(R.color.icon_blue))
                .iconPaddingDp(4)
                .build());
        adapter.add(new MaterialSimpleListItem.Builder(getActivity())
                .content(R.string.thread)
                .icon(R.mipmap.icon_thread)
                .backgroundColor(getResources().getColor(R.color.orange))
                .iconPaddingDp(4)
                .build());

        new MaterialDialog.Builder(getActivity())
                .title(R.string.please_choose_articletype)
                .adapter(adapter, null)
                .show();
    }

    /**
     * A case label below only fires if its id is in this list.
     */
    @Event({R.id.add, R.id.search, R.id.home_unknown_click})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.add://添加
                // Opens the article-type picker; the certification check happens only after a type
                // is chosen.
                showSimpleList();
                break;
            case R.id.search:
                intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showtoast(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
