/*
 * Checks the follows list and the posts screen it opens, using the rows and text helpers from
 * MineTest. page() moves the posts screen's pager to a tab and idles the main looper so that
 * page's fragment has a view, then returns the fragment's list. One test opens a followed user's
 * posts from the follows list. The other builds the posts screen with no intent; there the header
 * is hidden and the list holds only the signed-in user's own posts.
 */
package cn.zalradex.chunsun.mine;

import static cn.zalradex.chunsun.mine.MineTest.rows;
import static cn.zalradex.chunsun.mine.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zalradex.chunsun.Activity.AttentionActivity;
import cn.zalradex.chunsun.Activity.AttentionPublishActivity;
import cn.zalradex.chunsun.Adapter.TabLayoutPagerAdapter;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FollowsTest {

    static RecyclerView page(AttentionPublishActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.tablayout_viewpager);
        pager.setCurrentItem(i);
        // Without idling, a newly selected page's fragment may have no view yet, and getView()
        // would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TabLayoutPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void followsOpenTheFollowedUsersPosts() {
        TestSupport.signIn("13900080001", "123456");
        AttentionActivity follows = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        RecyclerView list = follows.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("王教授", rows(list, R.id.name).get(0));
        assertEquals("中心医院", text(list.getChildAt(0), R.id.hospital));
        // Clicking the first row records the intent used below to build that user's posts screen.
        list.getChildAt(0).performClick();

        AttentionPublishActivity posts = Robolectric.buildActivity(AttentionPublishActivity.class,
                shadowOf(follows).getNextStartedActivity()).setup().get();
        assertEquals("王教授", text(posts.getWindow().getDecorView(), R.id.name));
        RecyclerView all = page(posts, 0);
        TestSupport.waitFor(() -> all.getAdapter().getItemCount() > 0);
        // containsAll checks membership only, so the order of posts is not asserted.
        assertTrue(rows(all, R.id.name).containsAll(Arrays.asList("卒中后康复的三个阶段", "高血压防治指南更新要点")));
    }

    @Test
    public void fromTheMineTabItListsTheUsersOwnPosts() {
        // The token from signIn is used to post a thread as this user before the screen loads.
        String token = TestSupport.signIn("13900080001", "123456").getData().getToken();
        TestSupport.call("https://chunsun.example/api/article", token,
                "{\"type\":\"thread\",\"title\":\"周医生的值班心得\",\"content\":\"夜班交接要写清楚。\"}");
        AttentionPublishActivity posts = Robolectric.buildActivity(AttentionPublishActivity.class).setup().get();
        // With no intent extras there is no followed user, so the header is hidden.
        assertEquals(View.GONE, posts.findViewById(R.id.header).getVisibility());
        RecyclerView all = page(posts, 0);
        TestSupport.waitFor(() -> all.getAdapter().getItemCount() > 0);
        assertTrue(rows(all, R.id.name).contains("周医生的值班心得"));
        // A post by a followed user is absent, so this list holds only the user's own posts.
        assertFalse(rows(all, R.id.name).contains("卒中后康复的三个阶段"));
    }
}
