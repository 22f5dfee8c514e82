/*
 * A Robolectric test for the search screen. It types keywords and waits for the result panel's
 * visibility, then checks result titles read from the adapter. It covers the column filter, which
 * prefixes the box, and a history list that records past keywords newest first. Tapping a history
 * entry searches again, and tapping a result opens either a topic list or an article.
 */
package cn.zalradex.chunsun.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zalradex.chunsun.Activity.ArticleActivity;
import cn.zalradex.chunsun.Activity.SearchActivity;
import cn.zalradex.chunsun.Activity.ZhuantiListActivity;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.bean.Article;

/** Search: results for a keyword, the type filters, the history and opening a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private SearchActivity activity;

    /**
     * Titles come from the result adapter's data, so rows not yet laid out are included.
     */
    private List<String> results() {
        List<String> titles = new ArrayList<>();
        for (Object a : ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter()).getData()) {
            titles.add(((Article) a).getTitle());
        }
        return titles;
    }

    /** Types a keyword and waits until the result panel shows (or hides, when nothing matches). */
    private void type(String text, int visibility) {
        ((EditText) activity.findViewById(R.id.search_import)).setText(text);
        TestSupport.waitFor(() -> activity.findViewById(R.id.search_result).getVisibility() == visibility);
    }

    /**
     * Idling before the click lays out the row, and idling after lets any started activity be
     * recorded.
     */
    private Intent tap(int id, int position) {
        RecyclerView list = activity.findViewById(id);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchFiltersByTypeKeepsHistoryAndOpensResults() {
        TestSupport.signIn("13900006002", "123456");
        activity = TestSupport.show(SearchActivity.class);
        type("公开课", View.VISIBLE); // 公 goes out as the UTF-8 bytes E5 85 AC
        assertEquals(Arrays.asList("心电图判读公开课"), results());
        // text typed while a search is pending is searched when it answers
        EditText box = activity.findViewById(R.id.search_import);
        // 公开 is replaced at once, so the results that finally show must match 消化 alone.
        box.setText("公开");
        box.setText("消化");
        TestSupport.waitFor(() -> results().equals(Arrays.asList("消化健康专题", "消化道出血的早期信号")));

        // the column filter leaves out the topic; the case filter finds nothing here
        BaseQuickAdapter history = (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview_record)).getAdapter();
        // Choosing the column filter puts 专栏： in the box and saves the previous keyword 消化 at the
        // top of the history.
        TestSupport.click(activity.findViewById(R.id.search_column));
        assertEquals("专栏：", box.getText().toString());
        assertEquals("消化", history.getData().get(0));
        type("专栏：消化", View.VISIBLE);
        TestSupport.waitFor(() -> results().size() == 1);
        assertEquals("消化道出血的早期信号", results().get(0));
        // The case filter finds nothing for 消化, so the panel hides.
        type("病例：消化", View.GONE);

        // the history, newest first, searches again when tapped
        assertEquals("病例：消化", history.getData().get(0));
        // The entry sits below newer ones, so its position must be greater than 0.
        int position = history.getData().indexOf("消化");
        assertTrue(position > 0);
        tap(R.id.recyclerview_record, position);
        TestSupport.waitFor(() -> activity.findViewById(R.id.search_result).getVisibility() == View.VISIBLE);
        assertEquals(2, results().size());

        // The first result is the topic, which opens the topic list with its name and the string
        // id 601.
        Intent intent = tap(R.id.recyclerview, 0);
        assertEquals(ZhuantiListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("消化健康专题", intent.getStringExtra("TopicName"));
        assertEquals("601", intent.getStringExtra("TopicId"));
        // The second result is the article with id 606, which opens the article screen.
        intent = tap(R.id.recyclerview, 1);
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(606, ((Article) intent.getBundleExtra("current_article").getParcelable("current_article")).getId());
    }
}
