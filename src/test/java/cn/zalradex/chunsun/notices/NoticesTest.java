/*
 * Robolectric tests of the notices tab: each test signs in a test user through TestSupport (or
 * skips sign-in), builds the tab host activity, switches it to the "消息" tab and reads the notice
 * lists. The helpers share the activity field, so open (or a direct build) must run before list,
 * titles or tap. Lists load asynchronously, so assertions first wait with TestSupport.waitFor
 * until the expected titles appear.
 */
package cn.zalradex.chunsun.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zalradex.chunsun.Activity.SignInActivity;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.bean.Message;

/** The notices tab: five sub-tabs, each listing its kind of message; newer ones come on top. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    /**
     * Set by open or directly by a test; list, titles and tap all read it.
     */
    private TabhostFragmentActivity activity;

    private TabLayout open(String phone) {
        TestSupport.signIn(phone, "123456");
        activity = Robolectric.buildActivity(TabhostFragmentActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("消息");
        // Idling the main looper runs the work posted by the tab switch before the TabLayout is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.tablayout_menu);
    }

    private RecyclerView list(int page) {
        ViewPager pager = activity.findViewById(R.id.tablayout_viewpager);
        // The fragment from getItem must already have its view, otherwise getView() returns null
        // and this line throws.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerview);
    }

    private List<String> titles(int page) {
        List<String> titles = new ArrayList<>();
        // The raw cast is needed because the row type is not known here; each element is then cast
        // to Message to read its title.
        for (Object m : ((BaseQuickAdapter) list(page).getAdapter()).getData()) {
            titles.add(((Message) m).getTitle());
        }
        return titles;
    }

    private void tap(int page, int position) {
        RecyclerView list = list(page);
        // Scrolling first and idling lets the row be laid out; findViewHolderForAdapterPosition
        // gives null for a row without a view, and a missing title (indexOf of -1) fails the same
        // way.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling again lets the click's dialog or activity start happen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsListTheirKindsAndNewerMessagesComeOnTop() {
        TabLayout tabs = open("13900006001");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("全部", "公告", "评论", "点赞", "审核"), names);
        TestSupport.waitFor(() -> titles(0).size() >= 3);
        // Newer messages come first, so the oldest three sit at the end: with 5 titles this
        // compares subList(2, 5).
        assertEquals(Arrays.asList("认证审核通过", "孙医生赞了《便秘用药的常见误区》", "系统维护通知"), titles(0).subList(titles(0).size() - 3, titles(0).size()));
        tabs.getTabAt(4).select();
        TestSupport.waitFor(() -> titles(4).size() > 0);
        // The fifth tab (审核) lists only the review message.
        assertEquals(Arrays.asList("认证审核通过"), titles(4));

        // another doctor comments on one of this user's articles: showing the tab again brings it on top
        String token = TestSupport.call("https://chunsun.example/api/login", null,
                "{\"phone\":\"13900006002\",\"password\":\"123456\"}").getAsJsonObject("data").get("token").getAsString();
        // The comment is made with the second user's token, so it counts as another doctor
        // commenting on this user's post.
        TestSupport.call("https://app.example/api/comment", token, "{\"post_id\":\"604\",\"content\":\"写得清楚\"}");
        // Size is taken before reselecting tab 0, so waiting for size + 1 proves the reload added
        // exactly one message, e.g. 4 becomes 5.
        int size = titles(0).size();
        tabs.getTabAt(0).select();
        TestSupport.waitFor(() -> titles(0).size() == size + 1);
        // The new comment is at index 0 because newer messages are on top.
        assertEquals("孙医生评论了《肠镜筛查从几岁开始》", titles(0).get(0));
        tabs.getTabAt(2).select();
        TestSupport.waitFor(() -> titles(2).contains("孙医生评论了《肠镜筛查从几岁开始》"));
    }

    @Test
    public void withoutSessionTheTabOpensSignIn() {
        // No signIn here, so the activity starts with no session.
        activity = Robolectric.buildActivity(TabhostFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the activities started during setup leaves getNextStartedActivity to report
        // only the one launched by the tab switch.
        shadowOf(activity).clearNextStartedActivities();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("消息");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tab opens sign-in instead of loading, so the list stays empty.
        assertTrue(titles(0).isEmpty());
    }

    @Test
    public void tappingANoticeShowsItOtherKindsOpenNothing() {
        open("13900006001");
        // Waiting until the last notice appears makes both indexOf lookups below find their rows.
        TestSupport.waitFor(() -> titles(0).contains("系统维护通知"));
        tap(0, titles(0).indexOf("孙医生赞了《便秘用药的常见误区》"));
        assertNull(ShadowDialog.getLatestDialog());
        // A like message opens neither a dialog nor another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(0, titles(0).indexOf("系统维护通知"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("系统维护通知", dialog.getTitleView().getText().toString());
        // The dialog body is the notice text, a blank line, then the publish time.
        assertTrue(dialog.getContentView().getText().toString().startsWith("本周六凌晨2点至4点系统维护。\n\n发布时间："));
    }
}
