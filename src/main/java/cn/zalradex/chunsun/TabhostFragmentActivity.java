/*
 * Main screen. A FragmentTabHost shows four bottom tabs (Home, Article, Notices, Mine fragments),
 * and each tab's icon and title come from the parallel arrays at the same index. The overlay view
 * fragment_view sits on top of the tabs. onFragmentOpen toggles it, and Back hides it when it is
 * visible. If the overlay is not visible, Back shows a confirmation dialog that ends the process.
 * The Handler only responds to messages whose data bundle carries a "method" string.
 */
package cn.zalradex.chunsun;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseChangeAppCompatActivity;
import cn.zalradex.chunsun.Fragment.ArticleFragment;
import cn.zalradex.chunsun.Fragment.HomeFragment;
import cn.zalradex.chunsun.Fragment.MineFragment;
import cn.zalradex.chunsun.Fragment.NoticesFragment;
import cn.zalradex.chunsun.third.CommonDialog;
import cn.zalradex.chunsun.util.Log;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页
 */
@ContentView(R.layout.activity_tabhost_fragment)
public class TabhostFragmentActivity extends BaseChangeAppCompatActivity {

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    private FragmentTabHost fragmentTabHost;
    private LayoutInflater layoutInflater;
    FragmentTransaction transaction = getFragmentManager().beginTransaction();

    @ViewInject(R.id.fragment_view)
    public View fragmentView;

    /**
     * fragmentArray, imgs and title are indexed together by tab position. The loop length is taken
     * from fragmentArray, so a shorter imgs or title array would throw
     * ArrayIndexOutOfBoundsException in initView.
     */
    private Class fragmentArray[] = {HomeFragment.class, ArticleFragment.class, NoticesFragment.class, MineFragment.class};
    private int imgs[] = {R.drawable.home_selector_style, R.drawable.share_selector_style, R.drawable.news_selector_style, R.drawable.mine_selector_style};
    private String title[] = {"Today", "聚焦", "消息", "我的"};
    private TextView numTV[] = new TextView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                int what = msg.what;
                String method = null;
                // A message without a "method" entry is ignored.
                if (msg.getData().getString("method") != null) {
                    method = msg.getData().getString("method");
                } else {
                    return;
                }
                switch (method) {
                    case "user.logout":
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception raised while handling a message is logged under the "Handler" tag
                // instead of propagating.
                Log.e("Handler", e.toString());
            }

        }
    };
    /**
     * 创建底部Tab栏目
     */
    private void initView() {

        layoutInflater = LayoutInflater.from(this);

        // The null check and the empty-widget check together make sure the tabs are added only
        // once.
        if (fragmentTabHost == null) {
            fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
            fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

            if (fragmentTabHost.getTabWidget().getChildCount() == 0) {
                for (int i = 0; i < fragmentArray.length; i++) {
                    // The title also serves as the tab id, and that id is what onTabChanged
                    // receives.
                    TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(title[i]).setIndicator(getTabItemView(i));
                    // Each fragment is created with no arguments Bundle.
                    fragmentTabHost.addTab(tabSpec, fragmentArray[i], null);
                }
            }
        }
        fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            }
        });
        transaction.commit();
    }

    /**
     * 获取tabItem的样式
     *
     * @param index tabItem 序号
     * @return tabItemView
     */
    private View getTabItemView(int index) {

        // Inflating with a null parent means the item's root layout_ attributes are not applied,
        // and the view is attached later by the tab widget.
        View view = layoutInflater.inflate(R.layout.activity_tabhost_item, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_layout_img);
        imageView.setImageResource(imgs[index]);

        TextView textView = (TextView) view.findViewById(R.id.tab_item_layout_tv);
        textView.setText(title[index]);


        return view;
    }

    @Override
    public void onBackPressed() {
        // If the overlay is visible, Back only hides it. Otherwise, for GONE or INVISIBLE, Back
        // asks for confirmation before exiting.
        if (fragmentView.getVisibility() != View.VISIBLE) {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle("提示").setMessage("确定要退出该系统吗?")
                    .setYesOnClickListener("确定", new CommonDialog.OnYesClickListener() {
                        @Override
                        public void onYesClick() {
                            // System.exit(0) ends the whole process right away, instead of only
                            // finishing this activity.
                            System.exit(0);
                            commonDialog.dismiss();
                        }
                    }).setNoOnClickListener("取消", new CommonDialog.OnNoClickListener() {
                @Override
                public void onNoClick() {
                    commonDialog.dismiss();
                }
            }).show();
        } else {
            fragmentView.setVisibility(View.GONE);
        }
    }


    /**
     * Only GONE turns into VISIBLE. Both VISIBLE and INVISIBLE become GONE.
     */
    public void onFragmentOpen() {
        if (fragmentView.getVisibility() == View.GONE) {
            fragmentView.setVisibility(View.VISIBLE);
        } else {
            fragmentView.setVisibility(View.GONE);
        }
    }


}
