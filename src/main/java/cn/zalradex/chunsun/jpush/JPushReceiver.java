/*
 * Receives JPush broadcasts and ignores all but custom messages. For those, it repackages the
 * message text and extras under the app's own action and keys. It then sends that intent through
 * the in-process LocalBroadcastManager, so a registered screen receiver gets it on the main
 * thread.
 */
package cn.zalradex.chunsun.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息转给当前界面（BaseAppCompatActivity.MessageReceiver）
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Intent msgIntent = new Intent(BaseAppCompatActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(BaseAppCompatActivity.MessageReceiver.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            msgIntent.putExtra(BaseAppCompatActivity.MessageReceiver.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
