package cn.jpush.android.api;

// Stand-in for the JPush SDK: the answer to setting the alias (0 is success).

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
