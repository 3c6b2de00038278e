package app.push.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.model.UnvarnishedMessage;

import app.push.cache.SubscribeInfoStore;
import app.push.cache.SubscribeStore;
import push.store.subscribe.SubscribeInfoList;
import push.store.subscribe.SubscribeStoreImpl;

/** Subscription state of the push client: the subscribed apps, the alias targets and the main-thread handler. */
final class PushManager2 {
    final SubscribeInfoStore subscribeProvider;
    final SubscribeStore aliasStore;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    PushManager2(Context context) {
        subscribeProvider = new SubscribeInfoList(context);
        aliasStore = new SubscribeStoreImpl(context);
    }

    /** Receives a pass-through message once its target checks passed. */
    interface PushCallback {
        void onMessage(UnvarnishedMessage message);
    }
}
