/*
 * Describes the active network as a numeric code, a name, or an APN value read from CONTENT_URI.
 * getNetworkTypeCode inspects ConnectivityManager's active network and maps it to one of several
 * single-bit codes, with 128 meaning undetermined. getNetworkName turns that code into a resolved
 * name and otherwise falls back to the APN value, then to a default. The two APN readers run the
 * same query and differ only in which exceptions they absorb.
 */
package com.tencent.open.report;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.gardalix.StringResolver;
import com.tencent.open.log.SLog;

// 网络工具类
public class NetworkUtil2 {
    /**
     * Shared by both APN readers; only the first row of this query is used.
     */
    protected static final Uri CONTENT_URI = Uri.parse(StringResolver.resolve(""));

    /**
     * 获取网络类型名称
     */
    public static String getNetworkName(Context context) {
        // Every code getNetworkTypeCode can produce except 128 has its own name below, so only the
        // undetermined case reaches the APN fallback.
        int networkType = getNetworkTypeCode(context);

        if (networkType == 2) {
            return StringResolver.resolve("");
        }
        if (networkType == 1) {
            return StringResolver.resolve("");
        }
        if (networkType == 4) {
            return StringResolver.resolve("");
        }
        if (networkType == 16) {
            return StringResolver.resolve("");
        }
        if (networkType == 8) {
            return StringResolver.resolve("");
        }
        if (networkType == 64) {
            return StringResolver.resolve("");
        }
        if (networkType == 32) {
            return StringResolver.resolve("");
        }
        if (networkType == 512) {
            return StringResolver.resolve("");
        }
        if (networkType == 256) {
            return StringResolver.resolve("");
        }
        if (networkType == 2048) {
            return StringResolver.resolve("");
        }
        if (networkType == 1024) {
            return StringResolver.resolve("");
        }
        String apnName = getApnName(context);
        // An empty string, which getApnName returns on errors, is handled like null and falls
        // through to the default name.
        if (apnName != null && apnName.length() != 0) {
            return apnName;
        }

        return StringResolver.resolve("");
    }

    /**
     * 读取 CONTENT_URI 第一行的值，出错时返回空串
     */
    public static String getApnName(Context context) {
        String host = null;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
            // Null means there was no cursor or no rows; an empty string means the query or the
            // column read threw.
            if (c == null) {
                return null;
            }
            c.moveToFirst();
            // An empty cursor reports isAfterLast as true, so no rows yields null.
            if (c.isAfterLast()) {
                return null;
            }
            host = c.getString(c.getColumnIndex(StringResolver.resolve("")));
        } catch (SecurityException e) {
            SLog.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.getMessage());
            host = "";
        } catch (Exception e) {
            SLog.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.getMessage());
            host = "";
        } finally {
            // The cursor is closed on every path, including the early null returns inside the try.
            if (c != null) {
                c.close();
            }
        }

        return host;
    }

    /**
     * get apn name, swallowing only SecurityException
     */
    public static String getApnNameSafe(Context context) {
        // Unlike getApnName, exceptions other than SecurityException escape to the caller;
        // getNetworkTypeCode relies on its own catch for them.
        String host = null;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
            if (c == null) {
                return null;
            }
            c.moveToFirst();
            if (c.isAfterLast()) {
                return null;
            }
            host = c.getString(c.getColumnIndex(StringResolver.resolve("")));

        } catch (SecurityException e) {
            SLog.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.getMessage());
            host = "";
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return host;
    }

    /**
     * 获取网络类型代码，无法判断时为 128
     */
    public static int getNetworkTypeCode(Context context) {
        // 128 is returned whenever nothing else decides the code: no manager, no active network,
        // an exception, or an extra-info value that matches no prefix.
        int netType = 128;
        try {
            ConnectivityManager conn_manager =
                    (ConnectivityManager) context.getSystemService(StringResolver.resolve(""));
            if (conn_manager == null) {
                return netType;
            }
            NetworkInfo network_info = conn_manager.getActiveNetworkInfo();
            if (network_info == null) {
                return netType;
            }

            String type_name = network_info.getTypeName();
            // A match on the upper-cased type name gives 2 and skips the extra-info checks.
            if (type_name.toUpperCase().equals(StringResolver.resolve(""))) {
                netType = 2;
            } else {

                String extraInfo = network_info.getExtraInfo();
                // If getExtraInfo returns null this throws, and the catch below leaves the code at
                // 128.
                extraInfo = extraInfo.toLowerCase();

                // Prefixes are tested in order and the first match wins, so a value matching
                // several prefixes gets the earliest one's code.
                if (extraInfo.startsWith(StringResolver.resolve(""))) {
                    netType = 1;
                } else if (extraInfo.startsWith(StringResolver.resolve(""))
                        || extraInfo.startsWith(StringResolver.resolve(""))) {
                    netType = 4;
                } else if (extraInfo.startsWith(StringResolver.resolve(""))) {
                    netType = 16;
                } else if (extraInfo.startsWith(StringResolver.resolve(""))) {
                    netType = 8;
                } else if (extraInfo.startsWith(StringResolver.resolve(""))) {
                    netType = 64;
                } else if (extraInfo.startsWith(StringResolver.resolve(""))) {
                    netType = 32;
                } else if (extraInfo.startsWith(StringResolver.resolve(""))) {
                    netType = 512;
                } else if (extraInfo.startsWith(StringResolver.resolve(""))) {
                    netType = 256;
                } else if (extraInfo.startsWith(StringResolver.resolve(""))) {
                    netType = 1024;
                } else if (extraInfo.startsWith(StringResolver.resolve(""))) {
                    netType = 2048;
                } else if (extraInfo.startsWith(StringResolver.resolve(""))) {
                    // The last prefix is settled by the APN lookup: a non-empty name gives 512,
                    // and null or empty gives 256. An exception from that lookup other than
                    // SecurityException leaves 128.
                    String apnName = getApnNameSafe(context);
                    if (apnName != null && apnName.length() > 0) {
                        netType = 512;
                    } else {
                        netType = 256;
                    }
                }
            }

        } catch (Exception e) {
            SLog.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + e.getMessage());
        }
        return netType;
    }

    /**
     * There is no exception handling here; a missing manager or active network yields a resolved
     * fallback string instead of a type name.
     */
    public static String getActiveTypeName(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(StringResolver.resolve(""));
        if (manager == null) {
            return StringResolver.resolve("");
        }
        NetworkInfo network_info = manager.getActiveNetworkInfo();

        if (network_info == null) {
            return StringResolver.resolve("");
        }

        return network_info.getTypeName();

    }
}
