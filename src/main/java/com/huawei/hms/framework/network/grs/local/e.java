/*
 * Chooses a country string from a GrsBaseInfo according to a source string. a returns null for an
 * empty source and a fixed resolved value for either of two resolved source names, and otherwise
 * delegates to b. b splits the source, trims each token, and maps each of the three names in set a
 * to the serving, registration or issue country of grsBaseInfo, returning the first non-empty one
 * found.
 */
package com.huawei.hms.framework.network.grs.local;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class e {
    private static final String b = "";
    /**
     * Unmodifiable set of the three source tokens b accepts; a token outside it is skipped.
     */
    public static final Set<String> a =
        Collections.unmodifiableSet(new HashSet<String>(16) {
            {
                add(StringResolver.resolve(""));
                add(StringResolver.resolve(""));
                add(StringResolver.resolve(""));
            }
    });

    public static String a(String countrySource, GrsBaseInfo grsBaseInfo) {
        // TextUtils.isEmpty is true for null too, so a null source never reaches split.
        if (TextUtils.isEmpty(countrySource)) {
            Logger.w(b, StringResolver.resolve(""));
            return null;
        } else if (StringResolver.resolve("").equals(countrySource) ||
            StringResolver.resolve("").equals(countrySource)) {
            Logger.v(b, StringResolver.resolve(""));
            return StringResolver.resolve("");
        } else {
            return b(countrySource, grsBaseInfo);
        }
    }

    private static String b(String countrySource, GrsBaseInfo grsBaseInfo) {
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();

        // the first listed source that has a non-empty country wins
        for (String country : countrySource.split(StringResolver.resolve(""))) {
            if (a.contains(country.trim())) {
                if (StringResolver.resolve("").equals(country.trim()) &&
                    !TextUtils.isEmpty(serCountry)) {
                    return serCountry;
                } else if (StringResolver.resolve("").equals(country.trim()) &&
                    !TextUtils.isEmpty(regCountry)) {
                    return regCountry;
                } else if (StringResolver.resolve("").equals(country.trim()) &&
                    !TextUtils.isEmpty(issueCountry)) {
                    return issueCountry;
                }
            }
        }
        // An empty string, not null, signals that no listed source gave a country.
        return "";
    }
}
