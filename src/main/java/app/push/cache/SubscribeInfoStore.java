package app.push.cache;

import com.vivo.push.model.SubscribeAppInfo;

public interface SubscribeInfoStore {
    SubscribeAppInfo getSubscribeInfo();

    void setAlias(String str);

    void setToken(String str);
}
