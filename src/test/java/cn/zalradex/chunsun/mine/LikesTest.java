/*
 * Checks the likes screen, CollectActivity, whose pager holds an all tab and a cases tab. page()
 * reads each tab's list directly; unlike FollowsTest.page it neither switches the pager nor idles,
 * so it relies on both page fragments having views after setup(). The first test compares titles
 * and reader counts and opens a liked case. The second breaks the stored Token and then also sets
 * Refresh_TTL to reach the sign-in paths.
 */
package cn.zalradex.chunsun.mine;

import static cn.zalradex.chunsun.mine.MineTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.zalradex.chunsun.Activity.ArticleActivity;
import cn.zalradex.chunsun.Activity.CollectActivity;
import cn.zalradex.chunsun.Activity.SignInActivity;
import cn.zalradex.chunsun.Adapter.TabLayoutPagerAdapter;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.bean.Article;

@RunWith(RobolectricTestRunner.class)
public class LikesTest {

    static RecyclerView page(CollectActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.tablayout_viewpager);
        return ((TabLayoutPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void likesListTheLikedPostsByKindAndOpenThem() {
        TestSupport.signIn("13900080001", "123456");
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView all = page(activity, 0), cases = page(activity, 1);
        // The two tabs fill independently, so the wait covers both counts at once.
        TestSupport.waitFor(() -> all.getAdapter().getItemCount() == 2 && cases.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("高血压防治指南更新要点", "一例急性心梗的救治"), rows(all, R.id.name));
        // Reader counts are shown with two leading spaces; for example, 120 appears as "  120".
        assertEquals(Arrays.asList("  120", "  85"), rows(all, R.id.reader_num));
        assertEquals(Arrays.asList("一例急性心梗的救治"), rows(cases, R.id.name));

        // The cases tab's only row opens the liked case in ArticleActivity.
        cases.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        Article article = next.getBundleExtra("current_article").getParcelable("current_article");
        assertEquals("一例急性心梗的救治", article.getTitle());
    }

    @Test
    public void likesNeedAValidSession() {
        TestSupport.signIn("13900080001", "123456");
        // Overwriting the Token after sign-in makes the likes request get the sign-in toast and
        // leaves the list empty.
        ChunSunApplication.rh_setting_config.edit().putString("Token", "unknown").apply();
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, page(activity, 0).getAdapter().getItemCount());

        // With Refresh_TTL also set to 1, building the screen again starts SignInActivity.
        ChunSunApplication.rh_setting_config.edit().putLong("Refresh_TTL", 1).apply();
        activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
