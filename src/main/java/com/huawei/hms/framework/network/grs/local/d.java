/*
 * Parses JSON configuration text into model objects kept in fields inherited from the superclass;
 * each parse entry point returns 0 on success and -1 on failure. The constructor passes a resolved
 * key and the context to the inherited two-argument a, and sets flag d only when that call returns
 * 0. The header parser a(String) replaces field a, records a version string and hands its optional
 * services array to the private a(JSONArray). b(String) feeds a standalone services array into
 * that same method, so its services are added to the existing a rather than replacing it.
 * c(String) rebuilds list b from a groups array, and the public a(JSONArray, JSONObject) builds
 * the same kind of group list for a single service.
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

public class d extends a {

    public d(Context context) {
        int result = a(StringResolver.resolve(""), context);
        // Any non-zero result leaves d as it was.
        if (result == 0) {
            d = true;
        }
    }

    /**
     * Creates a new a before parsing, so a failed parse still leaves a fresh instance holding
     * whatever was set before the failure. Reads the first header object, stores its version,
     * requires a non-empty global services array, then parses the optional services array. Returns
     * -1 when that global array is empty or on any JSONException, and 0 otherwise.
     */
    @Override
    public int a(String headerStr) {
        a = new com.huawei.hms.framework.network.grs.local.model.a();
        JSONObject appHeader;
        try {
            JSONArray appHeaders = new JSONObject(headerStr).getJSONArray(StringResolver.resolve(""));
            // Only element 0 is read and any later header objects are ignored; an empty array
            // makes getJSONObject throw, which returns -1.
            appHeader = appHeaders.getJSONObject(0);
            String versionNumber = appHeader.getString(StringResolver.resolve(""));
            a.a(versionNumber);

            JSONArray globalServices = appHeader.getJSONArray(StringResolver.resolve(""));
            List<String> globalServicesList = new ArrayList<String>(16);
            if (globalServices == null || globalServices.length() == 0) {
                return -1;
            }
            // Each entry is cast to String; a non-string entry raises ClassCastException, which
            // this method does not catch.
            for (int i = 0; i < globalServices.length(); i++) {
                globalServicesList.add((String)globalServices.get(i));
            }

            // The services array is optional: without it the header still parses with result 0.
            if (appHeader.has(StringResolver.resolve(""))) {
                JSONArray services = appHeader.getJSONArray(StringResolver.resolve(""));
                a(services);
            }
        } catch (JSONException defaultConfigParseException) {
            Logger.w(StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultConfigParseException);
            return -1;
        }
        return 0;
    }

    /**
     * Builds one c per service object, holding its name, version, endpoint entries and country
     * groups, and stores it in a under the service name. Null or empty input returns with nothing
     * changed. A JSONException from a missing required key propagates to the caller; services
     * completed before it remain stored in a, and the failing service's name is already in e_3, so
     * later calls skip that name.
     */
    private void a(JSONArray services) throws JSONException {
        if (services == null || services.length() == 0) {
            return;
        }
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.getJSONObject(i);
            com.huawei.hms.framework.network.grs.local.model.c serviceConfig =
                new com.huawei.hms.framework.network.grs.local.model.c();
            String serviceName = service.getString(StringResolver.resolve(""));
            serviceConfig.a(serviceName);
            // a service that was already parsed is skipped
            if (e_3.contains(serviceName)) continue;
            e_3.add(serviceName);

            String serviceVersion = service.getString(StringResolver.resolve(""));
            serviceConfig.c(serviceVersion);

            JSONArray eps = service.getJSONArray(StringResolver.resolve(""));
            // Each endpoint entry becomes a d whose key comes from one of two resolved keys and
            // whose map copies every key and string value of the nested groups object.
            for (int j = 0; j < eps.length(); j++) {
                JSONObject servicePartConfig = (JSONObject)eps.get(j);
                com.huawei.hms.framework.network.grs.local.model.d endpointInfo =
                    new com.huawei.hms.framework.network.grs.local.model.d();
                // When neither key below is present, targetKey keeps this resolved default and
                // only a verbose log line is written.
                String targetKey = StringResolver.resolve("");
                // the value may be stored under either of two keys
                if (servicePartConfig.has(StringResolver.resolve(""))) {
                    targetKey = servicePartConfig.getString( StringResolver.resolve(""));
                } else if (servicePartConfig.has(StringResolver.resolve(""))) {
                    targetKey = servicePartConfig.getString(
                        StringResolver.resolve(""));
                } else {
                    Logger.v(StringResolver.resolve(""),
                        StringResolver.resolve(""));
                }
                endpointInfo.a(targetKey);
                JSONObject groups = servicePartConfig.getJSONObject(StringResolver.resolve(""));
                Iterator<String> groupKeys = groups.keys();
                HashMap<String, String> serverMap = new HashMap<>(16);
                while (groupKeys.hasNext()) {
                    String targetKeyTemp = groupKeys.next();
                    String urlTemp = groups.getString(targetKeyTemp);
                    serverMap.put(targetKeyTemp, urlTemp);
                }
                endpointInfo.a(serverMap);
                // The endpoint is registered under the key set just above through
                // endpointInfo.a(targetKey).
                serviceConfig.a(endpointInfo.a(), endpointInfo);
            }

            // Groups come from the first of two resolved keys that is present; when neither is,
            // null is stored on the service after an info log.
            List<com.huawei.hms.framework.network.grs.local.model.b> countryGroups = null;
            if (service.has(StringResolver.resolve(""))) {
                JSONArray serverList = service.getJSONArray(StringResolver.resolve(""));
                countryGroups = a(serverList, null);
            } else if (service.has(StringResolver.resolve(""))) {
                countryGroups = a(service.getJSONArray(
                    StringResolver.resolve("")), null);
            } else {
                Logger.i(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            }
            serviceConfig.a(countryGroups);
            // Creates a when it is still null, so services parsed through b(String) have a target
            // even if a(String) has not set one.
            if (a == null) {
                a = new com.huawei.hms.framework.network.grs.local.model.a();
            }
            a.a(serviceName, serviceConfig);
        }
    }

    /**
     * Parses a standalone services document and merges its services into a through the same
     * private path as header services, skipping names already in e_3. Returns -1 on any
     * JSONException, and services stored before the exception stay in a.
     */
    @Override
    public int b(String servicesStr) {
        try {
            JSONObject oneServices = new JSONObject(servicesStr);
            JSONArray services = oneServices.getJSONArray(StringResolver.resolve(""));
            this.a(services);
        } catch (JSONException oneServicesParseException) {
            Logger.w(StringResolver.resolve(""),
                StringResolver.resolve(""), oneServicesParseException);
            return -1;
        }
        return 0;
    }


    /**
     * Always replaces b with a new list first, so a failed parse leaves b empty or partly filled.
     * The groups array comes from the first of two resolved keys; if neither is present an error
     * is logged and -1 is returned, while an empty array returns 0 with b empty.
     */
    @Override
    public int c(String groupsStr) {
        b = new ArrayList<>(16);

        JSONArray groupsArr = null;
        try {
            JSONObject oneCG = new JSONObject(groupsStr);
            if (oneCG.has(StringResolver.resolve(""))) {
                groupsArr = oneCG.getJSONArray(StringResolver.resolve(""));
            } else if(!oneCG.has(StringResolver.resolve(""))) {
                Logger.e(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            } else {
                groupsArr = oneCG.getJSONArray(StringResolver.resolve(""));
            }

            if (groupsArr == null) {
                return -1;
            }
            if (groupsArr.length() == 0) {
                return 0;
            }
            // Each group needs three string fields and a non-empty code array; a group without
            // codes makes the call return -1, and groups added before it stay in b.
            for (int i = 0; i < groupsArr.length(); i++) {
                JSONObject group = groupsArr.getJSONObject(i);
                com.huawei.hms.framework.network.grs.local.model.b oneCountryGroup =
                    new com.huawei.hms.framework.network.grs.local.model.b();
                oneCountryGroup.a(group.getString(
                    StringResolver.resolve("")));
                oneCountryGroup.b(group.getString(StringResolver.resolve("")));
                oneCountryGroup.c(group.getString(StringResolver.resolve("")));
                JSONArray codesArr = null;
                if (group.has(StringResolver.resolve(""))) {
                    codesArr = group.getJSONArray(StringResolver.resolve(""));
                } else if (!group.has(StringResolver.resolve(""))) {
                    Logger.w(StringResolver.resolve(""),
                        StringResolver.resolve(""));
                } else {
                    codesArr = group.getJSONArray(StringResolver.resolve(""));
                }
                // Duplicate codes within one group collapse into a single entry.
                Set<String> codesSet = new HashSet<>(16);
                if (codesArr == null || codesArr.length() == 0) {
                    return -1;
                }
                for (int m = 0; m < codesArr.length(); m++) {
                    codesSet.add((String)codesArr.get(m));
                }
                oneCountryGroup.a(codesSet);
                b.add(oneCountryGroup);
            }
        } catch (JSONException cgParseErr) {
            Logger.w(StringResolver.resolve(""),
                StringResolver.resolve(""), cgParseErr);
            return -1;
        }
        return 0;
    }

    /**
     * Builds country groups the same way as c(String) but returns a new list instead of touching
     * b. Null or empty input, any JSONException, or any group without codes yields an empty list.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray serverList, JSONObject serviceConfig) {
        if (serverList == null || serverList.length() == 0) {
            return new ArrayList<>();
        }
        try {
            // Example: with three groups where the second has no codes, the result is an empty
            // list, not a list holding the first group.
            List<com.huawei.hms.framework.network.grs.local.model.b> countryGroups = new ArrayList<>(16);
            for (int i = 0; i < serverList.length(); i++) {
                JSONObject oneServer = serverList.getJSONObject(i);
                com.huawei.hms.framework.network.grs.local.model.b oneCountryGroup =
                    new com.huawei.hms.framework.network.grs.local.model.b();
                oneCountryGroup.a(oneServer.getString(StringResolver.resolve("")));
                oneCountryGroup.b(oneServer.getString(StringResolver.resolve("")));
                oneCountryGroup.c(oneServer.getString(StringResolver.resolve("")));
                JSONArray codesArr = null;
                if (oneServer.has(StringResolver.resolve(""))) {
                    codesArr = oneServer.getJSONArray(StringResolver.resolve(""));
                } else if (!oneServer.has(StringResolver.resolve(""))) {
                    Logger.w(StringResolver.resolve(""),
                        StringResolver.resolve(""));
                } else {
                    codesArr = oneServer.getJSONArray(StringResolver.resolve(""));
                }
                Set<String> codesSet = new HashSet<>(16);
                // a group without codes invalidates the whole list
                if (codesArr == null || codesArr.length() == 0) {
                    return new ArrayList<>();
                }
                for (int m = 0; m < codesArr.length(); m++) {
                    codesSet.add((String)codesArr.get(m));
                }
                oneCountryGroup.a(codesSet);
                countryGroups.add(oneCountryGroup);
            }
            return countryGroups;
        } catch (JSONException esParseErr) {
            Logger.w(StringResolver.resolve(""),
                StringResolver.resolve(""), esParseErr);
            return new ArrayList<>();
        }
    }
}
