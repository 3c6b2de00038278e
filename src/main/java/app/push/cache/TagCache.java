/*
 * A ListCache of a entries that decrypts its stored Base64 text with CipherUtil.decryptAes and
 * splits it into records of at least two pieces. It offers lookups over the loaded list.
 * getIntValue reads one fixed entry as an integer, and the static isFlagSet turns such a value
 * into a boolean. When no value exists, isFlagSet falls back to a system property.
 */
package app.push.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.gardalix.StringResolver;
import com.vivo.push.model.a;

import java.util.ArrayList;
import java.util.List;

import app.channel.ChannelUtils;
import app.channel.CipherUtil;
import app.channel.Logger2;

public final class TagCache extends ListCache<a> {
    public TagCache(Context context) {
        super(context);
    }

    @Override
    protected final String getStorageKey() {
        return StringResolver.resolve("");
    }

    @Override
    final String decrypt(String str) throws Exception {
        // Decodes with Base64.NO_WRAP (flag 2), decrypts, and rebuilds the text with a resolved
        // charset.
        return new String(CipherUtil.decryptAes(CipherUtil.bytesToString(ListCache.emptyIv), CipherUtil.bytesToString(ListCache.emptyKey), Base64.decode(str, 2)), StringResolver.resolve(""));
    }

    @Override
    public final List<a> parseEntries(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List<a> arrayList = new ArrayList();
        if (!TextUtils.isEmpty(str)) {
            // Each trimmed record must split into at least two pieces; shorter records are skipped
            // silently.
            for (String part : str.trim().split(StringResolver.resolve(""))) {
                part = part.trim();
                String[] split = part.trim().split(StringResolver.resolve(""));
                if (split.length >= 2) {
                    try {
                        // The second argument is the part after the first piece and the one
                        // character following it, so later separators stay inside it; a failing
                        // constructor skips only that record.
                        arrayList.add(new a(split[0], part.substring(split[0].length() + 1)));
                    } catch (Exception e) {
                        Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + e);
                    }
                }
            }
        }
        return arrayList;
    }

    public final a findEntry(String str) {
        // Holds the shared ListCache lock so the scan cannot interleave with load or clear;
        // returns the first match, or null.
        synchronized (ListCache.lock) {
            for (a entry : this.items) {
                if (!TextUtils.isEmpty(entry.a()) && entry.a().equals(str)) {
                    return entry;
                }
            }
            return null;
        }
    }

    public final int getIntValue() {
        a findEntry = findEntry(StringResolver.resolve(""));
        // A missing entry, an empty value or a non-numeric value all give -1.
        if (findEntry == null || TextUtils.isEmpty(findEntry.b())) {
            return -1;
        }
        try {
            return Integer.parseInt(findEntry.b());
        } catch (Exception e) {
            return -1;
        }
    }

    // -1 means no stored value; the system property decides then.
    public static boolean isFlagSet(int i) {
        // Bit 0 decides, so 3 gives true and 2 gives false; a stored -1 cannot be told apart from
        // no value.
        if (i != -1) {
            return (i & 1) != 0;
        } else {
            return ChannelUtils.getSystemProperty(StringResolver.resolve(""), StringResolver.resolve("")).equals(StringResolver.resolve(""));
        }
    }
}
