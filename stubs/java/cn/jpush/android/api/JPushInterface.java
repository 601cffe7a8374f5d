// Stand-in for the JPush push service (not served here): keeps the push state in static fields, receives nothing, no network.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * The state a real push client would register with its server is only kept here, so a test can
 * read what the app asked for.
 */
public class JPushInterface {

    private static boolean stopped;
    private static String alias;

    private JPushInterface() {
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
     * Keeps the alias and answers success (0) at once, on the caller's thread.
     */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
            TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, newTags);
        }
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }

}
