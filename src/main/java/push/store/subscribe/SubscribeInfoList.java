/*
 * Stores one set of SubscribeAppInfo under its own key and moves entries' actual status: setAlias
 * moves the first matching name to status 1, and setToken moves it to status 2. getSubscribeInfo
 * returns whichever entry the set's iterator yields first. setToken uses that entry to decide
 * between saving the set and clearing storage. All three methods hold EncryptedSetCache.LOCK while
 * touching items.
 */
package push.store.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.model.SubscribeAppInfo;

import java.util.Iterator;

import app.push.cache.EncryptedSetCache;
import app.push.cache.SubscribeInfoStore;

public class SubscribeInfoList extends SubscribeInfoCache implements SubscribeInfoStore {
   public SubscribeInfoList(Context context) {
      super(context);
   }

   @Override
   protected String getStorageKey() {
      return StringResolver.resolve("");
   }

   @Override
   public void setAlias(String name) {
      synchronized(EncryptedSetCache.LOCK) {
         boolean changed = false;
         // Null or empty names change nothing. Otherwise only the first entry with this name whose
         // actual status is not already 1 is updated, then the loop stops.
         if (!TextUtils.isEmpty(name)) {
            Iterator<SubscribeAppInfo> iterator = items.iterator();

            while (iterator.hasNext()) {
               SubscribeAppInfo info = iterator.next();
               if (!info.getName().equals(name) || info.getActualStatus() == 1) {
                  continue;
               }

               info.setActualStatus(1);
               changed = true;
               break;
            }
         }

         // Saving only after a change avoids rewriting storage when nothing moved.
         if (changed) {
            this.saveSet(items);
         }

      }
   }

   @Override
   public void setToken(String token) {
      synchronized(EncryptedSetCache.LOCK) {
         boolean changed = false;
         // Same search as setAlias, but for status 2: the first entry named token whose actual
         // status is not already 2.
         if (!TextUtils.isEmpty(token)) {
            Iterator<SubscribeAppInfo> iterator = items.iterator();

            while (iterator.hasNext()) {
               SubscribeAppInfo info = iterator.next();
               if (!info.getName().equals(token) || info.getActualStatus() == 2) {
                  continue;
               }

               info.setActualStatus(2);
               changed = true;
               break;
            }
         }

         if (changed) {
            SubscribeAppInfo first = this.getSubscribeInfo();
            // getSubscribeInfo takes the same lock again, which Java monitors allow on the thread
            // that already holds it.
            if (first == null) {
               return;
            }

            // Once the first entry reached its target status, the stored data is cleared.
            if (first.getActualStatus() == first.getTargetStatus()) {
               this.clearStorage();
            } else {
               // Otherwise the updated set is written back. The check looks only at the first
               // entry, not necessarily the one just changed.
               this.saveSet(items);
            }
         }

      }
   }

   @Override
   public SubscribeAppInfo getSubscribeInfo() {
      synchronized(EncryptedSetCache.LOCK) {
         Iterator<SubscribeAppInfo> iterator = items.iterator();
         if (iterator.hasNext()) {
            return iterator.next();
         }

         return null;
      }
   }
}
