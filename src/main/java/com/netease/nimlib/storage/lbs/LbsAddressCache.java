/*
 * Reads a cached server address list from a ProviderClient entry and splits the stored string into
 * an array. It falls back to the LbsServerList defaults when the entry is empty or the read fails.
 * clearCache writes null to that entry. Both methods log and swallow every Throwable, so callers
 * never see an exception.
 */
package com.netease.nimlib.storage.lbs;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.ipc.cp.a.ProviderClient;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.push.net.lbs.LbsServerList;

public class LbsAddressCache {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static LbsAddressCache instance = new LbsAddressCache();

    public static LbsAddressCache getInstance() {
        return instance;
    }

    public String[] getServerAddresses() {
        String[] split = null;
        try {
            String byKey = ProviderClient.getInstance(NimContext.getContext(), StringResolver.resolve("")).getValue(StringResolver.resolve(""), null);
            if (!TextUtils.isEmpty(byKey)) {
                // Once a non-empty value is found, split always yields an array, so the fallback
                // below is used only for an empty value or a thrown error.
                split = byKey.split(StringResolver.resolve(""));
                NimLog.logDebug(StringResolver.resolve("") + byKey);
            }
        } catch (Throwable throwable) {
            NimLog.logErrorWithCause(StringResolver.resolve(""), throwable);
            throwable.printStackTrace();
        }
        // Fall back to the built-in server list when nothing is cached.
        return split == null ? LbsServerList.getInstance().getDefaultAddresses() : split;
    }

    public void clearCache() {
        try {
            ProviderClient.getInstance(NimContext.getContext(), StringResolver.resolve("")).putValue(StringResolver.resolve(""), null);
            NimLog.logDebug(StringResolver.resolve(""));
        } catch (Throwable throwable) {
            NimLog.logErrorWithCause(StringResolver.resolve(""), throwable);
            throwable.printStackTrace();
        }
    }
}
