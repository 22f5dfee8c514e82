/*
 * Builds a four-tab screen in which each tab hosts its own ArticleSubsetFragment, and that
 * fragment's "Type" argument selects which article list it loads. A TabLayout is linked to a
 * ViewPager that pages through the four fragments. onCreateViewElse rebuilds the titles and the
 * page list, attaches arguments to the child fragments and installs the adapter before linking the
 * tabs. onStart then posts a layout tweak that reaches the TabLayout's inner strip by reflection
 * and gives every tab an equal width with fixed side margins.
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

import cn.zalradex.chunsun.Adapter.TabLayoutPagerAdapter;
import cn.zalradex.chunsun.Base.BaseFragment;
import cn.zalradex.chunsun.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ArticleFragment extends BaseFragment {
    @ViewInject(R.id.tablayout_menu)
    private TabLayout mTabLayout;
    @ViewInject(R.id.tablayout_viewpager)
    private ViewPager mViewPager;
    /**
     * Titles pair with pages by position: index 0 labels the "news" page, 1 the "casebook" page, 2
     * the "article" page and 3 the "thread" page, in the order they are added below.
     */
    private String mTitles[] = {"资讯", "病例", "文章", "帖子"};
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<String> mTabTexts = new ArrayList<>();
    private TabLayoutPagerAdapter mTabLayoutPagerAdapter;
    /**
     * The four pages are created together with this fragment, so the same instances are handed
     * arguments and re-added each time the view is rebuilt.
     */
    ArticleSubsetFragment newsNews = new ArticleSubsetFragment();
    ArticleSubsetFragment newsBingli = new ArticleSubsetFragment();
    ArticleSubsetFragment newsArticle = new ArticleSubsetFragment();
    ArticleSubsetFragment newsThread = new ArticleSubsetFragment();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View initMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainFragment = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_article, container, false);

        return  mainFragment;
    }

    @Override
    public void onCreateViewElse(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists are cleared before refilling so that a rebuilt view does not double up, which
        // would give eight titles and eight pages instead of four.
        mTabTexts.clear();
        for(int i=0;i<mTitles.length;i++){
            mTabTexts.add(mTitles[i]);
        }
        mFragments.clear();

        Bundle bundle = new Bundle();
        bundle.putString("Type","news");

        newsNews.setArguments(bundle);

        mFragments.add(newsNews);

        Bundle bundle_casebook = new Bundle();
        bundle_casebook.putString("Type","casebook");
        newsBingli.setArguments(bundle_casebook);
        mFragments.add(newsBingli);



        Bundle bundle_article = new Bundle();
        bundle_article.putString("Type","article");
        newsArticle.setArguments(bundle_article);
        mFragments.add(newsArticle);


        Bundle bundle_thread = new Bundle();
        bundle_thread.putString("Type","thread");
        newsThread.setArguments(bundle_thread);
        mFragments.add(newsThread);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        mTabLayoutPagerAdapter = new TabLayoutPagerAdapter(
                getChildFragmentManager(),mFragments,mTabTexts
        );
        // Fixed mode makes the four tabs share the bar's width instead of scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(mTabLayoutPagerAdapter);
        mViewPager.setCurrentItem(0);
        // This runs after setAdapter so the tabs are generated from the adapter's pages and stay
        // in step with swipes.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting defers the tweak until after the TabLayout's pending layout, so the strip
        // already holds one child per tab when margins are set.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 20, 20);
            }
        });
    }

    /**
     * Reads the private "mTabStrip" field by reflection as the LinearLayout that holds one view
     * per tab, then re-lays out each child with no padding, zero width, weight 1 and the given
     * side margins. leftDip and rightDip are density-independent and are converted to pixels with
     * the system display metrics.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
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

        // For example, at a density of 3.0, 20 dip becomes 60 px, and the int cast drops any
        // fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 splits the free width equally: in a 1080 px strip with 60
            // px margins on each side, each of the four tabs gets (1080 - 4 × 120) / 4 = 150 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
