/*
 * Feeds a ViewPager from two parallel lists. getItem and getCount read the fragment list, and
 * getPageTitle reads the title list at the same index.
 */
package cn.zalradex.chunsun.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * TabLayout + ViewPager 的页面适配器，第 i 个标题对应第 i 个 Fragment
 */
public class TabLayoutPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public TabLayoutPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must be at least as many as fragments, since position runs up to getCount() - 1.
        return mTitles.get(position);
    }
}
