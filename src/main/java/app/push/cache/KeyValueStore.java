/*
 * Holds a list of entries of type a that ListCache loads from storage under the key returned by
 * getStorageKey. The stored text is Base64 decoded and decrypted by decrypt, then split into
 * entries by parseEntries. getValue scans the loaded items under the shared ListCache lock, so its
 * answer reflects whatever the last load produced.
 */
package app.push.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.gardalix.StringResolver;
import com.vivo.push.model.a;

import java.util.ArrayList;
import java.util.List;

import app.channel.CipherUtil;
import app.channel.Logger2;

public final class KeyValueStore extends ListCache<a> {
   public KeyValueStore(Context context) {
      super(context);
   }

   @Override
   final String decrypt(String base64) throws Exception {
      // Flag 2 is Base64.NO_WRAP. The key and IV come from emptyKey and emptyIv, turned into
      // strings by CipherUtil, and the plain bytes are read with the charset name StringResolver
      // returns.
      return new String(CipherUtil.decryptAes(CipherUtil.bytesToString(emptyKey), CipherUtil.bytesToString(emptyIv), Base64.decode(base64, 2)), StringResolver.resolve(""));
   }

   @Override
   public final List<a> parseEntries(String data) {
      // Null or empty input yields null rather than an empty list.
      if (TextUtils.isEmpty(data)) {
         return null;
      } else {
         List<a> entries = new ArrayList<>();
         String[] lines = data.trim().split(StringResolver.resolve(""));

         for (String line : lines) {
            String entryText = line.trim();
            String[] parts = entryText.trim().split(StringResolver.resolve(""));
            // Lines with fewer than two parts have no value and are dropped without logging.
            if (parts.length >= 2) {
               String key = parts[0];

               a entry;
               try {
                  // The value is everything after the key and its separator.
                  entry = new a(key, entryText.substring(key.length() + 1));
               } catch (Exception e) {
                  // A line whose entry can't be built is logged and skipped, so one bad line
                  // doesn't lose the rest.
                  Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(e).toString());
                  continue;
               }

               entries.add(entry);
            }
         }

         return entries;
      }
   }

   public final String getValue(String key) {
      synchronized(ListCache.LOCK) {
         // The first entry whose a() is non-empty and equals key wins. Null means no match, which
         // is also the result when key is null.
         for (a entry : items) {
            if (!TextUtils.isEmpty(entry.a()) && entry.a().equals(key)) {
               return entry.b();
            }
         }

         return null;
      }
   }

   @Override
   protected final String getStorageKey() {
      return StringResolver.resolve("");
   }
}
