/*
 * Robolectric tests of push setup and push messages. The JPushInterface used here records aliases
 * and tags in static maps keyed by ChunSunApplication.sequence, and a custom message reaches the
 * app as an ACTION_MESSAGE_RECEIVED broadcast. The second test reads private fields by reflection
 * to check that a screen's message receiver is registered while the screen lives and is removed
 * once it is destroyed.
 */
package cn.zalradex.chunsun.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.TestSupport;
import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.jpush.LocalBroadcastManager;

/** Push: the alias and department tag of the saved user, and custom messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void startWithSavedUserSetsAliasAndDepartmentTag() {
        TestSupport.signIn("13900004001", "123456");
        // the app starts again, with that user saved
        ((ChunSunApplication) RuntimeEnvironment.getApplication()).onCreate();
        // The alias is the signed-in phone number, stored under the application's sequence.
        assertEquals("13900004001", JPushInterface.aliases.get(ChunSunApplication.sequence));
        // The tag set for this user holds exactly one entry, depts_11.
        assertEquals(Collections.singleton("depts_11"), JPushInterface.tags.get(ChunSunApplication.sequence));
    }

    @Test
    public void customMessageShowsOnTheHomeShell() throws Exception {
        TestSupport.signIn("13900004001", "123456");
        ActivityController<TabhostFragmentActivity> home = Robolectric.buildActivity(TabhostFragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您的认证已通过").putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        // Idling delivers the broadcast so the receiver can show its toast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收到一条消息了", ShadowToast.getTextOfLatestToast());

        // a closed screen no longer receives messages
        Field receiver = BaseAppCompatActivity.class.getDeclaredField("mMessageReceiver");
        // Both fields are private, so access must be opened before reading them.
        receiver.setAccessible(true);
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        // The map is read once; the later assertFalse relies on the manager changing this same map
        // rather than replacing it.
        Map<?, ?> registered = (Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(home.get()));
        Object homeReceiver = receiver.get(home.get());
        assertTrue(registered.containsKey(homeReceiver));
        // Taking the screen through pause, stop and destroy must unregister its receiver, so the
        // key disappears from the map.
        home.pause().stop().destroy();
        assertFalse(registered.containsKey(homeReceiver));
    }
}
