/*
 * Collects device attributes as strings for reporting. These include sensors, telephony and Wi-Fi
 * identifiers, network type and IPv4 address, screen, locale, clocks, storage, settings, and
 * presence checks over files, classes, Build fields and file contents. Each query is a static
 * method that stands alone, except the instance method countFilteredFiles, and none depends on
 * another having been called. Most of them catch every Throwable and return "", "0" or a partly
 * built value instead of throwing. Flag queries emit one '1' or '0' per map or array entry, so the
 * order of entries fixes the position of each flag. The only field is the eagerly built singleton,
 * which countFilteredFiles passes to RootFileFilter.
 */
package app.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.report.util.DeviceUtils;

public final class DeviceInfo2 {

    /**
     * Created when the class loads, so getInstance needs no locking; the class keeps no other
     * state, and the instance is needed only for the instance method countFilteredFiles.
     */
    private static DeviceInfo2 instance = new DeviceInfo2();

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DeviceInfo2() {
    }

    public static DeviceInfo2 getInstance() {
        return instance;
    }

    /**
     * 传感器hash
     */
    public static String getSensorsHash(Context context) {
        // Null means nothing was hashed; it is turned into "" on return, so a null context, a
        // missing manager, an empty sensor list and any exception all give the same empty result.
        String sensorHash = null;
        try {
            if (context != null) {
                SensorManager sensorManager = (SensorManager) context.getSystemService(
                        com.gardalix.StringResolver.resolve("")
                );
                if (sensorManager != null) {
                    List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                    // An empty list skips hashing, so the result is "" rather than the hash of an
                    // empty string.
                    if (sensorList != null && sensorList.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        // Sensors are taken in the order the manager lists them, so the same
                        // sensors in another order give a different hash.
                        for (Sensor sensor : sensorList) {
                            builder.append(sensor.getName());
                            // The int version is appended as decimal digits with no separator,
                            // e.g. name "A", version 1, vendor "B" add "A1B"; field boundaries are
                            // not marked in the hashed text.
                            builder.append(sensor.getVersion());
                            builder.append(sensor.getVendor());
                        }
                        // Only the SHA-1 hex of the concatenation is returned, so any change to
                        // any sensor's name, version or vendor changes the whole value.
                        sensorHash = DeviceUtils.sha1Hex(builder.toString());
                    }
                }
            }
        } catch (Throwable thr) {
        }
        return sensorHash == null ? "" : sensorHash;
    }

    /**
     * 锁屏已加密时，返回若干文件中最近的修改时间
     */
    public static String getKeyguardSecureTimestamp(Context context) {
        // Stays "" if the manager lookup or the secure check throws; a keyguard that is not secure
        // gets a separate resolved constant instead.
        String timestamp = "";
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
            if (keyguardManager.isKeyguardSecure()) {
                // Starts at 0, and File.lastModified returns 0 for a missing or unreadable file,
                // so a final 0 means no path gave a usable time.
                long max = 0;
                String[] paths = {
                        com.gardalix.StringResolver.resolve(""),
                        com.gardalix.StringResolver.resolve(""),
                        com.gardalix.StringResolver.resolve(""),
                        com.gardalix.StringResolver.resolve(""),
                        com.gardalix.StringResolver.resolve("")
                };
                for (String path : paths) {
                    // -1 marks a path whose File could not be built; it can never beat the
                    // starting max of 0.
                    long lastModified = -1;
                    try {
                        File file = new File(path);
                        lastModified = file.lastModified();
                    } catch (Throwable ignore) {
                    }
                    // Keeps the newest time, e.g. values 0, 1500, -1, 900 and 0 leave max at 1500.
                    max = Math.max(lastModified, max);
                }
                StringBuilder builder = new StringBuilder(
                        com.gardalix.StringResolver.resolve("")
                );
                // The result is the resolved prefix followed by the decimal millisecond value of
                // the newest modification time.
                builder.append(max);
                timestamp = builder.toString();
            } else {
                timestamp = com.gardalix.StringResolver.resolve("");
            }
        } catch (Throwable ignore) {
        }
        return timestamp;
    }

    public static String checkFilesExist() {
        try {
            // One marker is appended per path, in array order, so the position of each marker
            // after the prefix tells which path it belongs to.
            String[] paths = {
                    com.gardalix.StringResolver.resolve(""),
                    com.gardalix.StringResolver.resolve(""),
                    com.gardalix.StringResolver.resolve(""),
                    com.gardalix.StringResolver.resolve(""),
                    com.gardalix.StringResolver.resolve(""),
                    com.gardalix.StringResolver.resolve(""),
                    com.gardalix.StringResolver.resolve("")
            };
            // The prefix is made of two resolved pieces joined before any marker is added.
            StringBuilder builder = new StringBuilder(com.gardalix.StringResolver.resolve("") + com.gardalix.StringResolver.resolve(""));
            for (String path : paths) {
                File file = new File(path);
                // File.exists chooses between two resolved markers; a path that cannot be checked
                // raises into the outer catch, and the whole result becomes "".
                builder.append(file.exists() ? com.gardalix.StringResolver.resolve("") : com.gardalix.StringResolver.resolve(""));
            }
            return builder.toString();
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String probeClasses() {
        // Each listed class name adds one marker after the prefix, in array order.
        String[] classes = {
                com.gardalix.StringResolver.resolve("")
        };
        StringBuilder builder = new StringBuilder(com.gardalix.StringResolver.resolve(""));
        builder.append(com.gardalix.StringResolver.resolve(""));
        for (String clazz : classes) {
            try {
                // Loading succeeds only if the class is reachable from this class's loader; the
                // class is also initialised, so its static initialisers run.
                Class.forName(clazz);
                builder.append(com.gardalix.StringResolver.resolve(""));
            } catch (Throwable thr) {
                // Any Throwable, not only ClassNotFoundException, counts as the class being
                // absent, so linkage errors give the same marker.
                builder.append(com.gardalix.StringResolver.resolve(""));
            }
        }
        return builder.toString();
    }

    /**
     * 通过反射调用一个接收两个字符串参数的方法并返回其结果
     */
    public static String getReflectedString() {
        String result = "";
        try {
            // Needs a public no-argument constructor for newInstance and a public method taking
            // two Strings; any failure on the way leaves the result "".
            Class<?> clazz = Class.forName(com.gardalix.StringResolver.resolve(""));
            Object target = clazz.newInstance();
            result = (String) clazz.getMethod(com.gardalix.StringResolver.resolve(""), String.class, String.class)
                    .invoke(target, com.gardalix.StringResolver.resolve(""),
                            com.gardalix.StringResolver.resolve(""));
        } catch (Throwable ignore) {
        }
        // A method that returns null is reported as "", the same as a failed call.
        return result != null ? result : "";
    }

    public static String getSerialNumber(Context context) {
        // Read outside the try, so the context must be non-null.
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        String serial;
        try {
            // From API 29 the serial is not requested at all. On API 26 to 28, with a target of 28
            // or more, Build.getSerial is used, which throws SecurityException without the
            // phone-state permission and so falls to "". Older cases read the Build.SERIAL field.
            if (Build.VERSION.SDK_INT < 29) {
                if (Build.VERSION.SDK_INT >= 26 && targetSdkVersion >= 28) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
            } else {
                serial = "";
            }
        } catch (Throwable ignore) {
            serial = "";
        }
        return serial == null ? "" : serial;
    }

    public static String getSubscriberId(Context context) {
        // The permission check comes before the null check of the context, and a missing
        // permission returns "" without touching the telephony service.
        if (lacksPermission(context, com.gardalix.StringResolver.resolve(""))) {
            return "";
        }
        String subscriberId = "";
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
                if (telephonyManager != null) {
                    // May be null, e.g. with no SIM; null is turned into "" on return.
                    subscriberId = telephonyManager.getSubscriberId();
                }
            } catch (Throwable ignore) {
            }
        }
        return subscriberId == null ? "" : subscriberId;
    }

    public static String getDeviceId(Context context) {
        // Same pattern as getSubscriberId: no permission, no service or an exception all give "".
        if (lacksPermission(context, com.gardalix.StringResolver.resolve(""))) {
            return "";
        }
        String deviceId = null;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } catch (Throwable ignore) {
            }
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * Build 字段的小写值中包含对应字符串时记为1，否则为0
     */
    public static String getBuildPropertyFlags() {
        // The prefix is made of two resolved pieces; one flag per map entry then follows, in
        // insertion order.
        StringBuilder builder = new StringBuilder(com.gardalix.StringResolver.resolve(""));
        builder.append(com.gardalix.StringResolver.resolve(""));
        // Each key names a public static field of Build and its value is the substring to look
        // for; a duplicate key would overwrite an earlier entry and remove one flag position.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve("")
        );
        map.put(
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve("")
        );
        map.put(
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve("")
        );
        map.put(
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve("")
        );
        map.put(
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve("")
        );
        map.put(
                com.gardalix.StringResolver.resolve(""),
                com.gardalix.StringResolver.resolve("")
        );
        for (String key : map.keySet()) {
            boolean contain = false;
            try {
                // getField finds only public fields; a missing field, a non-String field
                // (ClassCastException) or a null value all leave the flag at '0'.
                Field field = Build.class.getField(key);
                String value = (String) field.get(null);
                String valueLowerCase = value == null ? null : value.toLowerCase();
                // Only the field value is lowercased, e.g. "AbC" becomes "abc" and matches a
                // stored "bc" but never "BC", so stored substrings must be lowercase to match.
                if (valueLowerCase != null && valueLowerCase.contains(map.get(key))) {
                    contain = true;
                }
            } catch (Throwable ignore) {
            }
            builder.append(contain ? '1' : '0');
        }
        return builder.toString();
    }

    public static String getWifiBssid(Context context) {
        if (lacksPermission(context, com.gardalix.StringResolver.resolve(""))) {
            return "";
        }
        // Stays "" when Wi-Fi is disabled; getBSSID can return null when not connected, which is
        // turned into "" on return.
        String bssid = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                bssid = wifiInfo.getBSSID();
            }
        } catch (Throwable ignore) {
        }
        return bssid == null ? "" : bssid;
    }

    private static String getInterfaceMacAddress() {
        try {
            // A null enumeration makes Collections.list throw; the catch then returns the resolved
            // fallback.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            if (interfaces != null) {
                for (NetworkInterface networkInterface : interfaces) {
                    // Looks only at the first interface whose name equals the resolved name,
                    // ignoring case; other interfaces are never read.
                    if (networkInterface != null && networkInterface.getName() != null && networkInterface.getName().equalsIgnoreCase(com.gardalix.StringResolver.resolve(""))) {
                        byte[] bytes = networkInterface.getHardwareAddress();
                        if (bytes == null) {
                            // An interface found without a hardware address returns one resolved
                            // constant; no match or an exception returns the one at the end of the
                            // method.
                            return com.gardalix.StringResolver.resolve("");
                        }
                        StringBuilder builder = new StringBuilder();
                        for (byte aByte : bytes) {
                            // Masking with 0xFF turns signed bytes into 0 to 255, e.g. byte -1 is
                            // formatted as 255 and not -1.
                            builder.append(String.format(com.gardalix.StringResolver.resolve(""), aByte & 0xFF));
                        }
                        if (builder.length() > 0) {
                            // Drops the last character, which the format pattern leaves after the
                            // final byte; the length guard keeps an empty address from failing
                            // here.
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        return builder.toString();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return com.gardalix.StringResolver.resolve("");
    }

    /**
     * Wi-Fi设备的MAC如果获取不到，则获取网卡的MAC代替。
     */
    public static String getWifiMacAddress(Context context) {
        // Returns "" without any lookup when the permission is missing.
        if (lacksPermission(context, com.gardalix.StringResolver.resolve(""))) {
            return "";
        }
        String wifiMacAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            wifiMacAddress = wifiInfo.getMacAddress();
            // Null, empty or the resolved placeholder value all trigger the fallback to the
            // interface scan.
            if (wifiMacAddress == null || wifiMacAddress.length() == 0 || com.gardalix.StringResolver.resolve("").equals(wifiMacAddress)) {
                wifiMacAddress = getInterfaceMacAddress();
            }
        } catch (Throwable ignore) {
        }
        // If the service or connection info is missing, the exception skips the fallback and the
        // value stays "".
        return wifiMacAddress;
    }

    /**
     * 静音模式记为1，否则为0；另附各音频流的音量
     */
    public static String getAudioVolumeJson(Context context) {
        // Filled inside the try, so a failure part way leaves only the keys already put, and a
        // missing manager gives "{}".
        JSONObject volumeJsonObject = new JSONObject();

        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));

            // Only RINGER_MODE_SILENT counts as silent; vibrate mode is reported as 0.
            boolean isSilentMode = audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
            // Each stream volume is the raw index for that stream, stored as a string, so its
            // range depends on the stream and the device.
            int callSize = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int system = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            int ring = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            int music = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int alarm = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

            volumeJsonObject.put(com.gardalix.StringResolver.resolve(""), String.valueOf(isSilentMode ? 1 : 0));
            volumeJsonObject.put(com.gardalix.StringResolver.resolve(""), String.valueOf(callSize));
            volumeJsonObject.put(com.gardalix.StringResolver.resolve(""), String.valueOf(system));
            volumeJsonObject.put(com.gardalix.StringResolver.resolve(""), String.valueOf(ring));
            volumeJsonObject.put(com.gardalix.StringResolver.resolve(""), String.valueOf(music));
            volumeJsonObject.put(com.gardalix.StringResolver.resolve(""), String.valueOf(alarm));
        } catch (Throwable ignore) {
        }
        return volumeJsonObject.toString();
    }

    /**
     * 未授予该权限时返回true
     */
    private static boolean lacksPermission(Context context, String permission) {
        // The context must be non-null; the permission is checked for this app's own package.
        PackageManager packageManager = context.getPackageManager();
        int perm = packageManager.checkPermission(permission, context.getPackageName());
        // Any value other than PERMISSION_GRANTED counts as lacking.
        return PackageManager.PERMISSION_GRANTED == perm ? false : true;
    }

    private static String getMobileNetworkGeneration(Context context) {
        // "" is returned only when the permission is missing; every other failure path returns
        // null.
        if (lacksPermission(context, com.gardalix.StringResolver.resolve(""))) {
            return "";
        }
        // Stays null with no active network, a type other than Wi-Fi or mobile, or an exception,
        // which getNetworkSignature then treats as blank.
        String info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (null != networkInfo) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    info = com.gardalix.StringResolver.resolve("");
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes fall into three listed groups: UMTS, HSPA and EVDO family;
                    // GPRS, EDGE, CDMA, 1xRTT and iDEN; and LTE. Any other subtype takes the
                    // default label.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            info = com.gardalix.StringResolver.resolve("");
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            info = com.gardalix.StringResolver.resolve("");
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            info = com.gardalix.StringResolver.resolve("");
                            break;
                        default:
                            info = com.gardalix.StringResolver.resolve("");
                    }
                }
            }
        } catch (Throwable t) {
        }
        return info;
    }

    private static String getIpv4Address() {
        String ipAddress = "";
        try {
            // Interfaces are scanned in enumeration order, and neither up state nor interface type
            // is checked.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    // Loopback and IPv6 addresses are skipped; the first remaining IPv4 address is
                    // returned at once, so with several interfaces the order decides the result.
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            ipAddress = inetAddress.getHostAddress().toString();
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String getNetworkSignature(Context context) {
        String netSig = "";
        try {
            String generation = getMobileNetworkGeneration(context);
            String ipv4Address = getIpv4Address();
            // A signature is built only when both parts pass DeviceUtils.isNotBlank; otherwise the
            // result is "".
            if (DeviceUtils.isNotBlank(generation) && DeviceUtils.isNotBlank(ipv4Address)) {
                // The address is scanned a second time here, so the joined address comes from that
                // second scan.
                netSig = generation + com.gardalix.StringResolver.resolve("") + getIpv4Address();
            }
        } catch (Throwable ignore) {
        }
        return netSig;
    }

    public static String getSimSerialNumber3(Context context) {
        // Returns "" at once when the permission is missing.
        if (lacksPermission(context, com.gardalix.StringResolver.resolve(""))) {
            return "";
        }
        String simSerialNumber = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
            // A missing service or a SecurityException is caught and returns "" straight away.
            simSerialNumber = manager.getSimSerialNumber();
        } catch (Throwable ignore) {
            return "";
        }
        // A null serial, e.g. with no SIM, is reported as "".
        if (simSerialNumber == null) {
            return "";
        }
        return simSerialNumber;
    }

    public static String getScreenResolution(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Width, the resolved separator and height in pixels, e.g. 1080 and 2340 with the
            // separator between them; the capacity of 16 only sizes the buffer.
            StringBuilder builder = new StringBuilder(16);
            builder.append(Integer.toString(displayMetrics.widthPixels));
            builder.append(com.gardalix.StringResolver.resolve(""));
            builder.append(Integer.toString(displayMetrics.heightPixels));
            return builder.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getLocale() {
        String locale = "";
        try {
            // Locale.toString gives language and country joined by an underscore, e.g. "en_US".
            locale = Locale.getDefault().toString();
        } catch (Throwable ignore) {
        }
        return locale == null ? "" : locale;
    }

    public static String getTimeZoneName() {
        String timeZoneName = "";
        try {
            // The false argument asks for the standard-time name even while daylight time applies,
            // and SHORT gives the abbreviated form.
            timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Throwable ignore) {
        }
        return timeZoneName == null ? "" : timeZoneName;
    }

    public static String getSecureSetting(Context context) {
        String value = "";
        try {
            // Reads one resolved key from Settings.Secure; an unset key returns null, which is
            // turned into "" on return.
            value = Settings.Secure.getString(context.getContentResolver(), com.gardalix.StringResolver.resolve(""));
        } catch (Throwable ignore) {
        }
        return value == null ? "" : value;
    }

    public static String getNetworkTypeCode(Context context) {
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
            if (telephonyManager != null) {
                // The number is the raw TelephonyManager network-type constant, e.g. 13 for
                // NETWORK_TYPE_LTE and 0 for unknown.
                return String.valueOf(telephonyManager.getNetworkType());
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String getNetworkOperatorName(Context context) {
        String networkOperatorName = null;
        try {
            if (context != null) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
                if (telephonyManager != null) {
                    networkOperatorName = telephonyManager.getNetworkOperatorName();
                }
            }
        } catch (Throwable ignore) {
        }
        // An operator name equal to the resolved placeholder is reported as "", the same as null.
        if (networkOperatorName == null || com.gardalix.StringResolver.resolve("").equals(networkOperatorName)) {
            networkOperatorName = "";
        }
        return networkOperatorName;
    }

    public static String getScreenWidth(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Width in pixels as a decimal string; a missing context or resources gives "".
            return displayMetrics.widthPixels + "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getScreenHeight(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Height in pixels; the same display metrics as getScreenWidth and getScreenResolution
            // are used.
            return displayMetrics.heightPixels + "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getElapsedRealtime() {
        try {
            // Milliseconds since boot, including time spent in deep sleep.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            return elapsedRealtime + "";
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String getBootTime() {
        try {
            // Wall-clock time minus time since boot gives the boot instant; changing the system
            // clock shifts this value.
            long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            // Cuts to whole seconds so calls a few milliseconds apart agree, e.g. 1700000001234
            // becomes 1700000001000.
            bootTime = bootTime - bootTime % 1000;
            return bootTime + "";
        } catch (Throwable ignore) {
        }
        return "";
    }

    public static String getExternalTotalBytes() {
        long total = 0;
        try {
            String status = Environment.getExternalStorageState();
            // Storage is measured only when the reported state equals the resolved value;
            // otherwise "0" is returned.
            if (com.gardalix.StringResolver.resolve("").equals(status)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(path.getPath());
                long blockSize = statFs.getBlockSize();
                // blockSize is a long, so the product is computed in long arithmetic, e.g. 4096 ×
                // 3000000 = 12288000000.
                total = statFs.getBlockCount() * blockSize;
            }
        } catch (Throwable ignore) {
        }
        return String.valueOf(total);
    }

    public static String getExternalAvailableBytes() {
        long total = 0;
        try {
            String status = Environment.getExternalStorageState();
            if (com.gardalix.StringResolver.resolve("").equals(status)) {
                // The state is read from Environment, but the measured directory comes from
                // DeviceUtils.getExternalStorageDir rather than
                // Environment.getExternalStorageDirectory as in getExternalTotalBytes.
                File path = DeviceUtils.getExternalStorageDir();
                StatFs statFs = new StatFs(path.getPath());
                long blockSize = statFs.getBlockSize();
                // Counts blocks available to the app, which can be fewer than the free blocks.
                total = statFs.getAvailableBlocks() * blockSize;
            }
        } catch (Throwable ignore) {
        }
        return String.valueOf(total);
    }

    public static String getDataTotalBytes() {
        long total = 0;
        try {
            // Measures the partition holding Environment.getDataDirectory; any failure returns
            // "0".
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            total = statFs.getBlockCount() * blockSize;
        } catch (Throwable ignore) {
        }
        return String.valueOf(total);
    }

    public static String getDataAvailableBytes() {
        long total = 0;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            // Same partition as getDataTotalBytes, using blocks available to the app.
            total = statFs.getAvailableBlocks() * blockSize;
        } catch (Throwable ignore) {
        }
        return String.valueOf(total);
    }

    private static String readFirstFileLine() {
        // Only the first line of the resolved file is read.
        String filePath = com.gardalix.StringResolver.resolve("");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(filePath);
            bufferedReader = new BufferedReader(fileReader, 1024 * 8);
            String line = bufferedReader.readLine();
            // A blank first line counts as no value, the same as a missing file.
            if (!DeviceUtils.isBlank(line)) {
                return line.trim();
            }
        } catch (Throwable thr) {
        } finally {
            // Both readers are closed, each inside its own try, so a failing close cannot skip the
            // other or raise out of the method.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Throwable tr) {
            }
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Throwable tr) {
            }
        }
        return "";
    }

    /**
     * Returns the trimmed part after the separator on the first line whose first field contains
     * the resolved key; "" when no line matches or the file cannot be read.
     */
    private static String readKeyedFileValue() {
        String info = "";
        String fileName = com.gardalix.StringResolver.resolve("");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(fileName);
            bufferedReader = new BufferedReader(fileReader, 1024 * 8);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (DeviceUtils.isBlank(line)) {
                    continue;
                }
                // String.split takes a regular expression, so the resolved separator is read as a
                // pattern.
                String[] fields = line.split(com.gardalix.StringResolver.resolve(""));
                // Lines with fewer than two fields are skipped; only fields[1] is kept, so text
                // after a second separator is dropped.
                if (fields == null || fields.length <= 1) {
                    continue;
                }
                if (fields[0].contains(com.gardalix.StringResolver.resolve(""))) {
                    info = fields[1].trim();
                    break;
                }
            }
        } catch (Throwable thr) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Throwable tr) {
            }
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Throwable tr) {
            }
        }
        return info;
    }

    public static String getFileValue() {
        // Prefers the first line of one file and falls back to the keyed search in another only
        // when that line is blank or missing.
        String line = readFirstFileLine();
        if (!DeviceUtils.isBlank(line)) {
            return line;
        }
        return readKeyedFileValue();
    }

    public static String readFirstLineValue() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(com.gardalix.StringResolver.resolve(""));
            bufferedReader = new BufferedReader(fileReader);
            // An empty file makes readLine return null; the split then throws, and the catch leads
            // to "".
            String line = bufferedReader.readLine();
            // The limit of 2 splits only at the first separator, so the rest of the line,
            // separators included, is returned untrimmed.
            String[] pairs = line.split(com.gardalix.StringResolver.resolve(""), 2);
            if (pairs != null && pairs.length > 1) {
                return pairs[1];
            }
        } catch (Throwable ignore) {
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Throwable tr) {
            }
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Throwable tr) {
            }
        }
        return "";
    }

    /**
     * 在文件前99行中查找首个含分隔符的行，返回分隔符之后的内容
     */
    public static String readMatchedLineValue() {
        // When no line matches, the result is this resolved default, not "".
        String value = com.gardalix.StringResolver.resolve("");
        FileInputStream inputStream = null;
        InputStreamReader streamReader = null;
        LineNumberReader lineReader = null;
        try {
            inputStream = new FileInputStream(new File(com.gardalix.StringResolver.resolve("")));
            streamReader = new InputStreamReader(inputStream);
            lineReader = new LineNumberReader(streamReader);
            // i runs from 1 to 99, so at most 99 lines are read.
            for (int i = 1; i < 100; i++) {
                String line = lineReader.readLine();
                if (line == null) {
                    break;
                }
                if (line.indexOf(com.gardalix.StringResolver.resolve("")) >= 0) {
                    // The value starts one character past the first occurrence, so the separator
                    // is taken as one character; e.g. a separator at index 2 in a 5-character line
                    // leaves characters 3 and 4, trimmed.
                    value = line.substring(line.indexOf(com.gardalix.StringResolver.resolve("")) + 1,
                            line.length()).trim();
                    break;
                }
            }
        } catch (Throwable ignore) {
        } finally {
            try {
                if (lineReader != null) {
                    lineReader.close();
                }
            } catch (Throwable tr) {
            }
            try {
                if (streamReader != null) {
                    streamReader.close();
                }
            } catch (Throwable tr) {
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable tr) {
            }
        }
        return value == null ? "" : value;
    }

    public static String getSensorsJson(Context context) {
        // Stays "[]" for a null context, a missing manager, an empty list or an early exception; a
        // later failure keeps the objects already added.
        JSONArray sensorJsonArray = new JSONArray();
        try {
            if (context != null) {
                SensorManager sensorManager = (SensorManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
                if (sensorManager != null) {
                    List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                    if (sensorList != null && sensorList.size() > 0) {
                        for (Sensor sensor : sensorList) {
                            // Null entries are skipped, so the array can be shorter than the
                            // sensor list.
                            if (sensor != null) {
                                JSONObject sensorJsonObject = new JSONObject();
                                sensorJsonObject.put(com.gardalix.StringResolver.resolve(""), sensor.getName());
                                sensorJsonObject.put(com.gardalix.StringResolver.resolve(""), sensor.getVersion());
                                sensorJsonObject.put(com.gardalix.StringResolver.resolve(""), sensor.getVendor());
                                sensorJsonArray.put(sensorJsonObject);
                            }
                        }
                    }
                }
            }
        } catch (Throwable thr) {
        }
        return sensorJsonArray.toString();
    }

    /**
     * 系统设置项的值为1时取一种结果，否则取另一种
     */
    public static String getSystemSettingFlag(Context context) {
        int flag = 0;
        try {
            // A missing setting gives the default 0; any value other than 1, not just 0, takes the
            // second branch.
            flag = Settings.System.getInt(context.getContentResolver(), com.gardalix.StringResolver.resolve(""), 0);
        } catch (Throwable ignore) {
        }
        return com.gardalix.StringResolver.resolve(flag == 1 ? "" : "");
    }

    /**
     * 从粘性广播中读取两个整数附加值，第二个为2或5时作为一种状态
     */
    public static String getStickyIntentState(Context context) {
        try {
            // With a null receiver nothing is registered; the call only returns the current sticky
            // intent, or null, which makes the next line throw and the method return "".
            Intent intent = context.registerReceiver(null,
                    new IntentFilter(com.gardalix.StringResolver.resolve("")));
            // A missing extra reads as -1, and the first extra's value is appended to the result
            // as is.
            int valueExtra = intent.getIntExtra(com.gardalix.StringResolver.resolve(""), -1);
            int stateExtra = intent.getIntExtra(com.gardalix.StringResolver.resolve(""), -1);
            // Only the values 2 and 5 of the second extra count as matched; -1 and every other
            // value do not.
            boolean matched = stateExtra == 2 || stateExtra == 5;
            return new StringBuilder().append(com.gardalix.StringResolver.resolve(matched ? "" : ""))
                    .append(com.gardalix.StringResolver.resolve("")).append(valueExtra).toString();
        } catch (Throwable ignore) {
            return "";
        }
    }

    public final String countFilteredFiles() {
        try {
            // listFiles returns null when the path is not a readable directory; the length access
            // then throws, and the resolved fallback is returned instead of a count.
            return String.valueOf(new File(com.gardalix.StringResolver.resolve("")).listFiles(new RootFileFilter(this)).length);
        } catch (Throwable ignore) {
        }
        return com.gardalix.StringResolver.resolve("");
    }

    /**
     * 文件中任一行（小写）包含对应字符串时记为1，否则为0
     */
    public static String checkFileContents() {
        String prefix = com.gardalix.StringResolver.resolve("");
        StringBuilder builder = new StringBuilder();
        // The prefix is made of two resolved pieces; one flag per file path follows, in insertion
        // order.
        builder.append(prefix + com.gardalix.StringResolver.resolve(""));
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        for (String path : map.keySet()) {
            LineNumberReader reader = null;
            boolean isExist = false;
            try {
                reader = new LineNumberReader(new InputStreamReader(new FileInputStream(path)));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are lowercased before the test, so a mapped substring must be
                    // lowercase to ever match; reading stops at the first match.
                    if (line.toLowerCase().contains(map.get(path))) {
                        isExist = true;
                        break;
                    }
                }
            } catch (Throwable thr) {
                // A file that cannot be opened or read gives '0'; the continue skips the later
                // append, so each path adds exactly one flag.
                builder.append('0');
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable tr) {
                    }
                }
                continue;
            }
            builder.append(isExist ? '1' : '0');
            try {
                // Reached only when no exception was thrown, so reader is non-null here.
                reader.close();
            } catch (Throwable tr) {
            }
        }
        return builder.toString();
    }

    /**
     * 按键查询到的值包含对应字符串时记为1，否则为0
     */
    public static String getValueFlags() {
        String prefix = com.gardalix.StringResolver.resolve("");
        StringBuilder builder = new StringBuilder();
        // The prefix is made of two resolved pieces; one flag per key follows, in insertion order.
        builder.append(prefix + com.gardalix.StringResolver.resolve(""));
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        map.put(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        for (String key : map.keySet()) {
            String value = map.get(key);
            boolean isContain = false;
            // Each key is passed to DeviceUtils.invokeStaticString with "" as the second argument;
            // a null result leaves the flag at '0'.
            String lookedUp = DeviceUtils.invokeStaticString(key, "");
            // Unlike the other flag methods, this test does not lowercase, so the match is
            // case-sensitive.
            if (lookedUp != null && lookedUp.contains(value)) {
                isContain = true;
            }
            builder.append(isContain ? '1' : '0');
        }
        return builder.toString();
    }

    public static String readFirstLineNumber() {
        String line;
        String filePath = com.gardalix.StringResolver.resolve("");
        // Stays 0 when the file is missing, empty, has no second field or holds no number.
        long number = 0l;
        FileReader fileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            fileReader = new FileReader(filePath);
            localBufferedReader = new BufferedReader(fileReader, 1024 * 8);
            line = localBufferedReader.readLine();
            if (line != null) {
                // The second field is parsed with Integer.parseInt, so a value outside the int
                // range fails and leaves 0 even though the result is stored as a long.
                number = Integer.parseInt(line.split(com.gardalix.StringResolver.resolve(""))[1]);
            }
        } catch (Throwable ignore) {
        } finally {
            // Each close has its own try, so a failure closing one reader still lets the other
            // close.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Throwable tr) {
            }
            try {
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
            } catch (Throwable tr) {
            }
        }
        return String.valueOf(number);
    }
}
