/*
 * Shows notices in five swipeable tabs, each a NoticesSubsetFragment that receives its category
 * through a Type argument. onCreateViewElse pairs the tab titles with the sub-fragments in the
 * same order and hands both lists to NoticeTabLayoutPagerAdapter, which TabLayout reads its tabs
 * from. After the view starts, onStart posts setIndicator, which uses reflection to reach
 * TabLayout's private tab strip and give every tab equal width and side margins.
 */
package cn.zalradex.chunsun.Fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zalradex.chunsun.Adapter.NoticeTabLayoutPagerAdapter;
import cn.zalradex.chunsun.Base.BaseFragment;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class NoticesFragment extends BaseFragment {

    @ViewInject(R.id.tablayout_menu)
    private TabLayout mTabLayout;

    @ViewInject(R.id.tablayout_viewpager)
    private ViewPager mViewPager;

    //-----对应的Tab文字
    private String[] mTitles = new String[] { "全部", "公告", "评论", "点赞", "审核"};

    //-----对应TableLayout,以及其搭配Adapter
    private List<Fragment> mFragments = new ArrayList<>(); //注意这个类的包,用v4版
    /**
     * Filled from mTitles in onCreateViewElse. Position i must match position i of mFragments,
     * because the pager pairs them by index.
     */
    private List<String> mTabTexts = new ArrayList<>();
    private NoticeTabLayoutPagerAdapter mTabLayoutPagerAdapter;

    //所含子Fragment
    NoticesSubsetFragment newsAll = new NoticesSubsetFragment();
    NoticesSubsetFragment newsNotice = new NoticesSubsetFragment();
    NoticesSubsetFragment newsComment = new NoticesSubsetFragment();
    NoticesSubsetFragment newsUpvote = new NoticesSubsetFragment();
    NoticesSubsetFragment newsVerified = new NoticesSubsetFragment();

    private String TAG = "NoticesFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "初始化了");
        return mainFragment = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onCreateViewElse(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists are cleared before refilling, so re-creating the view does not add a second
        // set of tabs.
        mTabTexts.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabTexts.add(mTitles[i]);
        }
        mFragments.clear();
        // A new Bundle for each sub-fragment keeps its Type separate. The first tab gets an empty
        // Type, and the others get notice, comment, upvote and verified.
        Bundle bundle = new Bundle();
        bundle.putString("Type", "");
        newsAll.setArguments(bundle);
        mFragments.add(newsAll);

        bundle = new Bundle();
        bundle.putString("Type", "notice");
        newsNotice.setArguments(bundle);
        mFragments.add(newsNotice);

        bundle = new Bundle();
        bundle.putString("Type", "comment");
        newsComment.setArguments(bundle);
        mFragments.add(newsComment);

        bundle = new Bundle();
        bundle.putString("Type", "upvote");
        newsUpvote.setArguments(bundle);
        mFragments.add(newsUpvote);

        bundle = new Bundle();
        bundle.putString("Type", "verified");
        newsVerified.setArguments(bundle);
        mFragments.add(newsVerified);

        // Uses the child fragment manager because the pages live inside this fragment rather than
        // directly in the activity.
        mTabLayoutPagerAdapter = new NoticeTabLayoutPagerAdapter(getChildFragmentManager(), mFragments, mTabTexts);
        // Fixed mode spreads all five tabs across the width without scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(mTabLayoutPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Called after setAdapter, so the tabs are built from the adapter's pages and stay in sync
        // with swipes.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted so that it runs after the TabLayout has been laid out and its tab views exist;
        // onStart repeats it each time the fragment starts.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout,20,20);
            }
        });
    }

    /**
     * Gives every tab view new layout params with width 0, weight 1 and the given side margins, so
     * the tabs share the strip equally and the margins narrow each one. The dip values are
     * converted with the system display metrics: 20 dip at density 2.0 gives 40 px, and at 1.5 it
     * gives 30 px.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // mTabStrip is a private field of TabLayout; it is looked up by name and made
            // accessible before its value is read.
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

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is zeroed, so only the margins set below separate the tabs.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left ;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
