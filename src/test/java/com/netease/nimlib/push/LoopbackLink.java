package com.netease.nimlib.push;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.push.net.lbs.LbsServerList;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: the SDK started with its IM link pointed at a loopback peer, and idling until the link has done something. */
public final class LoopbackLink {

    private LoopbackLink() {
    }

    /** Starts the SDK with the link's address at the loopback port and starts the link (a login then connects there). */
    public static void start(int port, String appKey) {
        SDKOptions options = new SDKOptions();
        options.appKey = appKey;
        options.serverConfig = new ServerAddresses();
        options.serverConfig.defaultLink = "127.0.0.1:" + port;
        NIMClient.init(RuntimeEnvironment.getApplication(), null, options);
        LbsServerList.getInstance().reload();
        LbsServerList.getInstance().reset();
        PushManager.getInstance().start(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper, up to five seconds, until done holds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
