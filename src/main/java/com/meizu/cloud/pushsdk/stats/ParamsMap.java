/*
 * A general-purpose statistics Params backed by a HashMap with free-form keys. The put methods
 * skip null values and log them rather than throwing. Only putString also skips empty strings.
 * toString and estimateSize both work from the JSON form of the map.
 */
package com.meizu.cloud.pushsdk.stats;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushsdk.stats.utils.AddOptionDialog;
import com.meizu.cloud.pushsdk.stats.utils.StatsLogger;

import java.util.HashMap;
import java.util.Map;

public class ParamsMap implements Params {
   private final HashMap<String, Object> map = new HashMap<>();
   private final String TAG = ParamsMap.class.getSimpleName();

   @Override
   public Map getMap() {
      return this.map;
   }

   @Override
   public void putString(String key, String value) {
      // Null and empty strings are both rejected, so "" is never stored. The key is logged
      // instead.
      if(value != null && !value.isEmpty()) {
         this.map.put(key, value);
      } else {
         StatsLogger.log(this.TAG,  StringResolver.resolve("") + key);
      }

   }

   @Override
   public long estimateSize() {
      // Converts the whole map to JSON on every call, so its cost grows with the number of
      // entries.
      return AddOptionDialog.byteSize(this.toString());
   }

   public void putObject(String key, Object value) {
      // Unlike putString, an empty string is stored here, because only null is rejected.
      if(value == null) {
         StatsLogger.log(this.TAG, StringResolver.resolve("") + key);
      } else {
         this.map.put(key, value);
      }

   }

   public void putAll(Map<String, Object> values) {
      if(values == null) {
         StatsLogger.log(this.TAG, StringResolver.resolve(""));
      } else {
         // Entries from values overwrite existing keys of the same name.
         this.map.putAll(values);
      }

   }

   @Override
   public String toString() {
      return AddOptionDialog.toJson(this.map).toString();
   }
}
