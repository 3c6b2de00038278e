/*
 * Reads hardware and network identifiers: the build serial, the carrier MCC and MNC, the IMEI, and
 * an OAID obtained through reflection. The readers do not throw on a failed permission check, a
 * missing telephony service or a caught SecurityException. They return an empty string or an empty
 * pair instead and log some of these failures through ErrorLogger. getSerialNumber hands off to a
 * private fallback, and DeviceIdHelper calls getCarrierIds when it has no cached carrier codes.
 */
package app.device.identity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Pair;

import app.config.DeviceUtils;
import app.io.CacheChecks;
import com.gardalix.StringResolver;
import app.log.ErrorLogger;

import java.lang.reflect.InvocationTargetException;

public class DeviceIdProvider extends DeviceUtils {

    /**
     * Runs when Build.SERIAL gives nothing usable; it logs first, then returns an empty string for
     * a null context or a failed permission check.
     */
    private static String readSerialFallback(Context context) {
        ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
        String serial = "";
        if (context == null) {
            return serial;
        }
        if (CacheChecks.isPermissionMissing(context, StringResolver.resolve(""))) {
            return serial;
        }
        try {
            // Build.getSerial exists from API 26, so on older releases the empty default is
            // returned.
            if (Build.VERSION.SDK_INT >= 26) {
                serial = Build.getSerial();
            }
        } catch (SecurityException e) {
            // A denied read is logged and leaves the serial empty.
            ErrorLogger.logWarning(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return serial;
    }

    public static String getSerialNumber(Context context) {
        String serial = Build.SERIAL;
        // An empty serial, or one that matches a resolved string ignoring case, sends the call to
        // the fallback reader.
        if (TextUtils.isEmpty(serial) || serial.equalsIgnoreCase(StringResolver.resolve(""))) {
            return readSerialFallback(context);
        }
        return serial;
    }

    public static Pair<String, String> getCarrierIds(Context context) {
        Pair<String, String> result;
        // A missing permission is logged and yields an empty pair.
        if (CacheChecks.isPermissionMissing(context, StringResolver.resolve(""))) {
            ErrorLogger.logWarning(StringResolver.resolve(""), StringResolver.resolve(""));
            return new Pair<>("", "");
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringResolver.resolve(""));
        if (telephonyManager == null) {
            return new Pair<>("", "");
        }
        // 5 is TelephonyManager.SIM_STATE_READY
        if (telephonyManager.getSimState() != 5) {
            return new Pair<>("", "");
        }
        String networkOperator = telephonyManager.getNetworkOperator();

        // An empty operator string, or one equal to a resolved string, gives an empty pair.
        if (!TextUtils.isEmpty(networkOperator) && !TextUtils.equals(networkOperator, StringResolver.resolve(""))) {
            // The operator code is the three-digit MCC followed by the MNC
            if (networkOperator.length() > 3) {
                // For an operator string of 310260 this gives MCC 310 and MNC 260, while a string
                // of three characters or fewer gives empty codes.
                String mcc = networkOperator.substring(0, 3);
                String mnc = networkOperator.substring(3);
                result = new Pair<>(mcc, mnc);
            } else {
                result = new Pair<>("", "");
            }
            return result;
        }
        return new Pair<>("", "");
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        // A failed permission check returns an empty string without being logged.
        if (CacheChecks.isPermissionMissing(context, StringResolver.resolve(""))) {
            return "";
        }
        String imei = "";
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(StringResolver.resolve(""));
            if (telephonyManager != null) {
                // TelephonyManager.getDeviceId can return null, and in that case null rather than
                // an empty string is returned.
                imei = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            // A SecurityException is logged, and the empty default is kept.
            ErrorLogger.logError(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return imei;
    }

    public static String getOaid() {
        String oaid = "";
        String errorInfo = "";
        String errorText = "";
        try {
            // The value comes from calling a static no-argument method found by reflection, so the
            // receiver passed to invoke is null.
            oaid = (String)Class.forName(StringResolver.resolve(""))
                    .getMethod(StringResolver.resolve(""))
                    .invoke(null);
            ErrorLogger.logInfo(StringResolver.resolve(""),
                                StringResolver.resolve(""));
            return oaid;
        } catch (ClassNotFoundException ex) {
            // Each caught reflection failure picks its own resolved message for the warning below.
            errorInfo = StringResolver.resolve("");
            errorText = "";
        } catch (AndroidRuntimeException ex) {
            errorInfo = StringResolver.resolve("");
            errorText = "";
        } catch (NoSuchMethodException ex) {
            errorInfo = StringResolver.resolve("");
            errorText = "";
        } catch (IllegalAccessException ex) {
            errorInfo = StringResolver.resolve("");
            errorText = "";
        } catch (IllegalArgumentException ex) {
            errorInfo = StringResolver.resolve("");
            errorText = "";
        } catch (InvocationTargetException ex) {
            errorInfo = StringResolver.resolve("");
            errorText = "";
        }

        // Reached only after one of the caught failures, which is logged as a warning before oaid
        // is returned.
        ErrorLogger.logWarning(errorInfo, StringResolver.resolve(errorText));
        return oaid;
    }
}
