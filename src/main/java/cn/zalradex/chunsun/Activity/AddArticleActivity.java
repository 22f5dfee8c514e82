/*
 * Lets the user write a case, column or post and send it to the server. onCreate reads the
 * articleType extra and uses it to pick both the screen title from TITLES and the type string from
 * TYPES, so the two arrays must stay in the same order. onPublish checks the trimmed title and
 * content, then posts them to /article through the shared oneHttpClient with handler as the
 * callback. handler closes the screen once that reply reports success.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.http.OneHttpClient;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布文章。"articleType"：0 病例，1 专栏，2 帖子
 */
@ContentView(R.layout.activity_add_article)
public class AddArticleActivity extends BaseAppCompatActivity {
    /**
     * Index i holds the server type name for articleType i, so articleType must be 0, 1 or 2 to
     * index this array and TITLES.
     */
    private static final String[] TYPES = {"casebook", "article", "thread"};
    private static final String[] TITLES = {"发布病例", "发布专栏", "发布帖子"};

    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.article_title)
    private EditText articleTitle;
    @ViewInject(R.id.article_content)
    private EditText articleContent;

    private int articleType;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Replies arrive tagged with the Method they answer. Only what 1 for /article counts as a
        // published article; any other message leaves the screen open.
        @Override
        public void handleMessage(Message msg) {
            // 失败时 OneHttpClient 已提示服务器的 msg
            if ("/article".equals(msg.getData().getString("Method")) && msg.what == 1) {
                showToast.makeText(AddArticleActivity.this, "发布成功");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which picks casebook and its title.
        articleType = getIntent().getIntExtra("articleType", 0);
        titleName.setText(TITLES[articleType]);
    }

    @Event(R.id.publish)
    private void onPublish(View view) {
        String title = articleTitle.getText().toString().trim();
        String content = articleContent.getText().toString().trim();
        // Both checks run on trimmed text, so input of only spaces counts as empty and nothing is
        // sent.
        if (title.equals("")) {
            showToast.makeText(this, "标题不能为空");
        } else if (content.equals("")) {
            showToast.makeText(this, "内容不能为空");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", TYPES[articleType]);
            params.put("title", title);
            params.put("content", content);
            // handler, POST and /article are set on the shared client just before the call, so the
            // reply to this post reaches handler above.
            oneHttpClient.setHandler(handler).setConnector(OneHttpClient.POST).setMethod("/article").request(params);
        }
    }
}
