// Stand-in for the JPush push service (not served here): keeps the push state in static fields, receives nothing, no network.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * The state a real push client would register with its server is only kept here, so a test can
 * read what the app asked for.
 */
public class JPushInterface {

    private static boolean initialized;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags;

    private JPushInterface() {
    }

    /** No log to switch here. */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * Keeps the alias and tags and answers success (0) at once, on the caller's thread. A null
     * tags argument leaves the kept tags unchanged.
     */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
            TagAliasCallback callback) {
        alias = newAlias;
        if (newTags != null) {
            tags = newTags;
        }
        if (callback != null) {
            callback.gotResult(0, newAlias, newTags);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }

    /** The tags last set, or null. */
    public static Set<String> getTags() {
        return tags;
    }
}
