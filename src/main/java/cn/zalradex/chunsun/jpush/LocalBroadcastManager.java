/*
 * Keeps one process-wide registry of receivers and their filters. sendBroadcast matches only the
 * action, not data or categories. It posts each matching onReceive to the main looper, so delivery
 * happens later and the sender never runs a receiver itself.
 */
package cn.zalradex.chunsun.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 进程内广播：按 action 匹配已注册的接收者，在主线程上投递
 */
public class LocalBroadcastManager {
    private static LocalBroadcastManager mInstance;
    /**
     * Application context, so the singleton holds no screen; it is also the context handed to
     * every receiver.
     */
    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * LinkedHashMap keeps registration order for delivery, and registering the same receiver again
     * replaces its filter.
     */
    private final Map<BroadcastReceiver, IntentFilter> mReceivers = new LinkedHashMap<>();

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        mReceivers.remove(receiver);
    }

    /**
     * @return 是否有接收者匹配
     */
    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean sent = false;
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : new ArrayList<>(mReceivers.entrySet())) {
            if (entry.getValue().hasAction(intent.getAction())) {
                final BroadcastReceiver receiver = entry.getKey();
                // The receiver is captured now, so one unregistered before the post runs still
                // gets this message.
                mHandler.post(() -> receiver.onReceive(mAppContext, intent));
                sent = true;
            }
        }
        return sent;
    }
}
