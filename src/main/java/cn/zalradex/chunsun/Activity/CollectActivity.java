/*
 * Shows the user's liked items in four tabs (all, cases, articles, posts), each page a
 * CollectFragment whose arguments name the content type to load. onCreate builds the tab labels
 * and fragments and binds them through TabLayoutPagerAdapter to the ViewPager and TabLayout.
 * onStart then reshapes the tab views with setIndicator. The setup matches
 * AttentionPublishActivity, except that no user id or profile header is involved.
 */
package cn.zalradex.chunsun.Activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalradex.chunsun.Adapter.TabLayoutPagerAdapter;
import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.Fragment.CollectFragment;
import cn.zalradex.chunsun.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_collect)
public class CollectActivity extends BaseAppCompatActivity {
    @ViewInject(R.id.tablayout_menu)
    private TabLayout mTabLayout;
    @ViewInject(R.id.tablayout_viewpager)
    private ViewPager mViewPager;
    private TabLayoutPagerAdapter mTabLayoutPagerAdapter;

    /**
     * Labels, in the same order as the fragments added in onCreate.
     */
    private String[] mTitles = {"全部", "病例", "文章", "帖子"};
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTabTexts = new ArrayList<>();
    CollectFragment collectAll = new CollectFragment();
    CollectFragment collectCase = new CollectFragment();
    CollectFragment collectArticle = new CollectFragment();
    CollectFragment collectPost = new CollectFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("喜欢");
        mTabTexts.clear();
        for(int i=0;i<mTitles.length;i++){
            mTabTexts.add(mTitles[i]);
        }
        mFragments.clear();
        // Each fragment gets its own Bundle holding only a Type: "" for all, then "casebook",
        // "article" and "thread". Unlike the publish screen, no ID is passed.
        Bundle bundle = new Bundle();
        bundle.putString("Type","");
        collectAll.setArguments(bundle);
        mFragments.add(collectAll);
        bundle = new Bundle();
        bundle.putString("Type","casebook");
        collectCase.setArguments(bundle);
        mFragments.add(collectCase);
        bundle = new Bundle();
        bundle.putString("Type","article");
        collectArticle.setArguments(bundle);
        mFragments.add(collectArticle);
        bundle = new Bundle();
        bundle.putString("Type","thread");
        collectPost.setArguments(bundle);
        mFragments.add(collectPost);
        mTabLayoutPagerAdapter = new TabLayoutPagerAdapter(getSupportFragmentManager(), mFragments, mTabTexts);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(mTabLayoutPagerAdapter);
        mViewPager.setCurrentItem(0);
        // setupWithViewPager follows setAdapter so the tabs are built from the adapter, and
        // MODE_FIXED spreads the four tabs across the width.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted so that it runs once the tab views exist, and it repeats on each onStart.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 25, 25);
            }
        });
    }

    /**
     * Uses the same reflection approach as AttentionPublishActivity.setIndicator. Each child of
     * the private "mTabStrip" LinearLayout gets zero padding, width 0 with weight 1 for an equal
     * share, and left and right margins in pixels.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        LinearLayout llTab = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // At system density 3.0, 25 dip becomes 75 px, and any fractional result is truncated by
        // the int cast.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }
}
