/*
 * Shows one article with a video player and rich-text body in a header, and its comment list
 * below. onCreate reads the article from the Intent and builds the views and the
 * CommentListAdapter with that header, then fetches the comments. Fetching and posting comments
 * use OkHttp enqueue, so their callbacks parse JSON on a background thread. Results are handed to
 * the handler as what 1 (list loaded) or what 2 (new comment posted), and the handler updates the
 * adapter. cmtlist and cmtNewest are shared between those callbacks and the handler.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import cn.zalradex.chunsun.bean.Comment;
import cn.zalradex.chunsun.bean.Department;
import cn.zalradex.chunsun.bean.User;
import cn.zalradex.chunsun.util.Log;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

@ContentView(R.layout.activity_video_article)
public class VideoArticleActivity extends BaseAppCompatActivity {

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.input_comment)
    private EditText input_comment;

    @ViewInject(R.id.commit_comment)
    private TextView commit_comment;

    //标签
    private String TAG = "article_content";

    private static final int PAGE_SIZE = 3;

    private Article article;

    /**
     * Filled from the article content in initData; stays empty when no article arrived, and is
     * rendered by RichText in getHeaderView.
     */
    private  String html =  "";

    private  String  aTitle = "";

    private TextView tv_reader_num;

    private TextView tv_comment_num;

    /**
     * Created in initData and filled by the comments callback, then handed whole to the adapter on
     * message 1.
     */
    List<Comment> cmtlist;
    private  int cmtNewId = 10099;
    private Comment cmtNewest;
    private CommentListAdapter headerAndFooterAdapter;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Message 1 loads cmtlist into the adapter and shows the count, so five comments
                // show "(5)". Message 2 inserts cmtNewest at data index 0 and scrolls to position
                // 1, the first row after the single header view. Any other what marks load-more as
                // failed.
                switch (msg.what) {
                    case 1:
                        System.out.println(cmtlist.size()+" ------preview cnt-------"+article.getPreview_cnt());

                        headerAndFooterAdapter.setNewData(cmtlist);
                        tv_comment_num.setText("(" + cmtlist.size() + ")");
                        break;
                    case 2:
                        System.out.println("addData---------msg = 2");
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
                    case 0:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData must come first because initView and getHeaderView
        // dereference article. initAdapter must run before the header is built, because
        // addHeaderView needs the adapter.
        initData();
        initView();
        initAdapter();
        View headerView = getHeaderView(0, v -> {
        });
        headerAndFooterAdapter.addHeaderView(headerView);
        getFooterView(0, v -> {
        });
        mRecyclerView.setAdapter(headerAndFooterAdapter);
        // Comments are requested only after the adapter and header exist, so message 1 always has
        // a target.
        getCommentFromNet();
    }

    private  void commitComment(){
        // SelfInfo is the user JSON stored at login; it is absent (null) when nobody has signed
        // in.
        String  UserStr = ChunSunApplication.rh_setting_config.getString("SelfInfo", null);
        String cmtContent = input_comment.getText().toString();

        User user;
        // Parsing SelfInfo takes the first department, when the user has one.
        if (UserStr != null) {
            user = new Gson().fromJson(UserStr, User.class);
            if (user.getDepartments() != null && !user.getDepartments().isEmpty()) {
                Department userDepartment= user.getDepartments().get(0);
                int departmentId =  userDepartment.getId();
                String userDepart = departmentId+"";
            }
        }

        // The text was already captured into cmtContent above, so clearing the box here does not
        // lose what is being posted.
        if(input_comment.hasFocus()){
            clearInputPanel();
            //评论内容清空
            input_comment.setText("");
            input_comment.clearFocus();//输入框失去焦点
        }

        // Empty input shows a toast and sends no request.
        if(cmtContent != null && !cmtContent.isEmpty()) {
            RequestBody requestBody = new FormBody.Builder()
                    .add("post_id", String.valueOf(article.getId()))
                    .add("content", cmtContent)
                    .build();
            android.util.Log.d(TAG, "post_id" + article.getId() + "------content" + cmtContent);
            Request request = new Request.Builder()
                    .url("https://app-server.example/api/comment")
                    .post(requestBody)
                    .build();

            // A new client is built for each request: 10 s connect and 15 s write timeouts,
            // OkHttp's default read timeout, and the base class's token interceptor on every call.
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            OkHttpClient okHttpClient = httpBuilder
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(getTokenInterceptor())
                    .build();

            Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    android.util.Log.e(TAG, "uploadMultiFile() e=" + e);
                    // OkHttp callbacks run on a background thread, so the toast is shown on the UI
                    // thread.
                    runOnUiThread(() -> showToast("抱歉，请求出现错误，内容发布失败,请检查您的网络"));

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    JsonObject jsonObject =(JsonObject)new JsonParser().parse(json);
                    int status =jsonObject.get("status").getAsInt();
                    System.out.println("---comment--commit -data--"+json+"status =="+status);
                    // Status 1 means success. The "data" object is parsed into cmtNewest and
                    // message 2 is queued so the main thread inserts it; any other status shows a
                    // failure toast.
                    if(status == 1) {
                        String newCommentJson = jsonObject.get("data").toString();
                        cmtNewest = mGson.fromJson(newCommentJson, Comment.class);
                        Message cmtNewmsg = new Message();
                        cmtNewmsg.what = 2;
                        handler.sendMessage(cmtNewmsg);;
                    }else {
                        runOnUiThread(() -> showToast("抱歉，评论发布失败"));
                    }

                }
            });


        }else {
            showToast("没有填写评论内容");
        }
    }

    private void getCommentFromNet() {


        // The path embeds the article id, so article 42 requests article/42/comments.
        String url ="https://app-server.example/api/article/"+article.getId()+"/comments";

        Request request = new Request.Builder()
                .url(url)
                .get()
               .build();

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
                OkHttpClient okHttpClient = httpBuilder
                     .connectTimeout(10,TimeUnit.SECONDS)
                     .writeTimeout(15,TimeUnit.SECONDS)
                     .addInterceptor(getTokenInterceptor())
                     .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                        android.util.Log.e(TAG, "get comments e=" + e);
                       runOnUiThread(() -> showToast("抱歉o，请求出现错误，评论获取失败,请检查您的网络"));
                   }
                @Override
               public void onResponse(Call call, Response response) throws IOException {
                    String data =  response.body().string();
                       System.out.println("--get comments-json-data--"+data);
                        JsonObject jsonObject =(JsonObject)new JsonParser().parse(data);
                        if(jsonObject != null ) {
                             // "data" is read as an array before the status check. Each element is
                             // parsed into a Comment and appended to cmtlist. Message 1 is sent
                             // only when at least one comment came back, so an empty array leaves
                             // the list and count untouched.
                             JsonArray cmtJsonArry = jsonObject.getAsJsonArray("data");
                             if (jsonObject.get("status").getAsInt() == 1) {
                                    if (cmtJsonArry.size() > 0) {
                                            for (JsonElement cmtJsonItem : cmtJsonArry) {
                                                Comment cmt =  new Gson().fromJson(cmtJsonItem,Comment.class);
                                                cmtlist.add(cmt);
                                             }
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                }
                            } else {
                                    runOnUiThread(() -> showToast("抱歉，获取评论失败"));
                        }
                     }
                   }
                    });
               }

    private void initData() {
        cmtlist = new ArrayList<>();
        // The article is a Parcelable stored under "current_article" inside a Bundle extra of the
        // same name; if either is missing, article stays null.
        Bundle getB = getIntent().getBundleExtra("current_article");
        if (getB != null) {
            article = getB.getParcelable("current_article");
            if (article != null) {
                html = article.getContent();
                System.out.println("---article is not null");
            }
        }
    }

    private void initView() {
       aTitle =  article.getTitle();
       if(aTitle != null){
           ((TextView) findViewById(R.id.title_name)).setText(aTitle);
       }

        // The RichText cache directory is set before the RichText.from call in getHeaderView;
        // onDestroy recycles RichText again.
        RichText.initCacheDir(this);
        RichText.debugMode = false;

        // Reassigns the injected field by looking up the same id, then gives it a vertical linear
        // layout.
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));


       commit_comment.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               commitComment();
           }
       });

    }


    //隐藏软键盘
    private void clearInputPanel() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput with HIDE_NOT_ALWAYS is called only after callers confirm the input box
        // has focus.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private View getFooterView(int type, View.OnClickListener listener) {
        // Inflated against the RecyclerView's parent so layout params resolve, but not attached
        // (false).
        View view = getLayoutInflater().inflate(R.layout.article_footer, (ViewGroup) mRecyclerView.getParent(), false);
        view.setOnClickListener(listener);
        return view;
    }
    private View getHeaderView(int type, View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(R.layout.article_header_and_videocontent, (ViewGroup) mRecyclerView.getParent(), false);
        JZVideoPlayerStandard jzVideoPlayerStandard = view.findViewById(R.id.videoplayer);
        String  vUrl = "";
        // Without media, the player falls back to a fixed default video address.
        if(article.getMedia() != null){
            vUrl = article.getMedia().getUrl();
            System.out.println(vUrl+ "---vUrl");
        }else{
            vUrl = "https://media-server.example/uploads/medias/default_error.mp4";
        }
        System.out.println(vUrl+ "---vUrl");
        // The player is given the URL returned by the application's proxy, not the original.
        String proxyUrl = ChunSunApplication.getProxy(this).getProxyUrl(vUrl);
        jzVideoPlayerStandard.setUp(proxyUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, article.getTitle());
        Glide.with(this).load(article.getCover_url()).into(jzVideoPlayerStandard.thumbImageView);

        TextView publisher = (TextView) view.findViewById(R.id.publisher);
        TextView time = (TextView)view.findViewById(R.id.createtime);
        publisher.setText(article.getUser().getName()+" ");
        time.setText(article.getCreated_at());
        TextView textView = (TextView)view.findViewById(R.id.content);
        tv_reader_num = (TextView)view.findViewById(R.id.reader_num);
        // A preview count of 0 shows "100+"; any other count shows the number followed by a space,
        // so 37 shows "37 ".
        tv_reader_num.setText(article.getPreview_cnt() == 0?"100+" : article.getPreview_cnt()+" ");
        // Kept as a field so the handler can write the comment count here on message 1.
        tv_comment_num = (TextView)view.findViewById(R.id.commentNum);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(input_comment != null && input_comment.hasFocus()){
                    clearInputPanel();//隐藏数据键盘
                    input_comment.clearFocus();//输入框失去焦点
                }

            }
        });
        System.out.println(html +" html ---------");

        RichText.from(html).urlClick(url -> {
            if (url.startsWith("code://")) {
                Toast.makeText(this, url.replaceFirst("code://", ""), Toast.LENGTH_SHORT).show();
                return true;
            }
            return false;
        }).into(textView);
        view.setOnClickListener(listener);
        return view;
    }


    private void initAdapter() {

        // The adapter starts with no data (setNewData(null)). isFirstOnly(true) plays the load
        // animation only the first time each item appears.
        headerAndFooterAdapter  = new CommentListAdapter(this);
        headerAndFooterAdapter.openLoadAnimation();//打开动画
        mRecyclerView.setAdapter(headerAndFooterAdapter);
        headerAndFooterAdapter.isFirstOnly(true);
        headerAndFooterAdapter.setNewData(null);
        headerAndFooterAdapter.setOnItemClickListener((adapter, view, position) -> {
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases RichText resources that were set up in initView.
        RichText.recycle();
    }


    @Override
    public void onBackPressed() {
        // If the video player handles the back press, the activity does not close.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players on pause, so playback does not continue after the activity leaves
        // the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
