package com.huawei.hms.framework.network.grs.local;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Base for the parsers of the local route configuration
 *
 */
public abstract class a {
    /**
     * Country codes mapped to the names of their country groups
     */
    protected Map<String, String> c_3 = new ConcurrentHashMap<>(16);

    /**
     * Is Ready
     */
    protected boolean d = false;

    /**
     * Names of the services already parsed
     */
    protected Set<String> e_3 = new HashSet<>(16);

    /**
     * Country groups of the configuration
     */
    protected List<com.huawei.hms.framework.network.grs.local.model.b> b;

    /**
     * Application configuration data
     */
    protected com.huawei.hms.framework.network.grs.local.model.a a;

    /**
     * Maps the country codes of the request to the names of their country groups
     *
     * @param countryGroupList country Group List
     * @param grsBaseInfo grsBaseInfo
     * @return Map
     */
    private Map<String, String> a(List<com.huawei.hms.framework.network.grs.local.model.b> countryGroupList, GrsBaseInfo grsBaseInfo) {
        Map<String, String> resultMap = new ConcurrentHashMap<>(16);

        resultMap.put(StringResolver.decode(""), StringResolver.decode(""));
        for (com.huawei.hms.framework.network.grs.local.model.b grs : countryGroupList) {
            if (grs.b().contains(grsBaseInfo.getIssueCountry())) {
                resultMap.put(grsBaseInfo.getIssueCountry(), grs.a());
            }
            if (grs.b().contains(grsBaseInfo.getRegCountry())) {
                resultMap.put(grsBaseInfo.getRegCountry(), grs.a());
            }
            if (grs.b().contains(grsBaseInfo.getSerCountry())) {
                resultMap.put(grsBaseInfo.getSerCountry(), grs.a());
            }
        }

        return resultMap;
    }

    /**
     * Parsing configuration file
     *
     * @param content content
     * @return int
     */
    private int d(String content) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        int result = c(content);
        if (0 != result) {
            return result;
        }
        result = a(content);
        if (0 != result) {
            return result;
        }
        result = b(content);
        if (0 != result) {
            return result;
        }
        return result;
    }

    /**
     * Parses an additional configuration file; its country groups are only parsed when none are known yet
     *
     * @param content content
     * @return int
     */
    private int e(String content) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        if (b == null || b.isEmpty()) {
            int result = c(content);
            if (0 != result) {
                return result;
            }
        }

        int result = b(content);
        if (0 != result) {
            return result;
        }

        return result;
    }

    /**
     * Parse Country Groups
     *
     * @param content content
     * @return int
     */
    public abstract int c(String content);

    /**
     * Parse Header
     *
     * @param content content
     * @return int
     */
    public abstract int a(String content);

    /**
     * Parse Services
     *
     * @param content content
     * @return int
     */
    public abstract int b(String content);

    /**
     * Parses the given asset and every asset whose name matches the configuration file pattern
     *
     * @param fileName fileName
     * @param context context
     * @return 0 if any file was parsed, else -1
     */
    int a(String fileName, Context context) {
        int ok;
        if (d(com.huawei.hms.framework.network.grs.c.c.a(fileName, context)) == 0) {
            Logger.i(StringResolver.decode(""), StringResolver.decode(""));
            ok = 0;
        } else {
            ok = -1;
        }
        AssetManager assets = context.getAssets();
        try {
            String[] files = assets.list("");

            if (files != null && files.length > 0) {
                for (String file : files) {
                    if (Pattern.matches(StringResolver.decode(""), file)
                            && e(com.huawei.hms.framework.network.grs.c.c.a(file, context)) == 0) {
                        Logger.i(StringResolver.decode(""), StringResolver.decode(""));
                        ok = 0;
                    }
                }
            }
        } catch (IOException ex) {
            Logger.w(StringResolver.decode(""), StringResolver.decode(""));
        }

        return ok;
    }

    /**
     * Returns an application instance
     *
     * @return application configuration
     */
    public com.huawei.hms.framework.network.grs.local.model.a a() {
        return a;
    }

    /**
     * Endpoint
     *
     * @param grsBaseInfo grsBaseInfo
     * @param serviceName serviceName
     * @param key key
     * @return String
     */
    public String a(GrsBaseInfo grsBaseInfo, String serviceName, String key) {
        Map<String, String> endpointMap = a(grsBaseInfo, serviceName);
        if (endpointMap == null) {
            Logger.w(StringResolver.decode(""), StringResolver.decode(""), serviceName);
            return null;
        }
        return endpointMap.get(key);
    }

    /**
     * Returns the endpoint
     *
     * @param grsBaseInfo grsBaseInfo
     * @param serviceName serviceName
     * @return Map
     */
    public Map<String, String> a(GrsBaseInfo grsBaseInfo, String serviceName) {
        if (!d) {
            return null;
        }

        com.huawei.hms.framework.network.grs.local.model.c appServiceConfig = a.b(serviceName);
        if (appServiceConfig == null) {
            Logger.w(StringResolver.decode(""), StringResolver.decode(""), serviceName);
            return null;
        }
        String country = e.a(appServiceConfig.b(), grsBaseInfo);
        if (country == null) {
            Logger.w(StringResolver.decode(""), StringResolver.decode(""), appServiceConfig.b());
            return null;
        }

        List<com.huawei.hms.framework.network.grs.local.model.b> countryGroupList = appServiceConfig.c();
        Map<String, String> countryMap = countryGroupList == null || countryGroupList.size() == 0 ? c_3 : a(countryGroupList, grsBaseInfo);
        String cData = countryMap.get(country);
        com.huawei.hms.framework.network.grs.local.model.d endpointData = appServiceConfig.b(cData);
        if (endpointData == null) {
            return null;
        }
        return endpointData.b();
    }

    /**
     * CountryServices
     *
     * @param grsBaseInfo grsBaseInfo
     * @return boolean
     */
    public boolean a(GrsBaseInfo grsBaseInfo) {
        if (b == null || b.isEmpty()) {
            return false;
        }
        c_3.put(StringResolver.decode(""), StringResolver.decode(""));
        for (com.huawei.hms.framework.network.grs.local.model.b grs : b) {
            if (grs.b().contains(grsBaseInfo.getIssueCountry())) {
                c_3.put(grsBaseInfo.getIssueCountry(), grs.a());
            }
            if (grs.b().contains(grsBaseInfo.getRegCountry())) {
                c_3.put(grsBaseInfo.getRegCountry(), grs.a());
            }
            if (grs.b().contains(grsBaseInfo.getSerCountry())) {
                c_3.put(grsBaseInfo.getSerCountry(), grs.a());
            }
        }
        return true;
    }

    /**
     * return config init is done
     *
     * @return boolean result
     */
    public boolean b() {
        return d;
    }
}
