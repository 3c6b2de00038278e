/*
 * Parses the JSON local route configuration into the shared state of the base class. c fills the
 * global country-group list b, a builds the header model a, and b adds a service model for each
 * service name not seen before. The constructor runs the base loading routine on one asset name
 * plus every asset matching a pattern, and marks the data ready only when that routine reports 0.
 * Names kept in e_3 are skipped in later files, so the first file that defines a service wins.
 * Per-service country groups are parsed by the two-argument a and stored with that service, where
 * the base lookup prefers them over the global groups.
 */
package com.huawei.hms.framework.network.grs.local;

import android.content.Context;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the local route configuration in JSON form
 *
 */
public class c extends a {
    /**
     * Constructor
     *
     * @param context context
     */
    public c(Context context) {
        // d is set only here, so if no file parsed with result 0, every lookup in the base class
        // returns null.
        if (0 == a(StringResolver.decode(""), context)) {
            d = true;
        }
    }

    @Override
    public int a(String content) {
        // A fresh model replaces a before parsing, so services stored in a by an earlier call are
        // discarded; in the base parse order (c, then a, then b) services are added after this.
        a = new com.huawei.hms.framework.network.grs.local.model.a();
        try {
            JSONObject jo = new JSONObject(content);
            JSONObject header = jo.getJSONObject(StringResolver.decode(""));
            String version = header.getString(StringResolver.decode(""));
            // A missing header key makes getLong or getString throw, and the handler below returns
            // -1, which stops the base parse before services.
            long expireTime = header.getLong(StringResolver.decode(""));
            JSONArray resultCode = header.getJSONArray(StringResolver.decode(""));

            a.a(version);
            a.a(expireTime);
            List<String> codes = new ArrayList<>(16);

            // An empty result-code array fails the header with -1 even though version and expire
            // time were already set on a.
            if (resultCode == null || resultCode.length() == 0) {
                return -1;
            }

            for (int i = 0; i < resultCode.length(); i++) {
                // A non-string element makes the cast throw ClassCastException, which the
                // JSONException handler does not catch.
                String code = (String) resultCode.get(i);
                codes.add(code);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringResolver.decode(""), StringResolver.decode(""), e);
            return -1;
        }
    }

    /**
     * Parse the Country Group List
     *
     * @param resultCode resultCode
     * @param configData configData
     * @return List
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray resultCode, JSONObject configData) {
        // An empty list here means the base lookup finds no per-service groups and falls back to
        // the global map c_3.
        if (configData == null || configData.length() == 0) {
            return new ArrayList<>();
        }

        try {
            List<com.huawei.hms.framework.network.grs.local.model.b> countryGroupList = new ArrayList<>(16);
            Iterator<String> groupNames = configData.keys();

            while (groupNames.hasNext()) {
                String groupName = groupNames.next();
                com.huawei.hms.framework.network.grs.local.model.b countryGroup = new com.huawei.hms.framework.network.grs.local.model.b();
                countryGroup.a(groupName);
                JSONObject subdirectorySetting = configData.getJSONObject(groupName);
                countryGroup.b(subdirectorySetting.getString(StringResolver.decode("")));
                countryGroup.c(subdirectorySetting.getString(StringResolver.decode("")));
                // Resetting per group keeps one group's codes from carrying over to the next.
                resultCode = null;
                if (subdirectorySetting.has(StringResolver.decode(""))) {
                    resultCode = subdirectorySetting.getJSONArray(StringResolver.decode(""));
                } else if (!subdirectorySetting.has(StringResolver.decode(""))) {
                    Logger.w(StringResolver.decode(""), StringResolver.decode(""));
                } else {
                    resultCode = subdirectorySetting.getJSONArray(StringResolver.decode(""));
                }
                Set<String> codeSet = new HashSet<>(16);
                // One group without codes empties the whole result: with group X holding codes and
                // group Y holding none, the caller gets an empty list, not X alone.
                if (resultCode == null || resultCode.length() == 0) {
                    return new ArrayList<>();
                }

                for (int i = 0; i < resultCode.length(); i++) {
                    String code = (String) resultCode.get(i);
                    codeSet.add(code);
                }
                countryGroup.a(codeSet);
                countryGroupList.add(countryGroup);
            }

            return countryGroupList;
        } catch (JSONException e) {
            Logger.w(StringResolver.decode(""), StringResolver.decode(""), e);
            // A parse error also yields an empty list, which b stores, so the service falls back
            // to the global groups.
            return new ArrayList<>();
        }
    }

    @Override
    public int b(String content) {
        try {
            JSONObject jo = new JSONObject(content);
            JSONObject serviceLists = jo.getJSONObject(StringResolver.decode(""));
            Iterator<String> serviceNames = serviceLists.keys();

            while (serviceNames.hasNext()) {
                String serviceName = serviceNames.next();
                com.huawei.hms.framework.network.grs.local.model.c appConfig = new com.huawei.hms.framework.network.grs.local.model.c();
                appConfig.a(serviceName);
                // The name is recorded before its body is parsed, so a service whose body throws
                // below stays marked as seen and later files skip it as well.
                if (e_3.contains(serviceName)) {
                    continue;
                } else {
                    e_3.add(serviceName);
                }
                JSONObject serviceData = serviceLists.getJSONObject(serviceName);
                // A missing key throws here and b returns -1, but services stored in a before this
                // one stay there.
                appConfig.c(serviceData.getString(StringResolver.decode("")));

                JSONArray endpoints = serviceData.getJSONArray(StringResolver.decode(""));
                for (int i = 0; i < endpoints.length(); i++) {
                    JSONObject endpoint = (JSONObject) endpoints.get(i);
                    com.huawei.hms.framework.network.grs.local.model.d serviceEndpointInfo = new com.huawei.hms.framework.network.grs.local.model.d();
                    String serviceCenter = StringResolver.decode("");
                    // serviceCenter keeps its default value when the endpoint has no such key.
                    if (endpoint.has(StringResolver.decode(""))) {
                        serviceCenter = endpoint.getString(StringResolver.decode(""));
                    } else if (!endpoint.has(StringResolver.decode(""))) {
                        Logger.v(StringResolver.decode(""), StringResolver.decode(""));
                    } else {
                        serviceCenter = endpoint.getString(StringResolver.decode(""));
                    }
                    serviceEndpointInfo.a(serviceCenter);
                    JSONObject urls = endpoint.getJSONObject(StringResolver.decode(""));
                    HashMap<String, String> urlMap = new HashMap<>(16);
                    Iterator<String> tempUrls = urls.keys();
                    while (tempUrls.hasNext()) {
                        String key = tempUrls.next();
                        urlMap.put(key, urls.getString(key));
                    }
                    serviceEndpointInfo.a(urlMap);
                    // Each endpoint is stored under the key serviceEndpointInfo.a(); the base
                    // lookup later calls appServiceConfig.b with a country-group name to fetch an
                    // endpoint and its URL map.
                    appConfig.a(serviceEndpointInfo.a(), serviceEndpointInfo);
                }

                // Country groups of the service, if configured
                JSONObject countryGroupList = null;
                JSONArray resultCode = null;
                List<com.huawei.hms.framework.network.grs.local.model.b> countryGroups = null;

                // When the key is absent, countryGroups stays null, and the base lookup treats
                // null like an empty list and uses c_3.
                if (serviceData.has(StringResolver.decode(""))) {
                    countryGroupList = serviceData.getJSONObject(StringResolver.decode(""));
                    countryGroups = a(resultCode, countryGroupList);
                } else if (!serviceData.has(StringResolver.decode(""))) {
                    Logger.v(StringResolver.decode(""), StringResolver.decode(""));
                } else {
                    countryGroupList = serviceData.getJSONObject(StringResolver.decode(""));
                    countryGroups = a(resultCode, countryGroupList);
                }

                appConfig.a(countryGroups);
                // The base method e calls b without calling a, so a may still be null here and is
                // created on demand.
                if (a == null) {
                    a = new com.huawei.hms.framework.network.grs.local.model.a();
                }
                a.a(serviceName, appConfig);
            }

            // Returns 0 even when every service was skipped as already seen.
            return 0;
        } catch (JSONException e) {
            Logger.w(StringResolver.decode(""), StringResolver.decode(""), e);
            return -1;
        }
    }

    @Override
    public int c(String content) {
        // b is replaced up front, so a failure part way leaves the groups parsed so far in b; if
        // any remain, the base method e will not parse groups from later files.
        b = new ArrayList<>(16);
        try {
            JSONObject jo = new JSONObject(content);
            JSONObject countryGroupList = null;

            if (jo.has(StringResolver.decode(""))) {
                countryGroupList = jo.getJSONObject(StringResolver.decode(""));
            } else if (!jo.has(StringResolver.decode(""))) {
                Logger.e(StringResolver.decode(""), StringResolver.decode(""));
            } else {
                countryGroupList = jo.getJSONObject(StringResolver.decode(""));
            }

            // A missing group object fails with -1, and the base parse then stops before the
            // header and services.
            if (countryGroupList == null) {
                return -1;
            }

            // An empty group object counts as success but leaves b empty, so the base method e
            // still parses groups from the next matching file.
            if (countryGroupList.length() == 0) {
                return 0;
            }
            Iterator<String> countryGroupNames = countryGroupList.keys();

            while (countryGroupNames.hasNext()) {
                String groupName = countryGroupNames.next();
                com.huawei.hms.framework.network.grs.local.model.b countryGroup = new com.huawei.hms.framework.network.grs.local.model.b();
                countryGroup.a(groupName);

                JSONObject subdirectorySetting = countryGroupList.getJSONObject(groupName);
                countryGroup.b(subdirectorySetting.getString(StringResolver.decode("")));
                countryGroup.c(subdirectorySetting.getString(StringResolver.decode("")));

                JSONArray resultCode = null;
                if (subdirectorySetting.has(StringResolver.decode(""))) {
                    resultCode = subdirectorySetting.getJSONArray(StringResolver.decode(""));
                } else if (!subdirectorySetting.has(StringResolver.decode(""))) {
                    Logger.w(StringResolver.decode(""), StringResolver.decode(""));
                } else {
                    resultCode = subdirectorySetting.getJSONArray(StringResolver.decode(""));
                }
                Set<String> codeSet = new HashSet<>(16);

                // One group without codes fails the whole parse with -1, while the groups already
                // added stay in b.
                if (resultCode == null || resultCode.length() == 0) {
                    return -1;
                }

                for (int i = 0; i < resultCode.length(); i++) {
                    String code = (String) resultCode.get(i);
                    codeSet.add(code);
                }
                countryGroup.a(codeSet);
                b.add(countryGroup);
            }

            return 0;
        } catch (JSONException e) {
            Logger.w(StringResolver.decode(""), StringResolver.decode(""), e);
            return -1;
        }
    }
}
