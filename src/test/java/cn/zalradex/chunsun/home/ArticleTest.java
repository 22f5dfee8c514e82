/*
 * Drives the article and video-article screens under Robolectric. Each screen is either opened
 * from the home tab's lists or built directly from an Article that TestSupport.call fetches and
 * that is wrapped in a Bundle under "current_article". openFromHome signs in before anything else,
 * so tests that use it run with a session. commentErrors never signs in for its article screens,
 * which reach the failure paths. Comments are read through the activity's recyclerview adapter,
 * and building a second activity from the same intent shows what a fresh load returns.
 */
package cn.zalradex.chunsun.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JZVideoPlayerStandard;
import cn.zalradex.chunsun.Activity.ArticleActivity;
import cn.zalradex.chunsun.Activity.VideoArticleActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.bean.Article;
import cn.zalradex.chunsun.bean.Comment;
import cn.zalradex.chunsun.bean.Index;

/** Reading an article or a video article, its comments, and posting a comment. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /** Opens the home tab, clicks an entry of one of its lists and returns the intent that starts. */
    private static Intent openFromHome(int listId, int position) {
        // Sign-in happens before the shell is built, so the activity starts with a stored session.
        TestSupport.signIn("13955550001", "123456");
        TabhostFragmentActivity tabs = Robolectric.buildActivity(TabhostFragmentActivity.class).setup().get();
        // The home tab is the fragment tagged "Today"; its view exists only after setup() has run
        // the lifecycle.
        View home = tabs.getSupportFragmentManager().findFragmentByTag("Today").getView();
        // Only the main recommend list is waited for before clicking; the other lists on the tab
        // are not waited for separately.
        TestSupport.waitFor(() -> ((BaseQuickAdapter) ((RecyclerView) home.findViewById(R.id.recyclerview))
                .getAdapter()).getData().size() > 0);
        // The banner's pages sit in its first child, so an entry is the position-th child of that
        // child. The other lists are RecyclerViews and are clicked through a view holder, which is
        // null if that position is not laid out.
        if (listId == R.id.banner_ad) {
            ((ViewGroup) ((ViewGroup) home.findViewById(listId)).getChildAt(0))
                    .getChildAt(position).performClick();
        } else {
            ((RecyclerView) home.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // The click only records the intent on the shadow; callers build the target activity from
        // it themselves.
        return shadowOf(tabs).getNextStartedActivity();
    }

    /**
     * Fails with a ClassCastException if id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Callers cast the items of this adapter's data to Comment.
     */
    private static BaseQuickAdapter comments(Activity activity) {
        return (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
    }

    /**
     * Any toast or network work comes from the commit click, so callers check toasts or wait on
     * the list afterwards.
     */
    private static void postComment(Activity activity, String content) {
        ((TextView) activity.findViewById(R.id.input_comment)).setText(content);
        activity.findViewById(R.id.commit_comment).performClick();
    }

    @Test
    public void goodArticleShowsContentAndTakesComment() {
        // Position 0 of the good list (h_recyclerview) is expected to be the case article whose
        // fields are checked below.
        Intent intent = openFromHome(R.id.h_recyclerview, 0);
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the activity the same extras the home tab sent.
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertEquals("一例急性心梗的救治", text(activity, R.id.title_name));
        assertEquals("张医生", text(activity, R.id.publisher));
        assertEquals("2026-12-02 10:30:00", text(activity, R.id.createtime));
        // trim() allows for whitespace the content view adds around the text.
        assertEquals("患者男，58岁，胸痛2小时入院。", text(activity, R.id.content).trim());

        postComment(activity, "溶栓还是介入？");
        // The new comment is read from index 0, so the adapter is expected to put new comments at
        // the top.
        TestSupport.waitFor(() -> comments(activity).getData().size() > 0);
        Comment newest = (Comment) comments(activity).getData().get(0);
        assertEquals("溶栓还是介入？", newest.getContent());
        assertEquals("恭喜，评论发布成功", ShadowToast.getTextOfLatestToast());

        // reopened, the comment is loaded from the server
        ArticleActivity again = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // A second activity starts with an empty list, so the test waits before reading the
        // reloaded comment.
        TestSupport.waitFor(() -> comments(again).getData().size() > 0);
        assertEquals("溶栓还是介入？", ((Comment) comments(again).getData().get(0)).getContent());
    }

    @Test
    public void bannerArticleIsFetchedById() {
        Intent intent = openFromHome(R.id.banner_ad, 0);
        // Banner entries carry "from" = 3; commentErrors passes the same value by hand to reach
        // the fetch-by-id path.
        assertEquals(3, intent.getIntExtra("from", 0));
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // Neither the title nor the comments are set when setup() returns, so the test waits until
        // both are present.
        TestSupport.waitFor(() -> text(activity, R.id.title_name).equals("高血压防治指南更新要点")
                && comments(activity).getData().size() > 0);
        assertEquals("王教授", text(activity, R.id.publisher));
        assertTrue(text(activity, R.id.content).contains("血压目标"));
        // The count label is the list size in parentheses; for example, 3 loaded comments give
        // "(3)".
        assertEquals("(" + comments(activity).getData().size() + ")", text(activity, R.id.commentNum));
        // The seeded comment is read from the last index, which fits new comments being placed at
        // index 0.
        Comment seeded = (Comment) comments(activity).getData().get(comments(activity).getData().size() - 1);
        assertEquals("很实用，收藏了。", seeded.getContent());
    }

    @Test
    public void commentErrors() {
        // Fetching the article straight from the API skips the home tab, so this test posts
        // without any sign-in.
        Article article = new Gson().fromJson(TestSupport.call("https://chunsun.example/api/article/3", null, null)
                .get("data"), Article.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_article", article);
        Intent intent = new Intent().putExtra("current_article", bundle);
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // An empty input is refused with its own toast.
        postComment(activity, "");
        assertEquals("没有填写评论内容", ShadowToast.getTextOfLatestToast());
        // not signed in: the server refuses the comment
        postComment(activity, "未登录的评论");
        // After the refusal toast appears, the list must still be empty, so a failed post adds
        // nothing locally.
        TestSupport.waitFor(() -> "抱歉，评论发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, comments(activity).getData().size());

        // a saved user without a department, on a video article
        ChunSunApplication.rh_setting_config.edit().putString("SelfInfo", "{\"departments\":[]}").apply();
        Article video = new Gson().fromJson(TestSupport.call("https://chunsun.example/api/article/5", null, null)
                .get("data"), Article.class);
        // Reusing the bundle replaces the earlier article under the same key.
        bundle.putParcelable("current_article", video);
        VideoArticleActivity videoActivity = Robolectric.buildActivity(VideoArticleActivity.class,
                new Intent().putExtra("current_article", bundle)).setup().get();
        // The failure toast from the article screen is still the latest one, so without the reset
        // the wait below would pass at once.
        ShadowToast.reset();
        postComment(videoActivity, "未登录的评论");
        TestSupport.waitFor(() -> "抱歉，评论发布失败".equals(ShadowToast.getTextOfLatestToast()));

        // a banner entry whose article could not be fetched
        Bundle banner = new Bundle();
        // A BannerBean holding only a related_id points at an id the server does not have, which
        // leads to the fetch-failure toast.
        banner.putParcelable("banner_data", new Gson().fromJson("{\"related_id\":9999}", Index.DataBean.BannerBean.class));
        ArticleActivity missing = Robolectric.buildActivity(ArticleActivity.class,
                new Intent().putExtra("current_article", banner).putExtra("from", 3)).setup().get();
        TestSupport.waitFor(() -> "抱歉，获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        postComment(missing, "评论");
        // With no article loaded, posting is refused on the screen itself.
        assertEquals("文章尚未加载，无法评论", ShadowToast.getTextOfLatestToast());
        TestSupport.assertNoLoopingCallback();
    }

    @Test
    public void videoArticlePlaysAndTakesComment() {
        // Signing in first lets the post below succeed, unlike in commentErrors.
        TestSupport.signIn("13955550001", "123456");
        Article article = new Gson().fromJson(TestSupport.call("https://chunsun.example/api/article/5", null, null)
                .get("data"), Article.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_article", article);
        Intent intent = new Intent().putExtra("current_article", bundle);
        // The video screen is built directly from the fetched article, not opened from the home
        // tab.
        VideoArticleActivity activity = Robolectric.buildActivity(VideoArticleActivity.class, intent).setup().get();
        assertEquals("心电图判读公开课", text(activity, R.id.title_name));
        JZVideoPlayerStandard player = activity.findViewById(R.id.videoplayer);
        // The player's URL comes from the fetched article's media.
        assertEquals("https://media-server.example/uploads/medias/ecg.mp4", player.getCurrentUrl());

        postComment(activity, "讲得清楚");
        TestSupport.waitFor(() -> comments(activity).getData().size() > 0);
        assertEquals("讲得清楚", ((Comment) comments(activity).getData().get(0)).getContent());
        // Reopening with the same intent checks that the posted comment is loaded again and that
        // the count label matches the loaded list.
        VideoArticleActivity again = Robolectric.buildActivity(VideoArticleActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> comments(again).getData().size() > 0);
        assertEquals("(" + comments(again).getData().size() + ")", text(again, R.id.commentNum));
    }
}
