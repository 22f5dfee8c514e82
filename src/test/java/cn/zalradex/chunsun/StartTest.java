package cn.zalradex.chunsun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import cn.zalradex.chunsun.Activity.SignInActivity;

/** Starts the app from its launcher as the host does, and saves a picture of the first screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {

    @Test
    public void launcherShowsFourTabsAndAsksForSignIn() throws Exception {
        TabhostFragmentActivity activity = Robolectric.buildActivity(TabhostFragmentActivity.class).setup().get();
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        // Robolectric's TabHost keeps the tab specs itself (their indicators are not put in the TabWidget)
        for (String title : new String[]{"Today", "聚焦", "消息", "我的"}) {
            View indicator = shadowOf(shadowOf(tabHost).getSpecByTag(title)).getIndicatorAsView();
            assertEquals(title, ((TextView) indicator.findViewById(R.id.tab_item_layout_tv)).getText().toString());
        }
        assertEquals("Today", tabHost.getCurrentTabTag());
        // no saved session: the home tab's first call opens sign-in
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("buildDir", "target"), "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
