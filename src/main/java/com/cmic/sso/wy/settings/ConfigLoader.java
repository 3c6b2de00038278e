/*
 * Builds SdkConfig objects and refreshes them through a server check. The singleton starts either
 * from the defaults or from values read through SettingsReader. When settings are expired or an
 * AuthConfig flag forces it, refresh schedules fetchConfig on AsyncExecutor. fetchConfig calls
 * SsoRequester, and on the accepted channel it stores the returned JSON in Prefs through
 * saveConfig, rebuilds the config with buildConfig and reports it to the Listener. The volatile
 * loading flag keeps fetches from overlapping, and saveConfig commits before buildConfig is
 * called.
 */
package com.cmic.sso.wy.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.AuthConfig;
import com.cmic.sso.wy.auth.FetchCallback;
import com.cmic.sso.wy.auth.SsoRequester;
import com.cmic.sso.wy.util.AsyncExecutor;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.Prefs;

import org.json.JSONObject;

public class ConfigLoader {

    /**
     * Implemented by ConfigHolder, which is called from the request callback with each rebuilt
     * config.
     */
    interface Listener {
        void onConfigChanged(SdkConfig config);
    }

    private SdkConfig config;       //当前生效配置
    /**
     * Built once in the constructor from an empty Builder and never reassigned. buildConfig passes
     * its values as the per-field arguments to SettingsReader.
     */
    private SdkConfig defaultConfig;
    private Listener listener;

    private static ConfigLoader instance;
    /**
     * Set at the start of fetchConfig and cleared at the end of its result callback. It is
     * volatile so that the worker thread running the next fetch sees the change.
     */
    private volatile boolean loading = false;


    /**
     * defaultConfig must be assigned before buildConfig runs, because buildConfig reads every
     * field from it.
     */
    private ConfigLoader(boolean isDefaultConfig) {
        defaultConfig = new SdkConfig.Builder().build();
        if (!isDefaultConfig) {
            config = buildConfig();
        } else {
            config = defaultConfig;
        }
    }

    SdkConfig getConfig() {
        return config;
    }

    SdkConfig getDefaultConfig() {
        return defaultConfig;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only the first call's flag matters; later calls return the existing instance whatever they
     * pass.
     */
    public static ConfigLoader getInstance(boolean isDefaultConfig) {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader(isDefaultConfig);
                }
            }
        }

        return instance;
    }

    /**
     * Removes every entry in that Prefs file with a synchronous commit, so the clear is finished
     * before ConfigHolder continues.
     */
    void clearPrefs() {
        SharedPreferences.Editor editor = Prefs.edit(StringResolver.resolve(""));
        editor.clear();
        editor.commit();
    }

    /**
     * Maps the server's JSON into Prefs entries through a single editor that is committed only at
     * the end. An exception anywhere (a JSON lookup, parseInt or bad substring bounds) lands in
     * the outer catch, and nothing from this call is stored.
     */
    private void saveConfig(JSONObject configData) {
        SharedPreferences.Editor editor = Prefs.edit(StringResolver.resolve(""));
        try {
            // expiry time, given in hours
            if (configData.has(StringResolver.resolve(""))) {
                // The hours are turned into an absolute deadline in milliseconds using long
                // arithmetic. For example, a value of 24 stores now + 24*60*60*1000, which is now
                // + 86,400,000.
                long timeOut = Integer.parseInt(configData.getString(StringResolver.resolve("")));
                editor.putLong(StringResolver.resolve(""), System.currentTimeMillis() + timeOut * 60L * 60L * 1000L);
            }

            if (configData.has(StringResolver.resolve(""))) {
                JSONObject extendConfig = configData.getJSONObject(StringResolver.resolve(""));
                if (extendConfig.has(StringResolver.resolve(""))) {
                    String url = extendConfig.getString(StringResolver.resolve(""));
                    // The value holds several delimited entries. The first entry that contains a
                    // marker is picked, and the branches below decide which part of it to keep.
                    if (url.contains(StringResolver.resolve(""))) {
                        String matchedUrl = null;
                        for (String item : url.split(StringResolver.resolve(""))) {
                            if (item.contains(StringResolver.resolve(""))) {
                                matchedUrl = item;
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(matchedUrl)) {
                            if (matchedUrl.contains(StringResolver.resolve(""))) {
                                // Keeps the text between the first occurrences of two markers,
                                // plus everything after the last separator, and stores both values
                                // under separate keys.
                                String preferUrl = matchedUrl.substring(matchedUrl.indexOf(StringResolver.resolve("")) + 1, matchedUrl.indexOf(StringResolver.resolve("")));
                                String lastSegment = matchedUrl.substring(matchedUrl.lastIndexOf(StringResolver.resolve("")) + 1);
                                DebugLog.error(StringResolver.resolve(""), StringResolver.resolve("") + preferUrl + StringResolver.resolve("") + lastSegment);
                                editor.putString(StringResolver.resolve(""), preferUrl);
                                editor.putString(StringResolver.resolve(""), lastSegment);
                            } else if (matchedUrl.contains(StringResolver.resolve("")) || matchedUrl.contains(StringResolver.resolve(""))) {
                                // Otherwise only the tail after the last separator is stored,
                                // under a key chosen by which markers the entry contains.
                                editor.putString(StringResolver.resolve(""), matchedUrl.substring(matchedUrl.lastIndexOf(StringResolver.resolve("")) + 1));
                            } else if (matchedUrl.contains(StringResolver.resolve("")) || matchedUrl.contains(StringResolver.resolve(""))) {
                                editor.putString(StringResolver.resolve(""), matchedUrl.substring(matchedUrl.lastIndexOf(StringResolver.resolve("")) + 1));
                            }
                        }
                    }

                    // Each of these three lookups takes the tail of the matching entry through
                    // getMatchPrivateDomain. It writes only when an entry was found, so any
                    // previously stored value stays in place otherwise.
                    if (url.contains(StringResolver.resolve(""))) {
                        String domain = getMatchPrivateDomain(url, StringResolver.resolve(""));
                        if (!TextUtils.isEmpty(domain)) {
                            editor.putString(StringResolver.resolve(""), domain);
                        }
                    }
                    if (url.contains(StringResolver.resolve(""))) {
                        String domain = getMatchPrivateDomain(url, StringResolver.resolve(""));
                        if (!TextUtils.isEmpty(domain)) {
                            editor.putString(StringResolver.resolve(""), domain);
                        }
                    }
                    if (url.contains(StringResolver.resolve(""))) {
                        String domain = getMatchPrivateDomain(url, StringResolver.resolve(""));
                        if (!TextUtils.isEmpty(domain)) {
                            editor.putString(StringResolver.resolve(""), domain);
                        }
                    }
                } else {
                    // Without a URL attribute, these five keys are removed so values from an
                    // earlier response do not remain.
                    editor.remove(StringResolver.resolve(""));
                    editor.remove(StringResolver.resolve(""));
                    editor.remove(StringResolver.resolve(""));
                    editor.remove(StringResolver.resolve(""));
                    editor.remove(StringResolver.resolve(""));
                }

                if (extendConfig.has(StringResolver.resolve(""))) {
                    // Only a non-empty value other than one excluded value is parsed. The first
                    // delimited item must contain both markers, and the text between them is
                    // stored.
                    String port = extendConfig.optString(StringResolver.resolve(""));
                    if (!TextUtils.isEmpty(port) && !StringResolver.resolve("").equalsIgnoreCase(port)) {
                        String[] portItems = port.split(StringResolver.resolve(""));
                        if (portItems[0].contains(StringResolver.resolve("")) && portItems[0].contains(StringResolver.resolve(""))) {
                            port = portItems[0].substring(portItems[0].indexOf(StringResolver.resolve("")) + 1, portItems[0].indexOf(StringResolver.resolve("")));
                            DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + port);
                            editor.putString(StringResolver.resolve(""), port);
                        }
                    }
                }

                // Each saveField call copies or removes one attribute; saveField decides which
                // values are accepted.
                saveField(extendConfig, StringResolver.resolve(""), StringResolver.resolve(""), editor);
                saveField(extendConfig, StringResolver.resolve(""), StringResolver.resolve(""), editor);
                saveField(extendConfig, StringResolver.resolve(""), StringResolver.resolve(""), editor);
                saveField(extendConfig, StringResolver.resolve(""), StringResolver.resolve(""), editor);
                saveField(extendConfig, StringResolver.resolve(""), StringResolver.resolve(""), editor);
                saveField(extendConfig, StringResolver.resolve(""), StringResolver.resolve(""), editor);
                saveField(extendConfig, StringResolver.resolve(""), StringResolver.resolve(""), editor);
                saveField(extendConfig, StringResolver.resolve(""), StringResolver.resolve(""), editor);
                saveField(extendConfig, StringResolver.resolve(""), StringResolver.resolve(""), editor);
                saveField(extendConfig, StringResolver.resolve(""), StringResolver.resolve(""), editor);


                if (extendConfig.has(StringResolver.resolve(""))) {
                    // One character sequence is stripped, and the rest must split into exactly two
                    // non-empty integers; for example, parts "3" and "5" store 3 and 5. Both are
                    // parsed before either is written, so one bad part writes neither. Any other
                    // split leaves the stored ints unchanged.
                    String seqStr = extendConfig.getString(StringResolver.resolve("")).replace(StringResolver.resolve(""), "");
                    String[] seqArray = seqStr.split(StringResolver.resolve(""));
                    if (seqArray.length == 2 && !TextUtils.isEmpty(seqArray[0]) && !TextUtils.isEmpty(seqArray[1])) {
                        try {
                            int cSeq = Integer.parseInt(seqArray[0]);
                            int sSeq = Integer.parseInt(seqArray[1]);
                            editor.putInt(StringResolver.resolve(""), cSeq);
                            editor.putInt(StringResolver.resolve(""), sSeq);
                        } catch (Exception e) {
                            DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
                        }
                    }
                } else {
                    // If the attribute is missing, both stored ints are removed.
                    editor.remove(StringResolver.resolve(""));
                    editor.remove(StringResolver.resolve(""));
                }
            }

            editor.commit();
        } catch (Exception e) {
            DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
            e.printStackTrace();
        }

    }

    /**
     * Returns the tail after the last separator of the first delimited item that contains match.
     * If no item matches, it returns an empty string, and callers then skip the write.
     */
    private String getMatchPrivateDomain(String privateDomain, String match) {
        String url = "";
        for (String item : privateDomain.split(StringResolver.resolve(""))) {
            if (item.contains(match)) {
                url = item;
                break;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            url = url.substring(url.lastIndexOf(StringResolver.resolve("")) + 1);
        }
        return url;
    }

    /**
     * The value is written under the attribute's own name; key serves only as the fallback for
     * optString, and an absent attribute removes that pref. One special attribute is kept only
     * when it contains one of three markers. Every other attribute is kept only when it equals one
     * of two accepted values. A rejected value leaves the stored one untouched.
     */
    private void saveField(JSONObject json, String attr, String key, SharedPreferences.Editor editor) {
        if (json.has(attr)) {
            String field = json.optString(attr, key);
            if (StringResolver.resolve("").equals(attr)) {
                if (!TextUtils.isEmpty(field)
                        && (field.contains(StringResolver.resolve(""))
                        || field.contains(StringResolver.resolve(""))
                        || field.contains(StringResolver.resolve("")))) {
                    editor.putString(attr, json.optString(attr, key));
                }
            } else if (StringResolver.resolve("").equals(field) || StringResolver.resolve("").equals(field)) {
                editor.putString(attr, json.optString(attr, key));
            }
        } else {
            editor.remove(attr);
        }
    }


    /**
     * Each field comes from a SettingsReader call that receives the matching defaultConfig value.
     * Some readers are shared: for example, readConfigOr feeds the config, report and backup
     * switches.
     */
    private SdkConfig buildConfig() {
        return new SdkConfig.Builder()
                .setRetryTimes(SettingsReader.readSecondaryOr(defaultConfig.getRetryTimes()))
                .setTimeout(SettingsReader.readTrimmedOr(defaultConfig.getTimeout()))
                .setConfigSwitch(SettingsReader.readConfigOr(defaultConfig.getConfigSwitch()))
                .setMaxCount(SettingsReader.readAltOr(defaultConfig.getMaxCount()))
                .setInterval(SettingsReader.readEmptyOr(defaultConfig.getInterval()))
                .setDomain(SettingsReader.readStringSetting(defaultConfig.getDomain()))
                .setReportMaxCount(SettingsReader.readAltOr(defaultConfig.getReportMaxCount()))
                .setReportInterval(SettingsReader.readEmptyOr(defaultConfig.getReportInterval()))
                .setReportDomain(SettingsReader.readStringSetting(defaultConfig.getReportDomain()))
                .setReportSwitch(SettingsReader.readConfigOr(defaultConfig.getReportSwitch()))
                .setReportRetryTimes(SettingsReader.readSecondaryOr(defaultConfig.getReportRetryTimes()))
                .setBothEnabled(SettingsReader.checkPrimaryAndSecondary(defaultConfig.isBothEnabled()))
                .setEitherEnabled(SettingsReader.checkPrimaryOrSecondary(defaultConfig.isEitherEnabled()))
                .setReportTimeout(SettingsReader.readTrimmedOr(defaultConfig.getReportTimeout()))
                .setDisabled(SettingsReader.isEmptyPrimary(defaultConfig.isDisabled()))
                .setBackupSwitch(SettingsReader.readConfigOr(defaultConfig.getBackupSwitch()))
                .setBackupDomain(SettingsReader.readStringSetting(defaultConfig.getBackupDomain()))
                .build();
    }

    void refresh(final Context context, final AuthConfig config) {

        // A fetch is scheduled only when SettingsReader reports expiry or either AuthConfig flag
        // is true; otherwise the current config stays as it is.
        if (SettingsReader.isExpired() || config.getBoolean(StringResolver.resolve(""), false)
                || config.getBoolean(StringResolver.resolve(""), false)) {
            AsyncExecutor.execute(new AsyncExecutor.Task() {
                @Override
                protected void runTask() {
                    DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve(""));
                    fetchConfig(context, config);
                }
            });
        }
    }

    private void fetchConfig(Context context, AuthConfig config) {
        // Skips a fetch while another is in progress; only the result callback clears the flag.
        if (loading) {
            DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        loading = true;

        // Forced when neither the default nor the current config has a domain, or when an
        // AuthConfig flag asks for it. The result is passed to requestCheck.
        boolean isForce = (TextUtils.isEmpty(defaultConfig.getDomain()) && TextUtils.isEmpty(this.config.getDomain())) || config.getBoolean(StringResolver.resolve(""), false);

        String previouslyUsedDomain = StringResolver.resolve("") + this.defaultConfig.getDomain();
        DebugLog.debug(StringResolver.resolve(""), previouslyUsedDomain);

        String displayDomain = StringResolver.resolve("") + this.config.getDomain();
        DebugLog.debug(StringResolver.resolve(""), displayDomain);

        SsoRequester.getInstance(context).requestCheck(isForce, config, new FetchCallback() {
            @Override
            public void onResult(String channel, String token, JSONObject data) {
                try {
                    // Only a result on the accepted channel changes anything. The steps run in
                    // this order: save to Prefs, write a marker entry, rebuild from the stored
                    // settings, then notify the listener.
                    if (StringResolver.resolve("").equals(channel)) {
                        saveConfig(data);
                        Prefs.putString(StringResolver.resolve(""), StringResolver.resolve(""));
                        ConfigLoader.this.config = buildConfig();
                        if (null != listener) {
                            listener.onConfigChanged(ConfigLoader.this.config);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared outside the try so that a failure while saving or rebuilding still lets
                // the next fetch run.
                loading = false;
            }
        });
    }
}
