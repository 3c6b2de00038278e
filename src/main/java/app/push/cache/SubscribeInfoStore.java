/*
 * Default methods route buildParams() to getSubscribeInfo, buildParams(String) to setAlias and
 * process(String) to setToken, so implementers supply only the three abstract methods.
 */
package app.push.cache;

import com.vivo.push.model.SubscribeAppInfo;

public interface SubscribeInfoStore {
    SubscribeAppInfo getSubscribeInfo();

    void setAlias(String str);

    void setToken(String str);

    // the names the subscription tasks call these by
    default SubscribeAppInfo buildParams() {
        return getSubscribeInfo();
    }

    default void buildParams(String name) {
        setAlias(name);
    }

    default void process(String name) {
        setToken(name);
    }
}
