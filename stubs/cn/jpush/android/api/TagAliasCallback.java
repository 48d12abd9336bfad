// Stand-in for the JPush SDK's tag/alias callback (cn.jpush.android.api; the SDK is not served by Maven Central).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
