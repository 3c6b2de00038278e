/*
 * Builds and caches one process-wide ConfigLoader that collects statistics and sends them through
 * a Sender. The Sender's endpoint depends on the device region. getInstance creates the loader on
 * first use and also registers a broadcast receiver that flushes the loader when the network is
 * up. getInstanceWithRefresh creates the loader the same way, without the receiver, and can
 * replace its CacheSyncTask info. Both entry points share the static instance and lock on the
 * class.
 */
package com.meizu.cloud.pushsdk.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.net.http.NetworkClient;
import com.meizu.cloud.pushsdk.stats.client.CacheSyncTask;
import com.meizu.cloud.pushsdk.stats.client.ConfigLoader;
import com.meizu.cloud.pushsdk.stats.client.impl.ConfigLoaderImpl;
import com.meizu.cloud.pushsdk.stats.sender.Entry;
import com.meizu.cloud.pushsdk.stats.sender.Sender;
import com.meizu.cloud.pushsdk.stats.sender.UserUnlockState;
import com.meizu.cloud.pushsdk.stats.sender.impl.SenderImpl;
import com.meizu.cloud.pushsdk.stats.utils.AddOptionDialog;
import com.meizu.cloud.pushsdk.stats.utils.Mode;
import com.meizu.cloud.pushsdk.stats.utils.StatsLogger;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ClientFactory {
   /**
    * Guards the receiver registration so it happens at most once per process, even when several
    * threads reach the synchronized block.
    */
   private static AtomicBoolean receiverRegistered = new AtomicBoolean(false);
   /**
    * Shared by both getInstance variants. Whichever runs first decides the networkClient and
    * unlockState the Sender is built with.
    */
   private static ConfigLoader instance;

   /**
    * Sender settings: interval 1, retry count 2, and a batch size equal to the code of
    * Entry.DEFAULT.
    */
   private static Sender buildConfig(Context context, NetworkClient networkClient, UserUnlockState unlockState) {
      String endpoint = resolveRegion();
      Sender.Builder builder = new Sender.Builder(endpoint, context, SenderImpl.class);
      builder.unlockState(unlockState);
      builder.client(networkClient);
      builder.interval(1);
      builder.entry(Entry.DEFAULT);
      builder.batchSize(Entry.DEFAULT.getCode());
      builder.retryCount(2);
      return new SenderImpl(builder);
   }

   /**
    * The null check is repeated inside the lock so that two threads racing on the first call build
    * only one loader. Later arguments are ignored once the instance exists.
    */
   public static ConfigLoader getInstance(Context context, NetworkClient networkClient, UserUnlockState unlockState) {
      if(instance == null) {
         synchronized(ClientFactory.class) {
            if(instance == null) {
               Sender sender = buildConfig(context, networkClient, unlockState);
               instance = createCore(sender, null, context);
            }

            if(receiverRegistered.compareAndSet(false, true)) {
               registerReceiver(context, instance);
            }
         }
      }

      return instance;
   }

   public static ConfigLoader getInstance(Context context, UserUnlockState unlockState) {
      return getInstance(context, null, unlockState);
   }

   /**
    * Here the Sender is built with a null client and a null unlock state. When refresh is true, a
    * new CacheSyncTask replaces the loader's info on every such call, not just the first.
    */
   public static ConfigLoader getInstanceWithRefresh(Context context, boolean refresh) {
      if(instance == null) {
         synchronized(ClientFactory.class) {
            if(instance == null) {
               Sender sender = buildConfig(context, null, null);
               instance = createCore(sender, null, context);
            }
         }
      }

      DebugLogger.i(StringResolver.resolve(""), StringResolver.resolve("") + refresh);
      if(refresh) {
         CacheSyncTask info = buildInfo(context);
         instance.setInfo(info);
      }

      return instance;
   }

   /**
    * The loader starts with null info, DEFAULT mode, encoding off and 4 threads. The APK path from
    * getPackageCodePath is passed to the builder.
    */
   private static ConfigLoader createCore(Sender sender, CacheSyncTask info, Context context) {
      String name = StringResolver.resolve("");
      String packageCodePath = context.getPackageCodePath();
      ConfigLoader.Builder builder = new ConfigLoader.Builder(sender, name, packageCodePath, context, ConfigLoaderImpl.class);
      builder.mode(Mode.DEFAULT);
      builder.encode(Boolean.valueOf(false));
      builder.info(info);
      builder.threadCount(4);
      return new ConfigLoaderImpl(builder);
   }

   private static CacheSyncTask buildInfo(Context context) {
      CacheSyncTask.Builder builder = new CacheSyncTask.Builder();
      builder.context(context);
      return builder.build();
   }

   /**
    * Devices that are neither international nor India-local get the first endpoint, which is
    * logged. All others get the second.
    */
   private static String resolveRegion() {
      String endpoint = StringResolver.resolve("");
      if(!MzSystemUtils.isInternational() && !MzSystemUtils.isIndiaLocal()) {
         DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + endpoint);
         return endpoint;
      } else {
         return StringResolver.resolve("");
      }
   }

   /**
    * The receiver holds a reference to the loader. It calls flush only when isNetworkAvailable
    * reports a connection, so broadcasts without a network are ignored.
    */
   private static void registerReceiver(Context context, ConfigLoader configLoader) {
      IntentFilter filter = new IntentFilter(StringResolver.resolve(""));
      context.registerReceiver(new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            if (AddOptionDialog.isNetworkAvailable(context)) {
               StatsLogger.logEvent(StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""));
               configLoader.flush();
            }

         }
      }, filter);
   }
}
