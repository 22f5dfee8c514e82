/*
 * Shows one article with its header, rich-text body and comment list, and lets the user post a
 * comment. onCreate reads the launch intent, builds the list and header, then either asks for
 * comments at once (when the article came in the intent) or first fetches the article by id
 * (banner path). Every network call runs on an OkHttp worker thread and hands its result to the
 * handler, which updates views on the main thread. The fields article, html, cmtlist and cmtNewest
 * are written on the worker and read in the handler. A GET_COMMENT request needs article to be set
 * already, since its URL uses the article id.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalradex.chunsun.Adapter.CommentListAdapter;
import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.Article;
import cn.zalradex.chunsun.bean.ArticleComments;
import cn.zalradex.chunsun.bean.ArticleInfo;
import cn.zalradex.chunsun.bean.Comment;
import cn.zalradex.chunsun.bean.Index;
import cn.zalradex.chunsun.bean.SimpleRespones;
import cn.zalradex.chunsun.bean.SimpleResponesArr;
import cn.zalradex.chunsun.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zzhoujay.richtext.RichText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_article)
public class ArticleActivity extends BaseAppCompatActivity {

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;
    /**
     * Starts empty in initData and is replaced by each successful comment response on the worker
     * thread before GET_COMMENT is posted.
     */
    List<Comment> cmtlist;
    private CommentListAdapter headerAndFooterAdapter;
    @ViewInject(R.id.commit_comment)
    private TextView commit_comment;
    @ViewInject(R.id.input_comment)
    private EditText input_comment;
    @ViewInject(R.id.reader_num)
    private TextView tv_reader_num;
    /**
     * Not injected. It is assigned in getHeaderView.
     */
    private TextView tv_comment_num;
    /**
     * Launch sources read from the "from" extra. Only FROM_INDEX_BANNER carries an article id
     * instead of a whole article, which is why that path needs the extra fetch.
     */
    public static final int FROM_INDEX_BANNER = 3;
    //0 首页更多进入
    public static final int FROM_INDEX = 0;
    //1专家列表通知
    public static final int FROM_ARTICLE_LIST = 1;
    /**
     * Defaults to FROM_INDEX when the intent has no "from" extra.
     */
    private int fromWhere;
    private String TAG = "article_content";
    /**
     * Either unparcelled from the intent or filled from the GET_ALL_ARTICLE response. On the
     * banner path it is null until that response arrives.
     */
    private Article article;
    /**
     * Body markup rendered by RichText. It is set wherever article is set, so the two stay in
     * step.
     */
    private String html = "";
    private String aTitle = "";
    private static final int PAGE_SIZE = 3;
    /**
     * These codes serve both as the request type passed to getCommentFromNet and as msg.what for
     * the handler, so one value picks both the URL and the UI update.
     */
    private static final int GET_COMMENT = 1;
    private static final int GET_ALL_ARTICLE = 2;
    private static final int SEND_COMMENT = 3;
    /**
     * Parsed from the post response on the worker thread and read by the handler when SEND_COMMENT
     * arrives.
     */
    private Comment cmtNewest;
    /**
     * Set only from the banner bean; it stays 0 on the other paths.
     */
    private int articleId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here. initData must set fromWhere and article before initView and
        // getHeaderView read them. initAdapter uses mRecyclerView after initView has configured
        // it.
        initData();
        initView();
        initAdapter();
        // The header is inflated after the adapter exists so that it can be added to it. For
        // articles passed in the intent the header is filled right away; on the banner path it
        // stays blank until GET_ALL_ARTICLE fills it.
        View headerView = getHeaderView(0, v -> {
        });
        headerAndFooterAdapter.addHeaderView(headerView);
        getFooterView(0, v -> {
        });
        mRecyclerView.setAdapter(headerAndFooterAdapter);
        // If the article is already known, only comments are needed. On the banner path the
        // article is fetched first, and its handler case then requests the comments.
        if(fromWhere==ArticleActivity.FROM_ARTICLE_LIST ||fromWhere==ArticleActivity.FROM_INDEX ){
            getCommentFromNet(GET_COMMENT,0);
        }else{
            getArticle(articleId);
        }
    }

    private void getArticle(int articleId) {
        getCommentFromNet(GET_ALL_ARTICLE,articleId);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case GET_COMMENT:
                        System.out.println( cmtlist.size()+" ------recive-------");
                        // cmtlist is replaced wholesale by the response.
                        headerAndFooterAdapter.setNewData(cmtlist);
                        // The count is shown in brackets, for example "(5)" for five comments.
                        tv_comment_num.setText("("+cmtlist.size()+")");
                        break;
                    case GET_ALL_ARTICLE:
                        setTitle();
                        // These views are found by searching the RecyclerView's children, which is
                        // where the header lives once it is attached.
                        TextView publisherView = (TextView) mRecyclerView.findViewById(R.id.publisher);
                        TextView timeView = (TextView) mRecyclerView.findViewById(R.id.createtime);
                        TextView contentView = (TextView) mRecyclerView.findViewById(R.id.content);
                        setContentHtml(contentView);
                        setTimeAndPublisher(publisherView,timeView);
                        //获取评论
                        getCommentFromNet(GET_COMMENT,0);

                        break;
                    case SEND_COMMENT:
                        //评论成功，并且加到列表中去
                        System.out.println("addData---------msg = 2");
                        // The new comment goes to data position 0. Scrolling to position 1
                        // accounts for the header, which sits at adapter position 0.
                        headerAndFooterAdapter.addData(0,cmtNewest);
                        headerAndFooterAdapter.loadMoreComplete();
                        mRecyclerView.scrollToPosition(1);
                        showToast("恭喜，评论发布成功");
                        break;
                    default:
                        headerAndFooterAdapter.loadMoreFail();
                        break;
                }
            } catch (Exception e) {
                Log.e("Handler", e.toString());
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 提交评论
     */
    private void commitComment() {
        //登录凭证
        ChunSunApplication.rh_setting_config.getString("SelfInfo", null);
        // On the banner path the article exists only after GET_ALL_ARTICLE has run.
        if (article == null) {
            showToast("文章尚未加载，无法评论");
            return;
        }
        // The text is read before the field is cleared below. Clearing happens whenever the field
        // has focus, even if the text is empty.
        String cmtContent = input_comment.getText().toString();
        //确定没有点击没有其他地方
        if (input_comment.hasFocus() ) {
            clearInputPanel();
            input_comment.setText("");
            input_comment.clearFocus();
        }
        // Text that contains only whitespace still counts as content and is posted.
        if (cmtContent != null && !cmtContent.isEmpty()) {
            // post_id needs the article, checked above.
            RequestBody requestBody = new FormBody.Builder()
                    .add("post_id", String.valueOf(article.getId()))
                    .add("content", cmtContent)
                    .build();
            android.util.Log.d(TAG, "post_id" + article.getId() + "------content" + cmtContent);
            Request request = new Request.Builder()
                    .url("https://app.example/api/comment")
                    .post(requestBody)
                    .build();
            // A new client is built for each request, with a 10 s connect timeout, a 15 s write
            // timeout and the token interceptor attached.
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

            OkHttpClient okHttpClient = httpBuilder
                    .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(getTokenInterceptor())
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {//异步提交请求
                @Override
                public void onFailure(Call call, IOException e) {
                    android.util.Log.e(TAG, "uploadMultiFile() e=" + e);
                    // This callback runs on an OkHttp worker thread, not the main thread, so the
                    // Toast is shown on the UI thread.
                    runOnUiThread(() -> showToast("抱歉，请求出现错误，内容发布失败,请检查您的网络"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read once. A top-level "status" equal to 1 means success,
                    // and the new comment is then taken from "data".
                    String json = response.body().string();
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);
                    int status = jsonObject.get("status").getAsInt();
                    System.out.println("---comment--commit -data--" + json + "status ==" + status);
                    if (status == 1) {
                        String newCommentJson = jsonObject.get("data").toString();
                        // This value is written here on the worker thread. Posting the message
                        // afterwards makes it visible to the handler when SEND_COMMENT runs.
                        cmtNewest =  mGson.fromJson(newCommentJson, Comment.class);
                        Message cmtNewmsg = new Message();
                        cmtNewmsg.what = SEND_COMMENT;
                        handler.sendMessage(cmtNewmsg);
                    } else {

                        runOnUiThread(() -> showToast("抱歉，评论发布失败"));
                    }
                }
            });
        } else {
            showToast("没有填写评论内容");
        }
    }

    /**
     * Fetches either the comment list of the current article (type GET_COMMENT, which uses
     * article.getId() and ignores articleId) or a whole article by articleId (any other type). On
     * status 1 the parsed data is stored and the same type code is posted to the handler; any
     * other status shows a toast.
     */
    private void getCommentFromNet(int type,int articleId) {
        //得到 详情内容
        String getUrl;
        if(type==GET_COMMENT){
            getUrl = "https://app.example/api/article/" + article.getId() + "/comments";
        }else{//获取文章内容
            getUrl = "https://app.example/api/article/" + articleId ;
        }
        Request request = new Request.Builder()
                .url(getUrl)
                .get()
                .build();
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        OkHttpClient okHttpClient = httpBuilder
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(getTokenInterceptor())
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {//异步提交请求
            @Override
            public void onFailure(Call call, IOException e) {
                android.util.Log.e(TAG, "error=" + e);
                runOnUiThread(() -> showToast("抱歉o，请求出现错误，评论获取失败,请检查您的网络"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                System.out.println("--get info-json-data--" + jsonData);
                int status;
                // The status is first parsed with the generic shape. If that throws, the catch
                // retries with the shape matching the request type. A failure there is not caught
                // and propagates out of onResponse without posting a message.
                try {
                    SimpleRespones rsp = new Gson().fromJson(jsonData, SimpleRespones.class);
                    status = rsp.getStatus();
                }catch (Exception e){
                    if(type==GET_COMMENT){
                        SimpleResponesArr rsp = new Gson().fromJson(jsonData, SimpleResponesArr.class);
                        status = rsp.getStatus();
                    }else{
                        ArticleInfo rsp = new Gson().fromJson(jsonData, ArticleInfo.class);
                        status = rsp.getStatus();
                    }
                }
                // what is set to the request type so that the handler picks the matching case.
                Message msg = new Message();

                if (status == 1) {
                    switch (type) {
                        case GET_COMMENT:
                            ArticleComments acs = new Gson().fromJson(jsonData, ArticleComments.class);
                            cmtlist = acs.getData();
                            acs.getStatus();
                            msg.what = GET_COMMENT;
                            handler.sendMessage(msg);
                            break;
                        case GET_ALL_ARTICLE:
                            System.out.println("--get article-data--" + jsonData);
                            ArticleInfo ai = new Gson().fromJson(jsonData, ArticleInfo.class);
                            // article and html are replaced before the message is posted, so the
                            // handler sees the new values.
                            article = ai.getData();
                            html = article.getContent();
                            ai.getStatus();
                            msg.what = GET_ALL_ARTICLE;
                            handler.sendMessage(msg);
                            break;
                    }
                } else {
                    System.out.println(status + "---124-------");
                    if (status != 1) {
                        runOnUiThread(() -> showToast("抱歉，获取数据失败"));
                    }
                }
            }
        });


    }

    /**
     * Reads the "from" extra and the bundle named current_article. For banner launches the bundle
     * holds a banner bean whose related id becomes articleId. For other sources it holds the
     * Article itself, and its content becomes html. With no bundle, article stays null and
     * articleId stays 0.
     */
    private void initData() {
        cmtlist = new ArrayList<Comment>();
        fromWhere = getIntent().getIntExtra("from", FROM_INDEX);
        Bundle getB = getIntent().getBundleExtra("current_article");
        if (getB != null) {
            if(fromWhere==FROM_INDEX_BANNER){
                //点击index 中的 banner
                fromWhere = FROM_INDEX_BANNER;
                Index.DataBean.BannerBean bannerBean = getB.getParcelable("banner_data");
                if(bannerBean!=null){
                    articleId = bannerBean.getRelated_id();
                }
            }else{
                article = getB.getParcelable("current_article");
                if (article != null) {
                    html = article.getContent();
                    System.out.println("---article is not null");
                } else {
                    System.out.println("---article is null");
                }
            }

        }

    }

    /**
     * Falls back to a fixed anonymous label when the article has no user. article must be non-null
     * when this is called.
     */
    private void setTimeAndPublisher(TextView publisher, TextView time) {
        publisher.setText( article.getUser()==null?"匿名专家":article.getUser().getName());
        time.setText(article.getCreated_at());

    }

    /**
     * Puts the article title into the title view; a null title leaves the view unchanged. article
     * must be non-null when this is called.
     */
    private void setTitle() {
        aTitle = article.getTitle();
        if (aTitle != null) {
            TextView title = (TextView) findViewById(R.id.title_name);
            title.setText(aTitle);
        }

    }

    private void setContentHtml(TextView contentView) {
        //设置图文混排
        contentView.setOnClickListener(v ->
        {
            if (input_comment != null && input_comment.hasFocus()) {
                clearInputPanel();
                input_comment.clearFocus();
            }
        });
        RichText.from(html).
                urlClick(url -> {
                    if (url.startsWith("code://")) {
                        Toast.makeText(ArticleActivity.this, url.replaceFirst("code://", ""), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    return false;
                }).into(contentView);


    }

    /**
     * Banner launches have no article yet, so for them the title is set later, in the
     * GET_ALL_ARTICLE case.
     */
    private void initView() {
        //如果是banner来的  文章title自带
        if(fromWhere!=FROM_INDEX_BANNER){
            setTitle();
        }
        // The cache directory has to be set before any RichText.from call; onDestroy releases
        // RichText with recycle.
        RichText.initCacheDir(this);
        RichText.debugMode = false;
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commit_comment.setOnClickListener(v -> commitComment());
    }

    private void clearInputPanel() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so both callers call it only while the comment
        // box has focus, when the keyboard is expected to be showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private View getFooterView(int type, View.OnClickListener onClickListener) {

        View view = getLayoutInflater().inflate(R.layout.article_footer, (ViewGroup) mRecyclerView.getParent(), false);
        view.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * Inflates the header against the RecyclerView's parent without attaching it, and keeps
     * tv_comment_num, which the GET_COMMENT case updates later. For articles passed in the intent
     * it fills the title, publisher, time, read count and body at once.
     */
    private View getHeaderView(int type, View.OnClickListener onClickListener) {
        View view = getLayoutInflater().inflate(R.layout.article_header_and_content, (ViewGroup) mRecyclerView.getParent(), false);
        TextView txPublisher = (TextView) view.findViewById(R.id.publisher);
        TextView txCreatetime = (TextView) view.findViewById(R.id.createtime);
        tv_comment_num  = (TextView) view.findViewById(R.id.commentNum);
        if(fromWhere == FROM_ARTICLE_LIST||fromWhere == FROM_INDEX){
            setTitle();
            setTimeAndPublisher(txPublisher,txCreatetime);
            TextView txContent = (TextView) view.findViewById(R.id.content);
            tv_reader_num = (TextView) view.findViewById(R.id.reader_num);
            if(tv_reader_num!=null){
                // A preview count of 0 is shown as "100+". Any other count is followed by a space,
                // so 42 becomes "42 ".
                tv_reader_num.setText(article.getPreview_cnt()==0?"100+":article.getPreview_cnt()+" ");
            }
            if(tv_reader_num!=null){
                // The comment count label starts with the same read-count text and is overwritten
                // with "(n)" when the comments arrive.
                tv_comment_num.setText(article.getPreview_cnt()==0?"100+":article.getPreview_cnt()+" ");
            }
            setContentHtml(txContent);
        }

        view.setOnClickListener(onClickListener);
        return view;
    }


    /**
     * isFirstOnly limits the load animation to an item's first appearance. setNewData(null) starts
     * the list empty, and item clicks do nothing.
     */
    private void initAdapter() {
        headerAndFooterAdapter = new CommentListAdapter(this);
        headerAndFooterAdapter.openLoadAnimation();

        mRecyclerView.setAdapter(headerAndFooterAdapter);

        headerAndFooterAdapter.isFirstOnly(true);
        headerAndFooterAdapter.setNewData(null);
        headerAndFooterAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RichText.recycle();
    }

    /**
     * Converts dp to px, rounding half up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
