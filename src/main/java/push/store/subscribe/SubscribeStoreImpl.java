/*
 * Keeps another SubscribeAppInfo set under its own storage key and exposes it through
 * SubscribeStore. getTargetAppNames lists the names whose target status is 1. setAppsInactive and
 * setAppsActive move the actual status of the named entries to 2 or 1, and save once after any
 * change. All access to items holds EncryptedSetCache.LOCK.
 */
package push.store.subscribe;

import android.content.Context;

import com.gardalix.StringResolver;
import com.vivo.push.model.SubscribeAppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.push.cache.EncryptedSetCache;
import app.push.cache.SubscribeStore;

public final class SubscribeStoreImpl extends SubscribeInfoCache implements SubscribeStore {
   public SubscribeStoreImpl(Context context) {
      super(context);
   }

   private ArrayList<String> collectTargetNames() {
      synchronized(EncryptedSetCache.LOCK) {
         // A fresh list is built under the lock, so callers get a snapshot that later changes to
         // items won't alter. Null entries are skipped.
         ArrayList<String> names = new ArrayList<>();

         for (SubscribeAppInfo info : items) {
            if (info != null && info.getTargetStatus() == 1) {
               names.add(info.getName());
            }
         }

         return names;
      }
   }

   @Override
   protected final String getStorageKey() {
      return StringResolver.resolve("");
   }

   @Override
   public final List getTargetAppNames() {
      return this.collectTargetNames();
   }

   @Override
   public final void setAppsInactive(Set<String> names) {
      synchronized(EncryptedSetCache.LOCK) {
         boolean changed = false;

         // names must not be null. Every entry with a matching name is handled, not just the
         // first, and the iterator lets entries be removed during the scan.
         for (String name : names) {
            Iterator<SubscribeAppInfo> iterator = items.iterator();

            while (iterator.hasNext()) {
               SubscribeAppInfo info = iterator.next();
               if (name.equals(info.getName()) && info.getActualStatus() != 2) {
                  // An entry whose target is already 2 would end up at 2 and 2, which load prunes
                  // anyway, so it is removed now instead of updated.
                  if (info.getTargetStatus() == 2) {
                     iterator.remove();
                  } else {
                     info.setActualStatus(2);
                  }

                  changed = true;
               }
            }
         }

         if (changed) {
            this.saveSet(items);
         }

      }
   }

   @Override
   public final void setAppsActive(Set<String> names) {
      synchronized(EncryptedSetCache.LOCK) {
         boolean changed = false;

         for (String name : names) {
            // Unlike setAlias, this gives every entry with a matching name actual status 1.
            // Nothing is removed, so a for-each loop is enough.
            for (SubscribeAppInfo info : items) {
               if (name.equals(info.getName()) && info.getActualStatus() != 1) {
                  info.setActualStatus(1);
                  changed = true;
               }
            }
         }

         if (changed) {
            this.saveSet(items);
         }

      }
   }
}
