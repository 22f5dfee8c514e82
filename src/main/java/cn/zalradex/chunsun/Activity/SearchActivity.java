/*
 * Searches articles as the user types, keeps a short search history, and opens the result the user
 * taps. Every text change, Enter key, history tap or search button goes through search(). search()
 * refuses to start while isSearching is set, records the keyword, turns an optional
 * three-character category prefix into a type parameter, and sends a GET through oneHttpClient.
 * The reply comes back to handler, which clears isSearching, fills the result list and runs
 * search() again if the field changed in the meantime. History lives in record, is shown by the
 * history adapter and is saved as a JSON list under SearchRecord in the shared settings.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zalradex.chunsun.Adapter.SearchHistoryAdapter;
import cn.zalradex.chunsun.Adapter.SearchListAdapter;
import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Article;
import cn.zalradex.chunsun.bean.ArticlesSearch;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.util.CustomLoadMoreView;
import cn.zalradex.chunsun.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.title_layout)
    RelativeLayout titleLayout;
    @ViewInject(R.id.search_import)
    EditText searchImport;
    @ViewInject(R.id.button_ll)
    LinearLayout buttonLl;
    @ViewInject(R.id.search_result)
    RelativeLayout searchResult;
    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.recyclerview_record)
    RecyclerView mRecyclerviewRecord;
    /**
     * mAdapter lists search results; mAdapterRecord lists past keywords.
     */
    private BaseQuickAdapter mAdapter,mAdapterRecord;

    /**
     * Holds the last parsed search reply.
     */
    private ArticlesSearch articlesSearch;
    /**
     * Set by search() when a request goes out and cleared first thing in handler, so at most one
     * search is in flight; calls that arrive meanwhile are dropped, not queued.
     */
    private boolean isSearching = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            isSearching = false;
            try {
                // Switching on a null Method string throws NullPointerException, which lands in
                // the catch below and is only logged; isSearching has already been cleared by
                // then.
                switch (msg.getData().getString("Method")) {
                    case "/articles/search/":
                        switch (msg.what) {
                            // what 1 is the success case: the Json string is parsed into
                            // ArticlesSearch and replaces the whole result list rather than
                            // appending to it.
                            case 1:
                                System.out.println(msg.getData().getString("Json"));
                                articlesSearch = mGson.
                                        fromJson(msg.getData().getString("Json")
                                                , ArticlesSearch.class);
                                mAdapter.setNewData(articlesSearch.getData());
                                // The result panel is shown only when the reply has at least one
                                // article, so an empty reply hides the previous results.
                                if (articlesSearch.getData().size()>0){
                                    searchResult.setVisibility(View.VISIBLE);
                                }else{
                                    searchResult.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                // Any other what code for this method only marks the load as
                                // failed and leaves the current list in place.
                                mAdapter.loadMoreFail();
                        }
                        break;
                    default:
                }
            } catch (Exception e) {
                Log.e("Handler", e.toString());
                switch (msg.what) {
                    case 2:
                        break;
                    case 3:
                        break;
                }
            }
            // Text typed while this search was pending is searched now; the newest history entry
            // is the keyword searched last.
            String typed = searchImport.getText().toString();
            // record.get(0) holds the keyword as typed, prefix included, so it compares like for
            // like with the field; text that is too short makes search() return without sending.
            if (!record.isEmpty() && !typed.equals(record.get(0))) {
                search(typed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData hands the history to mAdapterRecord, which initAdapter creates.
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        mRecyclerviewRecord.setHasFixedSize(true);
        mRecyclerviewRecord.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only a real Enter key event searches; editor actions that arrive with a null event are
        // ignored, and returning false lets the default editor handling go on.
        searchImport.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                String keyword = searchImport.getText().toString();
                search(keyword);
            }
            return false;
        });

        searchImport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit tries a search, which makes this search-as-you-type; attempts made
                // while a request is pending are dropped by the isSearching gate and made up for
                // by the re-check at the end of handler.
                String keyword = searchImport.getText().toString();
                search(keyword);
            }
        });
    }

    private void initAdapter() {
        mAdapterRecord = new SearchHistoryAdapter(this);
        mAdapterRecord.isFirstOnly(true);
        mAdapterRecord.setNewData(null);
        mAdapterRecord.setLoadMoreView(new CustomLoadMoreView());
        mAdapterRecord.setOnItemClickListener((adapter, view, position) -> {
            // Setting the text already fires the watcher, which tries the search; the explicit
            // call that follows goes through the same gate and length rules.
            searchImport.setText((String) adapter.getItem(position));
            searchImport.setSelection(searchImport.getText().length());
            search(searchImport.getText().toString());
        });
        mRecyclerviewRecord.setAdapter(mAdapterRecord);

        mAdapter = new SearchListAdapter(this);
        mAdapter.isFirstOnly(true);
        mAdapter.setNewData(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Article article = (Article) adapter.getItem(position);
            // Topics open the topic list with the title and id as extras; other items open the
            // video screen when media_id is positive and the article screen otherwise.
            if (article.getDiff_type().equals("topic")) {
                intent = new Intent(SearchActivity.this, ZhuantiListActivity.class);
                intent.putExtra("TopicName", article.getTitle());
                intent.putExtra("TopicId", "" + article.getId());
            } else {
                System.out.println("media_id = " + article.getMedia_id());
                if (article.getMedia_id() > 0) {
                    intent = new Intent(SearchActivity.this, VideoArticleActivity.class);
                } else {
                    intent = new Intent(SearchActivity.this, ArticleActivity.class);
                }
            }
            if (searchImport != null) {
                searchImport.clearFocus();
            }
            // Whichever screen is chosen, the whole article travels as a Parcelable inside a
            // nested Bundle under current_article.
            Bundle a_bundle = new Bundle();
            a_bundle.putParcelable("current_article", (Article) adapter.getItem(position));
            intent.putExtra("current_article", a_bundle);
            startActivity(intent);
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // The "[]" default gives an empty history on first run. The adapter is given this same
        // list object, so later edits made in record() change what it shows.
        record.addAll(mGson.fromJson(ChunSunApplication.rh_setting_config.
                getString("SearchRecord", "[]"), new TypeToken<List<String>>() {
        }.getType()));
        mAdapterRecord.setNewData(record);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Skips the call while a request is pending, or when the text is under 2 characters or a bare
     * category prefix. The history entry keeps any category prefix, because record() runs before
     * the prefix is stripped.
     */
    private void search(String keyword) {
        if (isSearching) return;
        // Example: "ab" passes with length 2 and is sent as is; "a" and the empty string are
        // rejected; a bare three-character prefix with nothing after it is rejected.
        if (keyword.length() >= 2 && !keyword.equals("病例：") && !keyword.equals("专栏：")
                && !keyword.equals("讨论：")) {
            isSearching = true;
        } else {
            return;
        }
        record(keyword);
        // A new query restarts paging at page 1.
        mNextRequestPage = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "");
        params.put("sort", "lt");

        // The length check keeps substring(0, 3) in range. Example: the prefix set by the
        // search_case button followed by "abc" is six characters, so it becomes keyword "abc" with
        // type casebook and the append "abc?type=casebook".
        if (keyword.length() >= 3) {
            if (keyword.substring(0, 3).equals("病例：")) {
                keyword = keyword.substring(3);
                params.put("type", "casebook");
            } else if (keyword.substring(0, 3).equals("专栏：")) {
                keyword = keyword.substring(3);
                params.put("type", "article");
            } else if (keyword.substring(0, 3).equals("讨论：")) {
                keyword = keyword.substring(3);
                params.put("type", "thread");
            }
        }
        // A GET sends no body, so the type goes in the query.
        oneHttpClient.setHandler(handler).setConnector(OneHttpClient.GET).setMethod("/articles/search/").
                setAppend(keyword + (params.containsKey("type") ? "?type=" + params.get("type") : "")).request(params);
    }

    /**
     * Newest first; record() moves a repeated keyword to index 0 instead of adding a second copy.
     */
    List<String> record = new ArrayList<>();

    private void record(String keyword) {
        // Drops the earlier copy of this keyword so it can be reinserted at the front.
        for (int i=0;i<record.size();i++){
            if (record.get(i).equals(keyword)){
                record.remove(i);
            }
        }
        // With five entries, the fifth is dropped before the insert. Example: [a,b,c,d,e] plus f
        // gives [f,a,b,c,d]; searching c in that list first removes c, so nothing else is dropped.
        if (record.size() > 4) {
            record.remove(4);
        }
        record.add(0, keyword);
        mAdapterRecord.setNewData(record);
        // Saved after every change, so the history survives a restart and initData can reload it.
        ChunSunApplication.rh_setting_config.edit().
                putString("SearchRecord", mGson.toJson(record)).apply();
    }

    @Event(type = View.OnClickListener.class, value = {R.id.clear_log,
            R.id.search, R.id.search_case, R.id.search_column, R.id.search_discuss, R.id.dismiss})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
                break;
            case R.id.search_case:
                // Each category button writes only the prefix. The watcher's search attempt is
                // then refused because a bare prefix is rejected, and the cursor is placed after
                // the prefix's three characters, ready for typing.
                searchImport.setText("病例：");
                searchImport.setSelection(3);
                break;
            case R.id.search_column:
                searchImport.setText("专栏：");
                searchImport.setSelection(3);
                break;
            case R.id.search_discuss:
                searchImport.setText("讨论：");
                searchImport.setSelection(3);
                break;
            case R.id.clear_log:
                // The in-memory list, the saved preference and the shown list are all cleared
                // together.
                record.clear();
                ChunSunApplication.rh_setting_config.edit().remove("SearchRecord").apply();
                mAdapterRecord.setNewData(null);
                break;
            case R.id.search:
                // An empty field or a bare prefix closes the screen instead of searching.
                if (searchImport.getText().toString().equals("")
                        || searchImport.getText().toString().equals("病例：")
                        || searchImport.getText().toString().equals("专栏：")
                        || searchImport.getText().toString().equals("讨论：")) {
                    finish();
                } else {
                    search(searchImport.getText().toString());
                }
                break;
        }
    }
}
