/*
 * Passes the fragment and title lists unchanged to TabLayoutPagerAdapter, so both lists need
 * matching order and length.
 */
package cn.zalradex.chunsun.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 消息页的标签页适配器，与 TabLayoutPagerAdapter 相同
 */
public class NoticeTabLayoutPagerAdapter extends TabLayoutPagerAdapter {

    public NoticeTabLayoutPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
