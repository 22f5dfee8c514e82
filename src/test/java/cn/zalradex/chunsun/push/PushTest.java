package cn.zalradex.chunsun.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.TestSupport;

/** Push: the alias and department tag of the saved user, and custom messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void startWithSavedUserSetsAliasAndDepartmentTag() {
        TestSupport.signIn("13900004001", "123456");
        // the app starts again, with that user saved
        ((ChunSunApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("13900004001", JPushInterface.aliases.get(ChunSunApplication.sequence));
        assertEquals(Collections.singleton("depts_11"), JPushInterface.tags.get(ChunSunApplication.sequence));
    }

    @Test
    public void customMessageShowsOnTheHomeShell() {
        TestSupport.signIn("13900004001", "123456");
        TestSupport.show(TabhostFragmentActivity.class);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您的认证已通过").putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收到一条消息了", ShadowToast.getTextOfLatestToast());
    }
}
