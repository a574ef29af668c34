package cn.jpush.android.api;

// Stand-in for the JPush SDK: no push service; the device's alias (and its tags, which the app never sets)
// are kept here, and setting the alias always succeeds (code 0), answered at once.

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    /** The alias last set; the app never reads it back, a test may. */
    public static volatile String alias;
    /** The tags set; the app sets none. */
    public static final Set<String> tags = new HashSet<>();

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        callback.gotResult(0, alias, tags);
    }
}
