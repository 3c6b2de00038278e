/*
 * A statistics Params record holding a key and a value, stored in one map under two fixed entries.
 * The constructor runs withKey and then withValue. getMap, toString and estimateSize all read that
 * same map, the last two through its JSON form.
 */
package com.meizu.cloud.pushsdk.stats;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushsdk.stats.utils.AddOptionDialog;
import com.meizu.cloud.pushsdk.stats.utils.Preconditions;
import com.meizu.cloud.pushsdk.stats.utils.StatsLogger;

import java.util.HashMap;
import java.util.Map;

public class ChainedParams implements Params {
   private final HashMap<String, Object> map = new HashMap<>();
   private final String TAG = ChainedParams.class.getSimpleName();

   /**
    * The key must pass the non-null and non-empty checks in withKey. A null value leaves only the
    * key entry in the map.
    */
   public ChainedParams(String key, Object value) {
      this.withKey(key);
      this.withValue(value);
   }

   @Override
   public Map<String, Object> getMap() {
      return this.map;
   }

   @Override
   @Deprecated
   public void putString(String key, String value) {
      // Does not touch the map; it only logs. Callers must use withKey and withValue instead.
      StatsLogger.log(this.TAG, StringResolver.resolve(""));
   }

   @Override
   public long estimateSize() {
      return AddOptionDialog.byteSize(this.toString());
   }

   public ChainedParams withValue(Object value) {
      if(value == null) {
         // A null value does not remove an earlier one, so a value set before stays in the map.
         return this;
      } else {
         this.map.put(StringResolver.resolve(""), value);
         return this;
      }
   }

   public ChainedParams withKey(String key) {
      Preconditions.checkNotNull(key, StringResolver.resolve(""));
      Preconditions.checkArgument(!key.isEmpty(), StringResolver.resolve(""));
      // The key always goes under the same entry, so calling withKey again replaces the previous
      // key.
      this.map.put(StringResolver.resolve(""), key);
      return this;
   }

   @Override
   public String toString() {
      return AddOptionDialog.toJson(this.map).toString();
   }
}
