// Stand-in for HMS network-grs (Huawei's repository, not Maven Central): com.huawei.hms.framework.network.grs.GrsBaseInfo,
// the countries and app name a GRS route query is for.
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getSerCountry() { return serCountry; }
    public void setSerCountry(String serCountry) { this.serCountry = serCountry; }
    public String getRegCountry() { return regCountry; }
    public void setRegCountry(String regCountry) { this.regCountry = regCountry; }
    public String getIssueCountry() { return issueCountry; }
    public void setIssueCountry(String issueCountry) { this.issueCountry = issueCountry; }

    /** The key a query's result is cached under: app, package and countries. */
    public String getGrsParasKey(boolean withUdid, boolean withPackage, Context context) {
        StringBuilder key = new StringBuilder();
        key.append(appName == null ? "" : appName);
        if (withPackage && context != null) {
            key.append('|').append(context.getPackageName());
        }
        return key.append('|').append(serCountry).append('|').append(regCountry).append('|').append(issueCountry).toString();
    }

    /** The query parameters: the app name (or the given one) and the countries that are set. */
    public String getGrsReqParamJoint(boolean withUdid, boolean withRoam, String appName, Context context) {
        StringBuilder params = new StringBuilder();
        append(params, "appName", TextUtils.isEmpty(appName) ? this.appName : appName);
        append(params, "ser_country", serCountry);
        append(params, "reg_country", regCountry);
        append(params, "issue_country", issueCountry);
        return params.toString();
    }

    private static void append(StringBuilder params, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(key).append('=').append(value);
    }
}
