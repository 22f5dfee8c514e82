/*
 * Shows a screen with two tabs, basic information and qualification proof, as fragments in a
 * ViewPager linked to a TabLayout. onCreate copies mTitles into mTabTexts, builds the fragment
 * list in the same order, creates the adapter and connects the tabs to the pager. onStart posts a
 * reflective change to the tab margins. The handler repeats the same pager setup when a
 * "/api/menuTag" GET issued by request() succeeds.
 */
package cn.zalradex.chunsun.Activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalradex.chunsun.Adapter.TabLayoutPagerAdapter;
import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.Fragment.UserBasicFragment;
import cn.zalradex.chunsun.Fragment.UserQualificationFragment;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.http.OneHttpClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_control)
public class UserControlActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.tablayout_menu)
    private TabLayout mTabLayout;
    @ViewInject(R.id.tablayout_viewpager)
    private ViewPager mViewPager;
    private TabLayoutPagerAdapter mTabLayoutPagerAdapter;

    /**
     * The titles are copied in order into mTabTexts; index 0 pairs with userBasic and index 1 with
     * userQualification in mFragments.
     */
    private String[] mTitles = new String[]{"1.基本信息", "2.资质证明"};
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTabTexts = new ArrayList<>();
    /**
     * Both fragment instances are created once with the activity and reused each time the pager is
     * rebuilt.
     */
    UserBasicFragment userBasic = new UserBasicFragment();
    UserQualificationFragment userQualification = new UserQualificationFragment();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.getData().getString("Method")) {
                    case "/api/menuTag":
                        switch (msg.what) {
                            case 1:
                                // The list is cleared before it is refilled, so a rebuild leaves
                                // exactly two pages instead of four. Each fragment gets a fresh
                                // empty Bundle as its arguments.
                                mFragments.clear();
                                Bundle bundle = new Bundle();
                                userBasic.setArguments(bundle);
                                mFragments.add(userBasic);
                                bundle = new Bundle();
                                userQualification.setArguments(bundle);
                                mFragments.add(userQualification);
                                mTabLayoutPagerAdapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), mFragments, mTabTexts);
                                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                                mViewPager.setAdapter(mTabLayoutPagerAdapter);
                                mViewPager.setCurrentItem(0);//设置当前显示标签页为第一页
                                mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来
                                break;
                        }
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
        ((TextView) findViewById(R.id.title_name)).setText("信息管理");
        // Clearing first keeps mTabTexts at exactly mTitles.length entries (2), in step with the
        // two fragments added below.
        mTabTexts.clear();
        for(int i = 0;i<mTitles.length;i++){
            mTabTexts.add(mTitles[i]);
        }
        mFragments.clear();
        Bundle bundle = new Bundle();
        userBasic.setArguments(bundle);
        mFragments.add(userBasic);
        bundle = new Bundle();
        userQualification.setArguments(bundle);
        mFragments.add(userQualification);
        // The adapter takes both lists, so page i shows mFragments[i] under the title
        // mTabTexts[i]. MODE_FIXED spreads the two tabs across the full width.
        mTabLayoutPagerAdapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), mFragments, mTabTexts);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(mTabLayoutPagerAdapter);
        mViewPager.setCurrentItem(0);//设置当前显示标签页为第一页
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting queues the margin change on the view's message queue, so it runs after onStart
        // returns and after the tabs created by setupWithViewPager in onCreate exist.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 28, 28);
            }
        });
    }

    private void request() {
        oneHttpClient.setHandler(handler).setConnector(OneHttpClient.GET).setMethod("/api/menuTag").request();
    }

    // Sets the horizontal margins of each tab via the TabLayout's internal tab strip
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField searches only the exact runtime class, so the private "mTabStrip" field
        // is looked up on that class and not on its superclasses.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels using the system display metrics; for example, 28dp at density 2.0
        // gives 56 px, cast down to an int.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is zeroed and each tab gets width 0 with weight 1. After the margins are
            // taken out, the tabs split the strip's width equally.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
