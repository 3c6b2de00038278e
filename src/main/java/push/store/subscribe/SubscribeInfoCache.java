/*
 * Base for cached sets of SubscribeAppInfo, each holding a name with a target status and an actual
 * status. It overrides EncryptedSetCache's serialize and deserialize to turn the set into text and
 * back. Each entry is written as name, target and actual joined by a field separator and ended by
 * ITEM_SEPARATOR. load prunes entries settled at status 2 and writes the set back only when
 * something was removed. Subclasses choose the storage key and change items under
 * EncryptedSetCache.LOCK.
 */
package push.store.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.model.SubscribeAppInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.push.cache.EncryptedSetCache;
import app.channel.Logger2;

public abstract class SubscribeInfoCache extends EncryptedSetCache<SubscribeAppInfo> {
   private static final String TAG = StringResolver.resolve("");
   private static final String ITEM_SEPARATOR = StringResolver.resolve("");

   public SubscribeInfoCache(Context context) {
      super(context);
   }

   // After loading, drops every entry whose target and actual status are both 2.
   @Override
   protected void load() {
      // The parent load runs first so the pruning sees freshly loaded items. The removal then runs
      // under the same lock the subclasses use.
      super.load();
      synchronized(EncryptedSetCache.LOCK) {
         boolean changed = false;
         Iterator<SubscribeAppInfo> iterator = items.iterator();

         while (iterator.hasNext()) {
            SubscribeAppInfo info = iterator.next();
            // An entry is dropped only when both statuses are 2. An entry with target 2 and actual
            // 1 is kept.
            if (info.getTargetStatus() == 2 && info.getActualStatus() == 2) {
               iterator.remove();
               changed = true;
            }
         }

         if (changed) {
            this.saveSet(items);
         }
      }

   }

   @Override
   public Set<SubscribeAppInfo> deserialize(String data) {
      if (TextUtils.isEmpty(data)) {
         return null;
      } else {
         HashSet<SubscribeAppInfo> result = new HashSet<>();
         if (!TextUtils.isEmpty(data)) {
            String[] entries = data.trim().split(ITEM_SEPARATOR);
            int count = entries.length;

            for(int index = 0; index < count; ++index) {
               entries[index] = entries[index].trim().trim();
               String[] fields = entries[index].split(StringResolver.resolve(""));
               // An entry needs a name, a target and an actual status. Extra fields are ignored,
               // and an entry with fewer fields is dropped.
               if (fields.length >= 3) {
                  String name = fields[0];

                  SubscribeAppInfo info;
                  try {
                     // A non-numeric status throws here. That entry is logged and skipped instead
                     // of failing the whole set.
                     info = new SubscribeAppInfo(name, Integer.parseInt(fields[1]), Integer.parseInt(fields[2]));
                  } catch (Exception e) {
                     Logger2.logDebug(TAG, new StringBuilder(StringResolver.resolve("")).append(e).toString());
                     continue;
                  }

                  result.add(info);
               }
            }
         }

         return result;
      }
   }

   @Override
   public String serialize(Set<SubscribeAppInfo> set) {
      notEmpty: {
         // Null and empty sets both serialize to the empty string.
         if (set != null) {
            if (set.size() == 0) {
               break notEmpty;
            }

            StringBuffer buffer = new StringBuffer();
            Iterator<SubscribeAppInfo> iterator = set.iterator();

            while(iterator.hasNext()) {
               SubscribeAppInfo info = iterator.next();
               buffer.append(info.getName());
               buffer.append(StringResolver.resolve(""));
               buffer.append(info.getTargetStatus());
               buffer.append(StringResolver.resolve(""));
               buffer.append(info.getActualStatus());
               buffer.append(ITEM_SEPARATOR);
            }

            // Cuts off the trailing separator.
            return buffer.substring(0, buffer.length() - 2);
         }
      }

      return "";
   }
}
