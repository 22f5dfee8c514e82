/*
 * Robolectric tests for the focus tab and shared list helpers that other focus tests reuse. The
 * helpers read article ids from a BaseQuickAdapter, pull to refresh, scroll to the end to load
 * more, and tap a row to capture the started intent. The main test selects the 聚焦 tab and the 文章
 * sub-tab. It then pages back to a seeded video, publishes a new article through the API, pulls it
 * to the top and opens both kinds of row.
 */
package cn.zalradex.chunsun.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.zalradex.chunsun.Activity.ArticleActivity;
import cn.zalradex.chunsun.Activity.VideoArticleActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.bean.Article;

/** The focus tab: each sub-tab lists its type, pull-down adds newer, the end adds older, a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class FocusTabTest {

    /** Pulls the list down as a finger does: the spinner shows and the refresh listener runs. */
    public static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        // Calling setRefreshing(true) alone does not notify the refresh listener, so the private
        // mListener field is read reflectively and its onRefresh is called by hand.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Scrolls to the last row and lets the scroll come to rest there. */
    static void scrollToEnd(RecyclerView list) {
        // Jumping to the last row and idling lays it out. The one-pixel smooth scroll then
        // produces a scroll event for the load-more listener, and the one-second idle lets that
        // scroll finish.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Ids come from the adapter data rather than the views, so off-screen rows count too; every
     * item must be an Article.
     */
    static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object a : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            ids.add(((Article) a).getId());
        }
        return ids;
    }

    /**
     * The row is scrolled into view and laid out first; otherwise findViewHolderForAdapterPosition
     * returns null. The result is the next started intent, or null if the click started nothing.
     */
    static Intent tap(Activity activity, RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void columnTabPagesRefreshesAndOpensArticlesAndVideos() throws Exception {
        TestSupport.signIn("13900006001", "123456");
        TabhostFragmentActivity activity = Robolectric.buildActivity(TabhostFragmentActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("聚焦");
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tablayout_menu);
        // The sub-tabs number four, and index 2 is labelled 文章.
        assertEquals(4, tabs.getTabCount());
        assertEquals("文章", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        ViewPager pager = activity.findViewById(R.id.tablayout_viewpager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> ids(list).size() > 0);

        // the end of the list brings older columns, newest first, until the seeded video (id 5)
        for (int i = 0; i < 10 && !ids(list).contains(5); i++) {
            int size = ids(list).size();
            scrollToEnd(list);
            TestSupport.waitFor(() -> ids(list).size() > size);
        }
        List<Integer> ids = ids(list);
        // Ids must fall strictly from top to bottom, so newest-first order holds across every
        // loaded page.
        assertTrue(ids.indexOf(607) < ids.indexOf(601) && ids.indexOf(601) < ids.indexOf(5));
        for (int i = 1; i < ids.size(); i++) {
            assertTrue(ids.get(i - 1) > ids.get(i));
        }

        // pull-down puts a newly published column on top
        String token = ChunSunApplication.rh_setting_config.getString("Token", "");
        int id = TestSupport.call("https://chunsun.example/api/article", token,
                "{\"type\":\"article\",\"title\":\"新专栏\",\"content\":\"内容\"}").getAsJsonObject("data").get("id").getAsInt();
        pullDown(page.findViewById(R.id.swipeLayout));
        TestSupport.waitFor(() -> ids(list).get(0) == id);
        // The earlier snapshot ids plus the one new article, so the refresh added nothing else.
        assertEquals(ids.size() + 1, ids(list).size());

        Intent intent = tap(activity, list, 0);
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries from = 1; the default 0 would mean the extra is missing.
        assertEquals(1, intent.getIntExtra("from", 0));
        assertEquals("新专栏", ((Article) intent.getBundleExtra("current_article").getParcelable("current_article")).getTitle());
        // The video row opens the video screen, and its article carries media id 1.
        intent = tap(activity, list, ids(list).indexOf(5));
        assertEquals(VideoArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((Article) intent.getBundleExtra("current_article").getParcelable("current_article")).getMedia_id());
    }

    @Test
    public void listRefusedByTheServerShowsItsToast() {
        // With no sign-in first, the list request is refused and only the toast appears; the first
        // sub-tab stays empty.
        TabhostFragmentActivity activity = Robolectric.buildActivity(TabhostFragmentActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("聚焦");
        TestSupport.waitFor(() -> "数据获取失败了，请重新再试试，谢谢".equals(ShadowToast.getTextOfLatestToast()));
        ViewPager pager = activity.findViewById(R.id.tablayout_viewpager);
        assertTrue(ids(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerview)).isEmpty());
    }
}
