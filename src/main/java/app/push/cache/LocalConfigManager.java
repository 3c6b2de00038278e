/*
 * Lazily creates one process-wide instance holding the application context, a TagCache and a
 * KeyValueStore, and answers config questions by reading values from them. Every KeyValueStore
 * read goes through getKeyValueStore, which reloads the store first, so each answer reflects the
 * current stored data. The two tag queries also reload the TagCache before reading it. Unparsable
 * numbers are printed and then treated as 0 or as no match.
 */
package app.push.cache;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.model.a;

public class LocalConfigManager implements PushIdProvider {
   /**
    * volatile lets the double-checked locking in getInstance publish a fully built instance to
    * other threads.
    */
   private static volatile LocalConfigManager instance = null;
   private static final Object LOCK;
   private Context context;
   private TagCache tagCache;
   private KeyValueStore keyValueStore;

   static {
      StringResolver.resolve("");
      LOCK = new Object();
   }

   private LocalConfigManager(Context context) {
      // Keeping only the application context stops the singleton from holding on to an Activity
      // for its whole lifetime.
      this.context = context.getApplicationContext();
      this.tagCache = new TagCache(this.context);
      this.keyValueStore = new KeyValueStore(this.context);
   }

   private KeyValueStore getKeyValueStore() {
      // An existing store is reloaded before each read so the values are current.
      if (this.keyValueStore == null) {
         this.keyValueStore = new KeyValueStore(this.context);
      } else {
         this.keyValueStore.load();
      }

      return this.keyValueStore;
   }

   private void ensureTagCache() {
      if (this.tagCache == null) {
         this.tagCache = new TagCache(this.context);
      } else {
         this.tagCache.load();
      }

   }

   public static LocalConfigManager getInstance(Context context) {
      // The second check inside the lock stops two threads that both saw null from building two
      // instances. Only the context from the first call is ever kept.
      if (instance == null) {
         synchronized(LOCK) {
            if (instance == null) {
               instance = new LocalConfigManager(context);
            }
         }
      }

      return instance;
   }

   // The stored value is a bit mask; bit 4 turns the switch on.
   public boolean isSwitchOn() {
      boolean result = false;
      String value = this.getKeyValueStore().getValue(StringResolver.resolve(""));

      int flags;
      parsed: {
         if (!TextUtils.isEmpty(value)) {
            try {
               flags = Integer.parseInt(value);
               break parsed;
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         }

         flags = 0;
      }

      // A stored "6" gives 6 & 4 = 4, so the result is true. A stored "3" gives 0, and a missing
      // or non-numeric value is treated as 0, so both give false.
      if ((flags & 4) != 0) {
         result = true;
      }

      return result;
   }

   public void clearSubscribeCache() {
      this.tagCache.clear();
   }

   public boolean isAppAllowed() {
      this.ensureTagCache();
      String packageName = this.context.getPackageName();
      // With no entry for this package the app counts as allowed. With an entry, only a value
      // equal to the resolved string allows it.
      boolean result = true;
      a entry = this.tagCache.findEntry(packageName);
      if (entry != null) {
         result = StringResolver.resolve("").equals(entry.b());
      }

      return result;
   }

   public boolean isSubscribeAllowed() {
      this.tagCache.load();
      return TagCache.isFlagSet(this.tagCache.getIntValue());
   }

   public int getConfigInt() {
      KeyValueStore store = this.getKeyValueStore();

      try {
         String value = store.getValue(StringResolver.resolve(""));
         if (!TextUtils.isEmpty(value)) {
            try {
               // Missing or non-numeric values fall through to 0, so callers can't tell a stored 0
               // from an absent value.
               return Integer.parseInt(value);
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         }
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

      return 0;
   }

   @Override
   public boolean isExpired(long id) {
      String value = this.getKeyValueStore().getValue(StringResolver.resolve(""));
      if (!TextUtils.isEmpty(value)) {
         // Each part is compared as a number. For a value listing 12, x and 34, id 34 matches
         // after the error for x is printed and that part is skipped.
         for (String part : value.split(StringResolver.resolve(""))) {
            try {
               if (!TextUtils.isEmpty(part) && Long.parseLong(part) == id) {
                  return true;
               }
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         }
      }

      return false;
   }

   @Override
   public String getRegId() {
      return this.getKeyValueStore().getValue(StringResolver.resolve(""));
   }

   /** The stored debug switch of the client. */
   public String path() {
      return this.getKeyValueStore().getValue(StringResolver.resolve(""));
   }

   public boolean isSubscribeFlag(int flags) {
      return TagCache.isFlagSet(flags);
   }
}
