package com.cmic.sso.wy.util;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.wy.simcard.SimInfoCollector;

/** The SIM data the requests carry, read through {@link SimInfoCollector}. */
public class ConfigManager {

    private static ConfigManager instance;
    private final Context context;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /** The IMSI of the first SIM (collected again unless cached is enough), else the phone's default one. */
    public String getImsi(boolean cached) {
        SimInfoCollector collector = SimInfoCollector.getInstance();
        if (!cached) {
            collector.collectSimInfo(context, false);
        }
        String imsi = collector.getSimInfo().getImsi0();
        return TextUtils.isEmpty(imsi) ? SimInfo.getImsi(context) : imsi;
    }

    /** The SIM operator (MCC+MNC) that the request states. */
    public String getConfigInfo() {
        return SimInfo.getSimOperator(context);
    }

    /** The redirect address of the carrier's page: none is configured. */
    public String getRedirectUri() {
        return "";
    }
}
