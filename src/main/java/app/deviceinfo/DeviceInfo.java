/*
 * Builds one delimited string that describes the device for a session, and keeps the two locally
 * generated identifiers that go into it. A lazily created singleton builds the slow-changing
 * environment part once and stores it in cachedInfo. After that, each getDeviceInfo call appends
 * fresh network, hardware, identifier and Wi-Fi values to it. Each stored id is read from a
 * private preferences file, or created once and saved there, so later calls return the same value.
 * When a session manager is given, a token is requested from APSecuritySdk on a worker thread and
 * appended only if it is non-empty.
 */
package app.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.sdk.app.mmmkdmdkdd_2;
import com.alipay.sdk.app.report.mmdmddkmkdkdd_2;
import com.gardalix.StringResolver;
import app.config.AppConfig;
import app.drawable.EnvironmentInfo;
import app.drawable.Logger2;
import app.sdk.core.device.TraceInfo;
import app.session.SessionManager;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DeviceInfo {
    private static final String prefsName = StringResolver.resolve("");
    private static final String altIdKey = StringResolver.resolve("");
    private static final String idKey = StringResolver.resolve("");
    /**
     * Written only inside the synchronized getInstance, so at most one instance is created per
     * process.
     */
    private static volatile DeviceInfo instance;
    /**
     * Filled on the first getDeviceInfo call that finds it empty, then reused by every later call.
     */
    private String cachedInfo;
    /**
     * Updated only when getDeviceInfo receives a non-null session manager. A call with null reuses
     * the token from an earlier call, or appends the text "null" if none was ever set.
     */
    private String extraInfo;
    private String sessionSuffix = StringResolver.resolve("");

    /**
     * Runs once, through getInstance. The token is appended to sessionSuffix only when
     * mdkkdkdmddmkm returns false.
     */
    private DeviceInfo() {
        String token = mmmkdmdkdd_2.mmdmddkmkdkdd();
        if (!mmmkdmdkdd_2.mdkkdkdmddmkm()) {
            this.sessionSuffix += "" + token;
        }
    }

    private static String getFixedValue() {
        return StringResolver.resolve("");
    }

    private static String getTextSizeString(Context context) {
        // Creates a throwaway TextView only to read its default text size in pixels, which
        // Float.toString renders like "42.0".
        return Float.toString(new TextView(context).getTextSize());
    }

    private static String generateRandomId() {
        // nextInt(9000) yields 0 to 8999, so the suffix is always four digits from 1000 to 9999.
        // For example, millis 255 and a draw of 3321 give "ff4321".
        return Long.toHexString(System.currentTimeMillis()) + (new Random().nextInt(9000) + 1000);
    }

    private static String getFixedText() {
        return StringResolver.resolve("");
    }

    /**
     * Returns the saved id, or creates one on first use. With no user id, it takes a slice of the
     * utdid or a random id; with a user id, it uses the build tag.
     */
    public static String getStoredId() {
        Context context = app.sdk.core.device.DeviceInfo.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        String id = prefs.getString(idKey, null);
        if (TextUtils.isEmpty(id)) {
            if (TextUtils.isEmpty(SessionManager.getInstance(context).getUserId())) {
                String utdid = app.sdk.core.device.DeviceInfo.getInstance().getUtdid();
                // Take a 15-character slice of the utdid when it is long enough
                if (!TextUtils.isEmpty(utdid) && utdid.length() >= 18) {
                    // A length of at least 18 keeps the end index in bounds. A 17-character utdid
                    // falls through to a random id instead.
                    id = utdid.substring(3, 18);
                } else {
                    id = generateRandomId();
                }
            } else {
                id = app.sdk.core.util.DeviceInfo.getInstance(context).getBuildTag();
            }
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a following call in the same process reads the new id.
            prefs.edit().putString(idKey, id).apply();
        }
        return id;
    }

    private static String getBssid(Context context) {
        WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(StringResolver.resolve(""))).getConnectionInfo();
        if (wifiInfo != null) {
            return wifiInfo.getBSSID();
        }
        return StringResolver.resolve("");
    }

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Same read-or-create pattern as getStoredId, but under altIdKey and without the utdid branch.
     * With a user id, it uses the platform value.
     */
    public static String getDeviceId() {
        Context context = app.sdk.core.device.DeviceInfo.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        String deviceId = prefs.getString(altIdKey, null);
        if (TextUtils.isEmpty(deviceId)) {
            if (TextUtils.isEmpty(SessionManager.getInstance(context).getUserId())) {
                deviceId = generateRandomId();
            } else {
                deviceId = app.sdk.core.util.DeviceInfo.getInstance(context).getPlatform();
            }
            prefs.edit().putString(altIdKey, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Empty or null input is ignored. Otherwise the value is saved to the default preferences and
     * also set on AppConfig.serverPath, so it takes effect without rereading preferences.
     */
    public static synchronized void setDeviceId(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(app.sdk.core.device.DeviceInfo.getInstance().getContext()).edit().putString(StringResolver.resolve(""), value).apply();
        AppConfig.serverPath = value;
    }

    private static String getApdidToken(TraceInfo traceInfo, Context context, HashMap<String, String> params) {
        // A one-element array lets the anonymous listener write the result, because captured
        // locals must be effectively final.
        final String[] tokenHolder = {""};
        try {
            APSecuritySdk instance = APSecuritySdk.getInstance(context);
            final ConditionVariable latch = new ConditionVariable();
            instance.initToken(0, params, new APSecuritySdk.InitResultListener() {
                @Override
                public void onResult(APSecuritySdk.TokenResult result) {
                    // The latch is opened even for a null result, so the caller stops waiting at
                    // once instead of running out the timeout.
                    if (result != null) {
                        tokenHolder[0] = result.apdidToken;
                    }
                    latch.open();
                }
            });
            // Wait up to 3 s for the security SDK callback
            latch.block(3000L);
        } catch (Throwable e) {
            // Any Throwable from getting or starting the SDK is logged and reported, then the
            // method goes on to return whatever token was captured, usually "".
            Logger2.logThrowable(e);
            mmdmddkmkdkdd_2.mmdmddkmkdkdd(traceInfo, StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        // An empty token covers three cases: timeout, null result or exception. All of them are
        // reported here, besides the exception report above.
        if (TextUtils.isEmpty(tokenHolder[0])) {
            mmdmddkmkdkdd_2.mmdmddkmkdkdd(traceInfo, StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""));
        }
        Logger2.logError(StringResolver.resolve(""), StringResolver.resolve("") + tokenHolder[0]);
        return tokenHolder[0];
    }

    /**
     * Context comes from the core device singleton, not from a parameter. The first call also
     * builds cachedInfo, and getStoredId or getDeviceId may save a new id to preferences.
     */
    public String getDeviceInfo(TraceInfo traceInfo, SessionManager sessionManager) {
        Context context = app.sdk.core.device.DeviceInfo.getInstance().getContext();
        app.sdk.core.util.DeviceInfo drawable = app.sdk.core.util.DeviceInfo.getInstance(context);
        if (TextUtils.isEmpty(this.cachedInfo)) {
            String prefix = StringResolver.resolve("");
            // Joins the system version, kernel version, locale, process name prefix, screen size
            // and text size, each after a resolved separator.
            this.cachedInfo = prefix + StringResolver.resolve("") + EnvironmentInfo.getSystemVersion() + StringResolver.resolve("") + EnvironmentInfo.getKernelVersion() + StringResolver.resolve("") + EnvironmentInfo.getLocaleString(context) + StringResolver.resolve("") + EnvironmentInfo.getProcessNamePrefix(context) + StringResolver.resolve("") + EnvironmentInfo.getScreenSize(context) + StringResolver.resolve("") + getTextSizeString(context);
        }
        String networkType = app.sdk.core.util.DeviceInfo.getNetworkType(context).getTypeName();
        String stubValue = EnvironmentInfo.getStubValue(context);
        String fixedValue = getFixedValue();
        String buildTag = drawable.getBuildTag();
        String platform = drawable.getPlatform();
        String storedId = getStoredId();
        String deviceId = getDeviceId();
        if (sessionManager != null) {
            this.extraInfo = sessionManager.getAuthToken();
        }
        // Every occurrence of a resolved substring in the manufacturer and model names is replaced
        // with a space before they are appended.
        String sanitizedManufacturer = Build.MANUFACTURER.replace(StringResolver.resolve(""), " ");
        String sanitizedModel = Build.MODEL.replace(StringResolver.resolve(""), " ");
        boolean isRooted = app.sdk.core.device.DeviceInfo.isRooted();
        String macAddress = drawable.getMacAddress2();
        String ssid = getSsid(context);
        String bssid = getBssid(context);
        // Fields are appended in a fixed order, each after its own resolved separator. Inserting a
        // field shifts the position of all later fields.
        StringBuilder result = new StringBuilder();
        result.append(this.cachedInfo);
        result.append(StringResolver.resolve(""));
        result.append(networkType);
        result.append(StringResolver.resolve(""));
        result.append(stubValue);
        result.append(StringResolver.resolve(""));
        result.append(fixedValue);
        result.append(StringResolver.resolve(""));
        result.append(buildTag);
        result.append(StringResolver.resolve(""));
        result.append(platform);
        result.append(StringResolver.resolve(""));
        result.append(this.extraInfo);
        result.append(StringResolver.resolve(""));
        result.append(sanitizedManufacturer);
        result.append(StringResolver.resolve(""));
        result.append(sanitizedModel);
        result.append(StringResolver.resolve(""));
        // StringBuilder appends the boolean as "true" or "false".
        result.append(isRooted);
        result.append(StringResolver.resolve(""));
        result.append(macAddress);
        result.append(StringResolver.resolve(""));
        result.append(getFixedText());
        result.append(StringResolver.resolve(""));
        result.append(this.sessionSuffix);
        result.append(StringResolver.resolve(""));
        result.append(storedId);
        result.append(StringResolver.resolve(""));
        result.append(deviceId);
        result.append(StringResolver.resolve(""));
        result.append(ssid);
        result.append(StringResolver.resolve(""));
        result.append(bssid);
        if (sessionManager != null) {
            // The map passes the user id and the utdid to the security SDK under resolved keys.
            HashMap<String, String> params = new HashMap<>();
            params.put(StringResolver.resolve(""), SessionManager.getInstance(context).getUserId());
            params.put(StringResolver.resolve(""), app.sdk.core.device.DeviceInfo.getInstance().getUtdid());
            String str = getApdidTokenAsync(traceInfo, context, params);
            // The token and its separator are left out entirely when the SDK returns nothing, so
            // the string has one field fewer.
            if (!TextUtils.isEmpty(str)) {
                result.append(StringResolver.resolve(""));
                result.append(str);
            }
        }
        // This closing resolved string is appended whether or not the token was added.
        result.append(StringResolver.resolve(""));
        return result.toString();
    }

    /**
     * Mirrors getBssid: returns the SSID of the current connection, or a resolved default when
     * connection info is null.
     */
    private static String getSsid(Context context) {
        WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(StringResolver.resolve(""))).getConnectionInfo();
        if (wifiInfo != null) {
            return wifiInfo.getSSID();
        }
        return StringResolver.resolve("");
    }

    // Fetches the token on a worker thread, giving up after 3 s
    private static String getApdidTokenAsync(final TraceInfo traceInfo, final Context context, final HashMap<String, String> params) {
        // getApdidToken already waits up to 3 s for its callback, and future.get also stops after
        // 3 s. The caller therefore blocks about 3 s at most and gets "" on timeout.
        Future<String> future = Executors.newFixedThreadPool(2).submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return DeviceInfo.getApdidToken(traceInfo, context, params);
            }
        });
        try {
            return future.get(3000L, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            // A timeout, interruption or execution failure is reported with the trace info, and an
            // empty token is returned.
            mmdmddkmkdkdd_2.mmdmddkmkdkdd(traceInfo, StringResolver.resolve(""), StringResolver.resolve(""), e);
            return "";
        }
    }

    /**
     * Returns "" for a null context or when package lookup throws, for example
     * NameNotFoundException. Otherwise it places the package name and the integer versionCode
     * between resolved strings.
     */
    public static String getAppVersion(Context context) {
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
                return StringResolver.resolve("") + packageName + StringResolver.resolve("") + pi.versionCode + StringResolver.resolve("");
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }
}
