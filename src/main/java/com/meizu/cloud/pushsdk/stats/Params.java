/*
 * Contract for a statistics parameter set that exposes its map, accepts string entries, and
 * reports its string form and that form's estimated size.
 */
package com.meizu.cloud.pushsdk.stats;

import java.util.Map;

public interface Params {
   Map getMap();

   void putString(String key, String value);

   long estimateSize();

   @Override
   String toString();
}
