/*
 * Reads integer report settings through com.tencent.open.utils.f, treating zero as unset and
 * substituting 100 for a keyed lookup or 2 for the unkeyed default.
 */
package com.tencent.open.report;

import com.gardalix.StringResolver;

public class ConfigValues {

  public static int getConfigValue(String key) {
    // Without a value from e.a(), no setting is read and 100 is returned.
    if (com.tencent.open.utils.e.a() == null)
      return 100;

    int to_report_rate =
        com.tencent.open.utils.f.a(com.tencent.open.utils.e.a(), key).a(
            StringResolver.resolve(""));
    if (to_report_rate == 0) {
      to_report_rate = 100;
    }
    return to_report_rate;
  }

  public static int getDefaultConfigValue() {
    int to_report_rate =
        com.tencent.open.utils.f.a(com.tencent.open.utils.e.a(), null).a(StringResolver.resolve(""));
    if (to_report_rate == 0) {
      to_report_rate = 2;
    }
    return to_report_rate;
  }

}
