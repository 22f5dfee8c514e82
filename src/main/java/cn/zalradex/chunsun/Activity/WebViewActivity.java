/*
 * Shows one web page under a title bar. onCreate first takes TitleName and WebUrl from the intent.
 * When a from extra matches one of four known keys, it replaces both with a fixed title and a page
 * under PAGE_URL. An empty or missing URL then falls back to the privacy page before loading.
 */
package cn.zalradex.chunsun.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页。"from"（设置页、我的）选定页面；否则用 "TitleName" 和 "WebUrl"
 */
@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends BaseAppCompatActivity {
    private static final String PAGE_URL = "https://chunsun.example/api/page/";

    @ViewInject(R.id.title_name)
    private TextView titleName;
    @ViewInject(R.id.webview)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras are only the fallback; a recognised from value below overwrites both.
        String title = getIntent().getStringExtra("TitleName");
        String url = getIntent().getStringExtra("WebUrl");
        String from = getIntent().getStringExtra("from");
        // A from value outside the four cases changes nothing, so the TitleName and WebUrl extras
        // are used as given.
        if (from != null) {
            switch (from) {
                case "vPannel":
                    title = "V认证";
                    url = PAGE_URL + "certification";
                    break;
                case "aboutYiDaRen":
                    title = "关于我们";
                    url = PAGE_URL + "about";
                    break;
                case "Privacy":
                    title = "隐私政策";
                    url = PAGE_URL + "privacy";
                    break;
                case "Report":
                    title = "举报";
                    url = PAGE_URL + "report";
                    break;
            }
        }
        // 注册页的"用户隐私保护协议"传的是空地址
        if (TextUtils.isEmpty(url)) {
            url = PAGE_URL + "privacy";
        }
        titleName.setText(title);
        // Without a WebViewClient, link taps would go to an outside browser; with it, navigation
        // stays inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
