/*
 * Exercises the tabbed shell and its home tab. home() signs in with the given phone, shows
 * TabhostFragmentActivity through TestSupport.show and waits until the recommend list has data. It
 * stores that activity in the field that later shadow lookups read, so every test calls it first.
 * rows() turns the recommend list into strings, group headers as their type name and articles as
 * their title, so ordering can be checked by index. Tests cover the tab fragments and the exit
 * dialog, the banner and good lists compared with the index API, pull to refresh, opening articles
 * and the featured list, search, and the type dialog that leads to publishing or to certification.
 */
package cn.zalradex.chunsun.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zalradex.chunsun.Activity.AddArticleActivity;
import cn.zalradex.chunsun.Activity.ArticleActivity;
import cn.zalradex.chunsun.Activity.DiplomateActivity;
import cn.zalradex.chunsun.Activity.SearchActivity;
import cn.zalradex.chunsun.Activity.ZhuantiListActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.Fragment.ArticleFragment;
import cn.zalradex.chunsun.Fragment.MineFragment;
import cn.zalradex.chunsun.Fragment.NoticesFragment;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.bean.Article;

/** The home shell and the home tab: tabs, the index lists, search and writing an article. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by home(); started intents are read from this activity's shadow, so it must be set
     * before any click.
     */
    private TabhostFragmentActivity activity;

    private View home(String phone) {
        TestSupport.signIn(phone, "123456");
        activity = TestSupport.show(TabhostFragmentActivity.class);
        View home = activity.getSupportFragmentManager().findFragmentByTag("Today").getView();
        // The recommend list fills after setup, so callers get the view only once it has rows.
        TestSupport.waitFor(() -> recommend(home).getData().size() > 0);
        return home;
    }

    private static BaseQuickAdapter recommend(View home) {
        return (BaseQuickAdapter) ((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter();
    }

    private static List<String> rows(View home) {
        List<String> rows = new ArrayList<>();
        for (Object o : recommend(home).getData()) {
            Article a = (Article) o;
            // A non-empty type name marks a group header and an empty one marks an article, so a
            // header "news" followed by article X gives ["news", X].
            rows.add(a.getType_name().equals("") ? a.getTitle() : a.getType_name());
        }
        return rows;
    }

    @Test
    public void tabsSwitchFragmentsAndBackAsksToLeave() {
        home("13955550001");
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        Class[] fragments = {ArticleFragment.class, NoticesFragment.class, MineFragment.class};
        String[] tags = {"聚焦", "消息", "我的"};
        for (int i = 0; i < tags.length; i++) {
            tabHost.setCurrentTabByTag(tags[i]);
            // Idling lets the tab switch commit its fragment transaction before the lookup by tag.
            shadowOf(activity.getMainLooper()).idle();
            // Each tag is checked against the fragment class at the same index, so the two arrays
            // must stay aligned.
            assertTrue(fragments[i].isInstance(activity.getSupportFragmentManager().findFragmentByTag(tags[i])));
        }
        activity.onBackPressed();
        assertEquals("确定要退出该系统吗?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // Choosing no only closes the dialog, so it is expected to be gone afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeShowsIndexAndRefreshes() throws Exception {
        View home = home("13955550001");
        ConvenientBanner banner = home.findViewById(R.id.banner_ad);
        // Expected counts are read from the index API instead of being fixed in the test.
        JsonObject index = TestSupport.call("https://chunsun.example/api/index", null, null).getAsJsonObject("data");
        assertEquals(index.getAsJsonArray("banner").size(), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        BaseQuickAdapter good = (BaseQuickAdapter) ((RecyclerView) home.findViewById(R.id.h_recyclerview)).getAdapter();
        assertEquals(index.getAsJsonArray("good").size(), good.getData().size());
        assertTrue(good.getData().stream().anyMatch(a -> ((Article) a).getTitle().equals("一例急性心梗的救治")));
        List<String> rows = rows(home);
        // Each article must come after its group's header, so the header's index is less than the
        // article's.
        assertTrue(rows.indexOf("news") < rows.indexOf("高血压防治指南更新要点"));
        assertTrue(rows.indexOf("高血压防治指南更新要点") < rows.indexOf("casebook"));
        assertTrue(rows.indexOf("articles") < rows.indexOf("卒中后康复的三个阶段"));
        assertTrue(rows.indexOf("thread") < rows.indexOf("夜班后如何调整作息？"));

        // a new thread appears under its type after pull to refresh
        String token = ChunSunApplication.rh_setting_config.getString("Token", "");
        // Posting a thread with the signed-in token adds a row that only a refresh can show.
        TestSupport.call("https://chunsun.example/api/article", token,
                "{\"type\":\"thread\",\"title\":\"刷新后的新帖\",\"content\":\"内容\"}");
        // The refresh listener is held in the private mListener field, so reflection reads it and
        // calls onRefresh() the way a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipeLayout))).onRefresh();
        TestSupport.waitFor(() -> rows(home).contains("刷新后的新帖"));
        // The new thread must sit right after its header; for example, a header at 10 puts it at
        // 11.
        assertEquals(rows(home).indexOf("thread") + 1, rows(home).indexOf("刷新后的新帖"));

        // a recommend row opens its article
        RecyclerView list = home.findViewById(R.id.recyclerview);
        int position = rows(home).indexOf("卒中后康复的三个阶段");
        // Adapter positions are one more than rows() indices, so position + 1 is used. Scrolling
        // and idling make sure a view holder exists there before the click.
        list.scrollToPosition(position + 1);
        shadowOf(activity.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position + 1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        Article article = intent.getBundleExtra("current_article").getParcelable("current_article");
        assertEquals(3, article.getId());

        // the featured group comes first; its 更多 lists it, and a row there opens its article
        assertEquals(Arrays.asList("all", "新一批国家医学中心名单公布", "全国医师大会在京开幕"), rows(home).subList(0, 3));
        // Adapter position 1 is that group's header row, rows() index 0.
        list.scrollToPosition(1);
        shadowOf(activity.getMainLooper()).idle();
        BaseViewHolder header = (BaseViewHolder) list.findViewHolderForAdapterPosition(1);
        TestSupport.click(header.itemView.findViewById(R.id.more));
        ZhuantiListActivity featured = TestSupport.show(ZhuantiListActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("医者大事件", ((TextView) featured.findViewById(R.id.title_name)).getText().toString());
        RecyclerView featuredList = featured.findViewById(R.id.recyclerview);
        // The featured list must hold exactly the two rows seen under the home header.
        TestSupport.waitFor(() -> ((BaseQuickAdapter) featuredList.getAdapter()).getData().size() == 2);
        featuredList.findViewHolderForAdapterPosition(0).itemView.performClick();
        intent = shadowOf(featured).getNextStartedActivity();
        assertEquals(7, ((Article) intent.getBundleExtra("current_article").getParcelable("current_article")).getId());

        // the header's row, reused for an article, shows its publisher and time again
        recommend(home).onBindViewHolder(header, 2);
        assertEquals(View.VISIBLE, header.itemView.findViewById(R.id.publisher).getVisibility());
        assertEquals(View.VISIBLE, header.itemView.findViewById(R.id.time).getVisibility());
    }

    @Test
    public void searchButtonOpensSearch() throws Exception {
        View home = home("13955550001");
        TestSupport.click(home.findViewById(R.id.search));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the add dialog and clicks one type row. The dialog's list is measured and laid out by
     * hand so findViewHolderForAdapterPosition finds a holder, and idling runs what the click
     * posts.
     */
    private void chooseType(View home, int row) throws Exception {
        TestSupport.click(home.findViewById(R.id.add));
        RecyclerView types = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Three types are offered.
        assertEquals(3, types.getAdapter().getItemCount());
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        types.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void certifiedUserPublishesAnArticle() throws Exception {
        View home = home("13955550001");
        // For this certified user, row 1 starts the publishing screen.
        chooseType(home, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddArticleActivity.class.getName(), intent.getComponent().getClassName());
        AddArticleActivity add = Robolectric.buildActivity(AddArticleActivity.class, intent).setup().get();
        assertEquals("发布专栏", ((TextView) add.findViewById(R.id.title_name)).getText().toString());

        // Publishing checks the title first and the content second, so each missing field gives
        // its own toast in that order.
        TestSupport.click(add.findViewById(R.id.publish));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.article_title)).setText("儿童发热的处理");
        TestSupport.click(add.findViewById(R.id.publish));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.article_content)).setText("<p>先测体温。</p>");
        TestSupport.click(add.findViewById(R.id.publish));
        // The activity finishing marks a successful publish, after which the article must appear
        // in recommand.articles of the index API.
        TestSupport.waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String index = TestSupport.call("https://chunsun.example/api/index", null, null)
                .getAsJsonObject("data").getAsJsonObject("recommand").get("articles").toString();
        assertTrue(index.contains("儿童发热的处理"));
    }

    @Test
    public void uncertifiedUserIsOfferedCertification() throws Exception {
        // For this uncertified user, row 0 opens a certification dialog instead of starting an
        // activity.
        View home = home("13955550002");
        chooseType(home, 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("继续认证", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        // The positive button, continue certification, starts DiplomateActivity.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(DiplomateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
