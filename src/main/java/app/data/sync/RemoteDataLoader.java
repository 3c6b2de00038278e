/*
 * Reads JSON arrays kept as preference strings, turns each array element into a JsonRecord and
 * groups the records into lists keyed by feed name. loadAndMergeEntries is the entry point: it
 * loads two sources, either every known key of a namespace (loadEntriesForKey, filtered by
 * retainKnownKeys, then convertStringValues) or one composed store key (loadEntries). It then
 * joins the two results with mergeEntries. Every path parses through parseRecordsInto, which adds
 * a feed only when its string holds a non-empty JSON array.
 */
package app.data.sync;

import android.content.Context;
import android.text.TextUtils;

import app.io.CacheFiles;
import app.log.ErrorLogger;
import app.payload.JsonRecord;
import app.prefs.PrefsHelper;
import app.store.AppFacade;

import com.gardalix.StringResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoteDataLoader {
    public static Map<String, List<JsonRecord>> loadEntries(Context context, String namespace, String key){
        String jsonString = PrefsHelper.getString(context, namespace,key,"");
        Map<String, List<JsonRecord>> retMap = new HashMap<String, List<JsonRecord>>();
        // The result is keyed by the preference key itself; an empty, missing or malformed string
        // leaves the map empty rather than adding an empty list.
        parseRecordsInto(key, jsonString, retMap);
        return retMap;
    }

    private static Map<String, List<JsonRecord>> convertStringValues(Map<String, ?> rawMap) {
        Map<String, List<JsonRecord>> retMap = new HashMap<String, List<JsonRecord>>();
        for (Map.Entry<String,?> next : rawMap.entrySet()) {
            String entryKey = next.getKey();
            Object entryValue = next.getValue();
            // Preference values of other types, such as booleans or numbers, are skipped, so they
            // never reach the JSON parser.
            if(!(entryValue instanceof String)) { continue; }

            parseRecordsInto(entryKey, (String) entryValue, retMap);
        }
        return retMap;
    }

    public static Map<String, List<JsonRecord>> loadEntriesForKey(Context context, String namespace) {
        // A null context yields null, not an empty map.
        if (context == null) { return null;  }
        Map<String, ?> rawMap = PrefsHelper.getAll(context, namespace);
        // Keys missing from AppFacade.getKeys() are dropped before any parsing.
        retainKnownKeys(rawMap);
        return convertStringValues(rawMap);
    }

    public static Map<String, List<JsonRecord>> loadAndMergeEntries(Context context, String namespace, String key){
        Map<String, List<JsonRecord>> managersForKey;
        Map<String, List<JsonRecord>> intelforKey;
        String memId = StringResolver.resolve("");
        // Whole namespaces are loaded when the key equals the resolved id or no namespace is
        // given; otherwise a single key built from namespace and key is read from each source.
        if(memId.equals(key) || TextUtils.isEmpty(namespace)) {
            ErrorLogger.process(StringResolver.resolve(""),StringResolver.resolve(""));
            managersForKey = loadEntriesForKey(context, StringResolver.resolve(""));
            intelforKey = loadEntriesForKey(context, StringResolver.resolve(""));
        }
        else {
            String storeKey = CacheFiles.buildParams(namespace, key);
            managersForKey = loadEntries(context, StringResolver.resolve(""), storeKey);
            intelforKey = loadEntries(context, StringResolver.resolve(""), storeKey);
        }
        return mergeEntries(managersForKey, intelforKey);
    }

    // Appends the second map's records to the first map's lists, key by key; feeds only the second map has are kept.
    private static Map<String, List<JsonRecord>> mergeEntries(Map<String, List<JsonRecord>> managersForKey,
                                                              Map<String, List<JsonRecord>> intelforKey) {
        // If only one side has entries, that same map object is returned rather than a copy.
        if(managersForKey.size() == 0 && intelforKey.size() == 0) {
            return new HashMap<String, List<JsonRecord>>();
        }
        if(managersForKey.size() == 0) {
            return intelforKey;
        }
        else if(intelforKey.size() == 0) {
            return managersForKey;
        }

        // Seeding with the second map keeps feeds that only it has; for example first {a:[r1]} and
        // second {a:[r2], b:[r3]} give {a:[r1, r2], b:[r3]}.
        Map<String, List<JsonRecord>> retMap = new HashMap<String, List<JsonRecord>>(intelforKey);

        for (Map.Entry<String, List<JsonRecord>> next : managersForKey.entrySet()) {
            String feedName = next.getKey();
            List<JsonRecord> mergedRecords = next.getValue();
            List<JsonRecord> otherRecords = intelforKey.get(feedName);
            if (otherRecords != null) {
                // The first map's list is extended in place, so that map is changed as well as the
                // result.
                mergedRecords.addAll(otherRecords);
            }
            retMap.put(feedName, mergedRecords);
        }
        return retMap;
    }

    private static void parseRecordsInto(String feedName, String jsonString, Map<String, List<JsonRecord>> mgrMap) {
        List<JsonRecord>  managers = new ArrayList<JsonRecord>();
        JSONArray jsonArray;
        try {
            // Empty input returns before the map is touched, so the feed gets no entry.
            if (TextUtils.isEmpty(jsonString)) { return; }
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            ErrorLogger.endpoint(StringResolver.resolve(""),StringResolver.resolve(""));
            return;
        }

        // An empty array also adds no entry, so callers never see an empty list for it.
        if(0 == jsonArray.length()) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); ++i) {
            JsonRecord memmgr = new JsonRecord();
            try { memmgr.fromJson(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                ErrorLogger.endpoint(StringResolver.resolve(""),StringResolver.resolve(""));
                // A bad element is logged and skipped while the rest are kept, so "[{...}, 5]"
                // yields one record; if every element fails, an empty list is still stored.
                continue;
            }
            managers.add(memmgr);
        }

        // A list already stored under the same feed name is replaced, not extended.
        mgrMap.put(feedName, managers);
    }

    // Removes every entry whose key is not in the known key set.
    private static void retainKnownKeys(final Map<String, ?> rawMap) {
        Iterator<?> valueIter = rawMap.entrySet().iterator();
        Set<String> paramSet = CacheFiles.toKeySet(AppFacade.getKeys());
        while(valueIter.hasNext()) {
            Map.Entry<String,?> entry = (Map.Entry<String, ?>) valueIter.next();
            if(!paramSet.contains(entry.getKey())) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is being walked.
                valueIter.remove();
            }
        }
    }
}
