package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the JPush push service: no push server exists here. It only records what the app
 * gives it (debug mode, init, alias and tags per sequence) in static fields that tests can read;
 * its custom messages reach the app as the broadcast ACTION_MESSAGE_RECEIVED.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static boolean debugMode;
    public static boolean initialized;
    public static final Map<Integer, String> aliases = new HashMap<>();
    public static final Map<Integer, Set<String>> tags = new HashMap<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        aliases.put(sequence, alias);
    }

    public static void setTags(Context context, int sequence, Set<String> tagSet) {
        tags.put(sequence, tagSet);
    }
}
