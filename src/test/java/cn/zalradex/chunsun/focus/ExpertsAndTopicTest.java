/*
 * Robolectric tests for an expert's post list and a topic's article list. Both screens are started
 * with intent extras. The tests wait for the lists to load, read row ids from the adapters and tap
 * rows to check the intent that opens an article. An unknown topic must show the server's message
 * and leave the list empty.
 */
package cn.zalradex.chunsun.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.zalradex.chunsun.Activity.ArticleActivity;
import cn.zalradex.chunsun.Activity.AttentionPublishActivity;
import cn.zalradex.chunsun.Activity.ZhuantiListActivity;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.bean.Article;
import cn.zalradex.chunsun.bean.User;

/** An expert's posts (SpecialFragment) and a topic's articles (ZhuantiListActivity). */
@RunWith(RobolectricTestRunner.class)
public class ExpertsAndTopicTest {

    /**
     * Starts the expert screen with the user parcelled under the User extra and runs it through
     * setup.
     */
    private static AttentionPublishActivity expert(User expert) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionPublishActivity.class).putExtra("User", expert);
        return Robolectric.buildActivity(AttentionPublishActivity.class, intent).setup().get();
    }

    /**
     * Reads the list inside the pager fragment at index i; the fragment's view must already exist,
     * or getView returns null.
     */
    private static RecyclerView page(Activity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.tablayout_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void expertPostsListAndOpenTheArticle() {
        // The expert's own sign-in only yields its User object. The second sign-in makes a
        // different account the viewer.
        User expert = TestSupport.signIn("13900006001", "123456").getData().getUser();
        TestSupport.signIn("13900006002", "123456");
        AttentionPublishActivity activity = expert(expert);
        RecyclerView list = page(activity, 0);
        // Waits until both seeded posts 607 and 601 are in the adapter data, not merely on screen.
        TestSupport.waitFor(() -> FocusTabTest.ids(list).containsAll(Arrays.asList(607, 601)));
        // Scrolling to the top and idling the main looper lays out row 0, so its view holder
        // exists.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("周专家", ((TextView) row.findViewById(R.id.publisher)).getText().toString());

        // The tap position is looked up by id, so the test does not rely on the list order.
        int position = FocusTabTest.ids(list).indexOf(603);
        Intent intent = FocusTabTest.tap(activity, list, position);
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        Article article = intent.getBundleExtra("current_article").getParcelable("current_article");
        assertEquals("慢性胃炎的饮食建议", article.getTitle());
    }

    @Test
    public void topicListsItsArticlesUnderItsNameRefreshesAndOpens() throws Exception {
        TestSupport.signIn("13900006002", "123456");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZhuantiListActivity.class)
                .putExtra("TopicName", "消化健康专题").putExtra("TopicId", "601");
        ZhuantiListActivity activity = Robolectric.buildActivity(ZhuantiListActivity.class, start).setup().get();
        assertEquals("消化健康专题", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        assertEquals(Arrays.asList(605, 603, 601), FocusTabTest.ids(list));

        // A refresh must reload the same three articles without duplicating them.
        FocusTabTest.pullDown(swipe);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        assertEquals(Arrays.asList(605, 603, 601), FocusTabTest.ids(list));

        Intent intent = FocusTabTest.tap(activity, list, 1);
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(603, ((Article) intent.getBundleExtra("current_article").getParcelable("current_article")).getId());
    }

    @Test
    public void unknownTopicShowsTheServersMessage() {
        TestSupport.signIn("13900006002", "123456");
        // No TopicId extra is given, and the server's 专题不存在 reply must appear as a toast.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZhuantiListActivity.class).putExtra("TopicName", "专题");
        ZhuantiListActivity activity = Robolectric.buildActivity(ZhuantiListActivity.class, start).setup().get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        assertEquals("专题不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(FocusTabTest.ids(activity.findViewById(R.id.recyclerview)).size() > 0);
    }
}
