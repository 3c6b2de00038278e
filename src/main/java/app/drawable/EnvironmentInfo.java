/*
 * Static helpers that gather device details, parse URL query strings, hash text, and check
 * installed packages against lists of ConfigRule entries. Device details include the OS release,
 * kernel line, locale, screen size, uid and running child processes. Package checks go through
 * loadPackageEntry, which fetches PackageInfo with signatures; PackageEntry then compares each
 * certificate's RSA modulus with the rule's expected value and the versionCode with the rule's
 * limit, and findFirstValidPackage returns the first entry that passes both. handleSchemeUrl uses
 * that lookup to open some scheme URLs in another activity, and for others reports a result
 * through kddkmkmm_2 and finishes the activity. Most text constants are produced by
 * StringResolver.resolve, either when the class loads or on each call.
 */
package app.drawable;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.alipay.sdk.app.kddkmkmm_2;
import com.alipay.sdk.app.mmddddmddmddd_2;
import com.gardalix.StringResolver;
import app.sdk.core.device.TraceInfo;
import app.deviceinfo.RemoteConfig;
import app.deviceinfo.RemoteConfig.ConfigRule;
import app.config.AppConfig;

public class EnvironmentInfo {

    /**
     * Package name probed by isPackageInstalled; it takes no part in the rule-driven lookups.
     */
    private static final String targetPackageName = StringResolver.resolve("");

    /**
     * Package name that package lookups swap for fallbackPackageName when
     * mmdmddkmkdkdd_2.mmdmddkmkdkdd() returns true; it is also the result of
     * getPackageNameOrDefault when the rule list cannot be read.
     */
    static final String defaultPackageName = StringResolver.resolve("");

    /**
     * Replacement package name used whenever mmdmddkmkdkdd_2.mmdmddkmkdkdd() is true, both in
     * getPackageNameOrDefault and when a rule names defaultPackageName.
     */
    private static final String fallbackPackageName = StringResolver.resolve("");


    /**
     * The two version names accepted by hasAllowedVersionName; that method reads indexes 0 and 1
     * only.
     */
    private static final String[] allowedVersionNames = {StringResolver.resolve(""),
            StringResolver.resolve("")};


    /**
     * Uses Locale.toString, so the result has language and country joined by an underscore, for
     * example en_US.
     */
    public static String getLocaleString(Context c) {
        Locale l = c.getResources().getConfiguration().locale;
        return l.toString();
    }

    /**
     * Looks up the manifest entry of the running activity by comparing each declared activity name
     * with the runtime class name of the context. A context that is not an Activity, an unmatched
     * class, or any failure (which is logged) gives null.
     */
    public static ActivityInfo getActivityInfo(Context context) {
        try {
            if (context instanceof Activity) {
                Activity ac = (Activity) context;
                PackageInfo pi =
                        context.getPackageManager().getPackageInfo(context.getPackageName(),
                                PackageManager.GET_ACTIVITIES);

                for (ActivityInfo activity : pi.activities) {
                    if (TextUtils.equals(activity.name, ac.getClass().getName())) {
                        return activity;
                    }
                }
            }
            return null;
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
        return null;
    }

    /**
     * Splits the text into pairs and breaks each pair at the first separator found from index 1
     * on, so a pair with an empty key or no separator is skipped. A repeated key keeps the last
     * value, and values are URL-decoded with the single-argument decoder.
     */
    public static Map<String, String> parseParams(String urlContent) {
        Map<String, String> resultMap = new HashMap<String, String>();
        String[] params = urlContent.split(StringResolver.resolve(""));

        for (String param : params) {
            int index = param.indexOf(StringResolver.resolve(""), 1);
            if (-1 != index) {
                String key = param.substring(0, index);
                String value = param.substring(index + 1);
                resultMap.put(key, URLDecoder.decode(value));
            }
        }

        return resultMap;
    }


    /**
     * Reads only the first line of a system file and rebuilds it from four regex groups as group1,
     * newline, group2, space, group3, newline, group4. A line that does not match, a pattern with
     * fewer than four groups, or an IOException each return their own resolved fallback string.
     */
    private static String readKernelVersionInfo() {

        try {
            BufferedReader bufReader = new BufferedReader(
                    new FileReader(StringResolver.resolve("")), 256);
            String info = "";
            try {
                info = bufReader.readLine();
            } finally {
                bufReader.close();
            }
            // The result of this call is discarded; only the regex on the next line is used.
            StringResolver.resolve("");
            String regex = StringResolver.resolve("");
            Pattern pTemp = Pattern.compile(regex);
            Matcher mTemp = pTemp.matcher(info);
            // matches() requires the whole line to fit the pattern, not just a part of it.
            if (!mTemp.matches()) {
                return StringResolver.resolve("");
            } else {
                if (mTemp.groupCount() < 4) {
                    return StringResolver.resolve("");
                } else {
                    StringBuilder kernelInfo = new StringBuilder();
                    kernelInfo.append(mTemp.group(1)).append("\n").append(mTemp.group(2))
                            .append(" ")
                            .append(mTemp.group(3)).append("\n").append(mTemp.group(4));
                    return kernelInfo.toString();
                }
            }

        } catch (IOException e) {
            return StringResolver.resolve("");
        }

    }

    /**
     * Ignores its context and returns a fixed resolved string.
     */
    public static String getStubValue(Context c) {
        return StringResolver.resolve("");
    }

    /**
     * Joins width and height in pixels with a resolved separator; a 1080 by 2340 display gives
     * 1080, separator, 2340.
     */
    public static String getScreenSize(Context c) {
        StringBuilder sb = new StringBuilder();
        DisplayMetrics dm = getDisplayMetrics(c);
        sb.append(dm.widthPixels).append(StringResolver.resolve("")).append(dm.heightPixels);
        return sb.toString();
    }

    /**
     * Chooses the package name used by isVersionOutdated. When the mmdmddkmkdkdd check is true it
     * is the fallback name; otherwise it is the key of the first rule in mmmkdmdkdd_2.kddkmkmm.
     * Any throwable while reading that list, such as an empty or null list, yields
     * defaultPackageName.
     */
    static String getPackageNameOrDefault() {
        String packagename;
        if (com.alipay.sdk.app.mmdmddkmkdkdd_2.mmdmddkmkdkdd()) {
            packagename = fallbackPackageName;
        } else {
            try {
                packagename = com.alipay.sdk.app.mmmkdmdkdd_2.kddkmkmm.get(0).key;
            } catch (Throwable e) {
                packagename = defaultPackageName;
            }
        }
        return packagename;
    }

    /**
     * Uses the application context so the window manager does not depend on the caller's lifetime,
     * and fills the metrics from the default display.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm =
                (WindowManager) context.getApplicationContext().getSystemService(StringResolver.resolve(""));
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }


    /**
     * Unparsable input, including null, gives an empty JSONObject instead of an exception, so
     * callers can always read from the result.
     */
    public static JSONObject toJsonObject(String info) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(info);
        } catch (Throwable e) {
            jObject = new JSONObject();
        }
        return jObject;
    }

    /**
     * Concatenates OS version, kernel version, locale and screen size, each preceded by a resolved
     * label, and then adds two more resolved pieces at the end. Each value is computed fresh on
     * every call.
     */
    public static String buildDeviceInfo(Context c) {
        String osVer = getSystemVersion();
        String kernelVer = getKernelVersion();
        String locale = getLocaleString(c);
        String screenSize = getScreenSize(c);

        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append(StringResolver.resolve("")).append(osVer).append(StringResolver.resolve(""))
                .append(kernelVer).append(StringResolver.resolve("")).append(locale)
                .append(StringResolver.resolve("")).append(StringResolver.resolve(""))
                .append(screenSize).append(StringResolver.resolve("")).append(
                StringResolver.resolve(""));

        return deviceInfo.toString();
    }

    /**
     * The pattern is compiled on each call, and matches() demands that the whole version string
     * fit it.
     */
    public static boolean matchesPattern(String packageVersion) {
        Pattern p = Pattern.compile(StringResolver.resolve(""));
        Matcher m = p.matcher(packageVersion);
        return m.matches();
    }

    /**
     * Gives one resolved string only when the mmdmddkmkdkdd check is true and the name equals
     * fallbackPackageName, and a different one in every other case.
     */
    static String resolveAlias(String packageName) {
        if (com.alipay.sdk.app.mmdmddkmkdkdd_2.mmdmddkmkdkdd() && TextUtils.equals(packageName, fallbackPackageName)) {
            return StringResolver.resolve("");
        }
        return StringResolver.resolve("");
    }

    /**
     * Formats the URI's authority and path into a resolved template. If parsing or formatting
     * throws, the error is logged and the initial resolved default is returned.
     */
    public static String formatUriAuthority(String urlstring) {
        String uriFormatLine = StringResolver.resolve("");
        try {
            Uri uri = Uri.parse(urlstring);
            String ac = uri.getAuthority();
            String path = uri.getPath();
            String formatString = StringResolver.resolve("");
            uriFormatLine = String.format(formatString, ac, path);

        } catch (Throwable ex) {
            Logger2.logThrowable(ex);
        }
        return uriFormatLine;
    }

    /**
     * The charset name is resolved at runtime; if it is unsupported, the failure is reported
     * against tInfo and an empty string is returned instead of null.
     */
    public static String decodeUrlComponent(TraceInfo tInfo, String str) {
        try {
            return URLDecoder.decode(str, StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            com.alipay.sdk.app.mdmdmmkdmkkm.mmdmddkmkdkdd_2.mmdmddkmkdkdd(tInfo,
                    StringResolver.resolve(""), StringResolver.resolve(""), e);
            return "";
        }
    }

    /**
     * Reads only the text after the first '?', and only when something follows it. A pair is kept
     * when its '=' is at index 1 or later and is not the last character, so empty keys and empty
     * values are dropped. For example, a?x=1&y= with & as the separator keeps only x mapped to 1.
     */
    public static Map<String, String> parseQueryMap(TraceInfo tInfo, String info) {

        int queryIndex;
        Map<String, String> xResult = new HashMap<String, String>(4);
        if ((queryIndex = info.indexOf('?')) != -1 && queryIndex < info.length() - 1) {
            String queryContent = info.substring(queryIndex + 1);
            String[] items = queryContent.split(StringResolver.resolve(""));

            int equalIndex;
            for (String item : items) {
                if ((equalIndex = item.indexOf('=', 1)) == -1 || equalIndex >= item.length() - 1) {
                    continue;
                }
                xResult.put(item.substring(0, equalIndex), decodeUrlComponent(tInfo, item.substring(equalIndex + 1)));
            }
        }
        return xResult;

    }

    /**
     * Returns the calling process uid, or -200 if the call throws, so callers can tell a failure
     * from a real uid.
     */
    public static int getUid() {
        int pkuid;
        try {
            pkuid = android.os.Process.myUid();
        } catch (Throwable e) {
            Logger2.logThrowable(e);
            pkuid = -200;
        }
        return pkuid;
    }

    /**
     * Asks for signatures and metadata together so that hasValidSignatures and
     * PackageEntry.verifySignatures can read packageInfo.signatures.
     */
    private static PackageInfo getPackageInfoWithSignatures(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName,
                PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
    }

    /**
     * Keeps the part of the kernel text before a resolved marker, then only its first line, and
     * puts a resolved prefix in front. With the layout from readKernelVersionInfo, this normally
     * leaves group 1 or a shorter part of it.
     */
    public static String getKernelVersion() {

        String kernelVersion = readKernelVersionInfo();

        int ver_index = kernelVersion.indexOf(StringResolver.resolve(""));

        if (ver_index != -1) {
            kernelVersion = kernelVersion.substring(0, ver_index);
        }

        int k_ver_index = kernelVersion.indexOf("\n");
        if (k_ver_index != -1) {
            kernelVersion = kernelVersion.substring(0, k_ver_index);
        }

        return StringResolver.resolve("") + kernelVersion;

    }


    /**
     * Returns true as soon as any non-null rule names an installed package, after redirecting
     * defaultPackageName when the mmdmddkmkdkdd check is true. A missing package simply moves on
     * to the next rule. Any other throwable, including a null list, is reported against tInfo and
     * gives false.
     */
    public static boolean anyPackageInstalled(TraceInfo tInfo, Context context, List<ConfigRule> rules) {
        try {
            for (ConfigRule rule : rules) {
                if (rule == null) {
                    continue;
                }
                String name = rule.key;

                if (com.alipay.sdk.app.mmdmddkmkdkdd_2.mmdmddkmkdkdd() && defaultPackageName.equals(name)) {
                    name = fallbackPackageName;
                }

                PackageManager mpm = context.getPackageManager();
                PackageInfo mai = null;
                try {
                    mai = mpm.getPackageInfo(name, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                if (null != mai) {
                    return true;
                }
            }
        } catch (Throwable e) {
            com.alipay.sdk.app.mdmdmmkdmkkm.mmdmddkmkdkdd_2.mmdmddkmkdkdd(tInfo,
                    StringResolver.resolve(""), StringResolver.resolve(""), e);
        }

        return false;
    }

    /**
     * Whether the device model appears in the remotely configured model list.
     */
    public static boolean isBlacklistedModel() {
        // The model list comes from the remote config note, split on a resolved separator. If the
        // note or config is unavailable, the resulting exception is logged and the method returns
        // false.
        try {
            String[] blacklist =
                    RemoteConfig.getInstance().getNote().split(StringResolver.resolve(""));
            String device = Build.MODEL;

            // An empty model is never treated as listed, even if the note contains an empty entry.
            if (TextUtils.isEmpty(device)) {
                return false;
            }

            for (String bm : blacklist) {
                // The comparison is exact and case-sensitive, with no trimming of note entries.
                if (TextUtils.equals(device, bm)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
        return false;
    }

    /**
     * Keeps the signature text before the first resolved separator. The separator must be present,
     * because an index of -1 makes substring throw.
     */
    public static String getProcessNamePrefix(Context c) {
        String signature = AppInfo.getSignature(c);
        return signature.substring(0, signature.indexOf(StringResolver.resolve("")));
    }

    // the statistics code's name for the digest
    public static String md5(String content) {
        return digestHex(content);
    }

    /**
     * The algorithm name is resolved at runtime, and an unknown algorithm gives an empty string.
     * getBytes uses the platform default charset, so hashes of non-ASCII text can differ between
     * devices.
     */
    public static String digestHex(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringResolver.resolve(""));
            md.update(content.getBytes());
            return bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * True only when the chosen package is installed and its versionCode is below 99, so 98 is
     * outdated and 99 is not. A missing package throws NameNotFoundException, which is logged and
     * leaves the result false.
     */
    public static boolean isVersionOutdated(Context context) {
        boolean outdated = false;

        try {
            String packageName = getPackageNameOrDefault();
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (null == packageInfo) {
                return false;
            } else {
                int versionCode = packageInfo.versionCode;
                if (versionCode < 99) {
                    outdated = true;
                } else {
                    outdated = false;
                }
            }

        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
        return outdated;
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first. The masks keep negative bytes
     * correct: the byte -1 becomes 0xFF and is written as ff, and 0x3A is written as 3a.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b & 0xF0) >> 4, 16));
            sb.append(Character.forDigit((b & 0x0F), 16));
        }
        return sb.toString();
    }

    /**
     * Returns the text between start and the next occurrence of end after it. If end is empty or
     * not found, the rest of the content is returned. Any exception, such as null content, gives
     * an empty string.
     */
    public static String extractBetween(String start, String end, String content) {
        String extract = "";
        try {
            int i = content.indexOf(start);
            i += start.length();
            // When start is absent, indexOf gives -1, so i is one less than start's length and the
            // method returns empty.
            if (i <= start.length())
                return extract;

            int j = 0;
            if (!TextUtils.isEmpty(end))
                j = content.indexOf(end, i);
            // A j of 0 stands for both an empty end and a search that found nothing, and either
            // way the tail from i is returned.
            if (j < 1)
                extract = content.substring(i);
            else
                extract = content.substring(i, j);
        } catch (Throwable e) {
        }
        return extract;
    }

    /**
     * Puts a resolved prefix in front of the Android release string, for example the prefix
     * followed by 13.
     */
    public static String getSystemVersion() {
        return StringResolver.resolve("") + android.os.Build.VERSION.RELEASE;
    }

    /**
     * Integer division by 100000 drops the lower five digits, so 1502000 gives 15 and any value
     * below 100000 gives 0.
     */
    public static int extractMajorVersion(int nVer) {
        return nVer / 100000;
    }

    /**
     * Parses the signature bytes as a certificate and returns its RSA modulus in lowercase hex
     * with no leading zeros. A non-RSA key or a null modulus gives null, and a parse failure is
     * reported against tInfo and also gives null.
     */
    public static String getCertificateModulus(TraceInfo tInfo, byte[] signatureBytes) {
        String result = null;
        try {
            CertificateFactory tf = CertificateFactory.getInstance(StringResolver.resolve(""));
            X509Certificate cert = (X509Certificate) tf.generateCertificate(new ByteArrayInputStream(signatureBytes));
            PublicKey publicKey = cert.getPublicKey();
            if (publicKey instanceof RSAPublicKey) {
                RSAPublicKey rsaKey = (RSAPublicKey) publicKey;
                BigInteger modulus = rsaKey.getModulus();
                if (null != modulus) {
                    result = modulus.toString(16);
                }
            }
        } catch (Exception e) {
            com.alipay.sdk.app.mdmdmmkdmkkm.mmdmddkmkdkdd_2.mmdmddkmkdkdd(tInfo,
                    StringResolver.resolve(""), StringResolver.resolve(""), e);
        }

        return result;
    }

    /**
     * Goes through the rules in order and returns the first installed package whose certificates
     * all match the rule's value and whose versionCode is not below the rule's priority. Null
     * rules and packages that cannot be loaded are skipped, and a null list gives null.
     */
    public static PackageEntry findFirstValidPackage(TraceInfo tInfo,
                                                     Context context,
                                                     List<ConfigRule> rules) {
        if (rules == null) {
            return null;
        }
        for (ConfigRule rule : rules) {

            if (rule == null) {
                continue;
            }

            PackageEntry it = loadPackageEntry(tInfo, context, rule.key, rule.priority, rule.value);
            if (null == it) {
                continue;
            }
            // get the first valid packageinfo
            if (!it.verifySignatures(tInfo) && !it.isVersionBelowLimit()) {
                return it;
            }
        }

        return null;
    }

    /**
     * Builds a PackageEntry with the rule's limit and expected modulus, or returns null when the
     * package cannot be read or has no signatures. A lookup failure is reported with its message,
     * and the null info that results is then rejected by hasValidSignatures.
     */
    private static PackageEntry loadPackageEntry(TraceInfo tInfo,
                                                 Context context,
                                                 String packageName,
                                                 int versionCode,
                                                 String signature) {
        if (com.alipay.sdk.app.mmdmddkmkdkdd_2.mmdmddkmkdkdd() && defaultPackageName.equals(packageName)) {
            packageName = fallbackPackageName;
        }
        PackageInfo info = null;
        try {
            info = getPackageInfoWithSignatures(context, packageName);
        } catch (Throwable e) {
            com.alipay.sdk.app.mdmdmmkdmkkm.mmdmddkmkdkdd_2.mmdmddkmkdkdd(tInfo,
                    StringResolver.resolve(""), StringResolver.resolve(""), e.getMessage());
        }

        if (!hasValidSignatures(tInfo, info)) {
            return null;
        }
        return createPackageEntry(info, versionCode, signature);
    }

    /**
     * Tells apart a missing PackageInfo, a null signature array and an empty one, reports the
     * matching resolved message against tInfo, and returns true only when at least one signature
     * exists.
     */
    private static boolean hasValidSignatures(TraceInfo tInfo, PackageInfo packageInfo) {
        String error = "";
        boolean isValid = false;
        if (packageInfo == null) {
            error += StringResolver.resolve("");
        } else if (packageInfo.signatures == null) {
            error += StringResolver.resolve("");
        } else if (packageInfo.signatures.length <= 0) {
            error += StringResolver.resolve("");
        } else {
            isValid = true;
        }
        if (!isValid) {
            com.alipay.sdk.app.mdmdmmkdmkkm.mmdmddkmkdkdd_2.mmdmddkmkdkdd(tInfo,
                    StringResolver.resolve(""), StringResolver.resolve(""), error);
        }
        return isValid;

    }

    /**
     * The null check guards callers other than loadPackageEntry, which has already rejected a null
     * info.
     */
    private static PackageEntry createPackageEntry(PackageInfo packageInfo, int versionCode, String signature) {
        if (packageInfo == null) {
            return null;
        }
        return new PackageEntry(packageInfo, versionCode, signature);
    }

    /**
     * Checks for targetPackageName only; NameNotFoundException is the one exception caught, so
     * other failures reach the caller.
     */
    public static boolean isPackageInstalled(Context context) {

        try {
            PackageInfo mai = context.getPackageManager().getPackageInfo(targetPackageName, PackageManager.GET_META_DATA);
            if (null != mai) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * A null info, a null versionName, or any name other than the two allowed ones gives false.
     */
    static boolean hasAllowedVersionName(PackageInfo packageInfo) {
        // check the version
        if (null == packageInfo) {
            return false;
        }
        boolean result = false;
        try {
            String strVersion = packageInfo.versionName;
            result = (TextUtils.equals(strVersion, allowedVersionNames[0]) ||
                    TextUtils.equals(strVersion, allowedVersionNames[1]));
        } catch (Throwable throwable) {
        }
        return result;
    }

    /**
     * Each character is an uppercase letter, a lowercase letter or a digit, chosen with equal
     * odds. Math.round of a value from 65 to 90 gives codes for A to Z, and from 97 to 122 gives a
     * to z. A length of zero or less returns an empty string.
     */
    public static String randomString(int length) {
        Random r = new Random();
        StringBuilder val = new StringBuilder();
        for (int i = 0; i < length; i++) {
            switch (r.nextInt(3)) {
                case 0:
                    val.append(String.valueOf((char) Math.round(Math.random() * 25 + 65)));
                    break;
                case 1:
                    val.append(String.valueOf((char) Math.round(Math.random() * 25 + 97)));
                    break;
                case 2:
                    val.append(String.valueOf(new Random().nextInt(10)));
                    break;
            }
        }
        return val.toString();
    }

    /**
     * Lists the running processes that are the given process or its children. The exact process
     * adds a resolved token, and each child adds a resolved token plus its name with the parent
     * prefix removed. The first character of the joined text is then dropped, and an empty result
     * becomes a resolved default.
     */
    static String getChildProcessNames(Context context, String processName) {
        String childprocesses = "";
        try {
            ActivityManager am =
                    (ActivityManager) context.getApplicationContext().getSystemService(StringResolver.resolve(""));
            List<ActivityManager.RunningAppProcessInfo> pis = am.getRunningAppProcesses();
            // only a fully collected list replaces the empty default
            String collected = "";
            for (ActivityManager.RunningAppProcessInfo pi : pis) {
                // Processes unrelated to processName add nothing, so the loop can finish with an
                // empty string.
                if (pi.processName.equals(processName)) {
                    collected += StringResolver.resolve("");
                } else if (pi.processName.startsWith(processName + StringResolver.resolve(""))) {
                    collected += (StringResolver.resolve("") + pi.processName.replace(
                            processName + StringResolver.resolve(""), ""));
                }
            }
            childprocesses = collected;
        } catch (Throwable t) {
        }
        // Removes the leading character that the first appended piece brings with it.
        if (childprocesses.length() > 0) {
            childprocesses = childprocesses.substring(1);
        }
        if (childprocesses.length() == 0) {
            childprocesses = StringResolver.resolve("");
        }
        return childprocesses;
    }

    /**
     * Returns true when the URL was handled here and false when the caller should handle it, and a
     * null activity gives false. Some handled branches launch another activity or finish this one,
     * and result codes are sent through kddkmkmm_2.
     */
    public static boolean handleSchemeUrl(TraceInfo tInfo, String schemeUrl, Activity activity) {

        if (TextUtils.isEmpty(schemeUrl)) {
            return true;
        }

        if (null == activity) {
            return false;
        }

        if (schemeUrl.toLowerCase().startsWith(StringResolver.resolve("").toLowerCase()) ||
                schemeUrl.toLowerCase().startsWith(StringResolver.resolve("").toLowerCase())) {
            try {
                // The package check here repeats the rule in findFirstValidPackage, so a URL is
                // started only for a matched and signature-checked package. Any failure is
                // swallowed and the URL still counts as handled.
                PackageEntry saved = findFirstValidPackage(tInfo, activity, com.alipay.sdk.app.mmmkdmdkdd_2.kddkmkmm);
                if (saved != null && !saved.isVersionBelowLimit() &&
                        !saved.verifySignatures(tInfo)) {
                    String schemeWorkUrl = schemeUrl;

                    // The prefix check is case-sensitive here, so only URLs with the exact prefix
                    // are rewritten before launching.
                    if (schemeUrl.startsWith(StringResolver.resolve(""))) {
                        schemeWorkUrl = schemeUrl.replaceFirst(StringResolver.resolve(""), StringResolver.resolve(""));
                    }
                    Intent intent2 =
                            new Intent(StringResolver.resolve(""), Uri.parse(schemeWorkUrl));
                    activity.startActivity(intent2);
                }
            } catch (Throwable e) {
            }
            return true;
        } else if (TextUtils.equals(schemeUrl, StringResolver.resolve("")) ||
                TextUtils.equals(schemeUrl, StringResolver.resolve(""))) {
            kddkmkmm_2.mmdmddkmkdkdd(kddkmkmm_2.mmmkdmdkdd());
            activity.finish();
            return true;
        } else {
            if (schemeUrl.startsWith(StringResolver.resolve(""))) {

                try {
                    // The status id is the integer after the last resolved separator in the text
                    // that follows the first resolved marker. A non-numeric tail throws
                    // NumberFormatException and goes to the failure report.
                    String resultPart = schemeUrl.substring(schemeUrl.indexOf(StringResolver.resolve(""))
                            + StringResolver.resolve("").length());
                    int pId = Integer.parseInt(resultPart.substring(resultPart.lastIndexOf(StringResolver.resolve(""))
                            + StringResolver.resolve("").length()));

                    // status codes other than these two are reported with a fixed status and no content
                    if (pId != mmddddmddmddd_2.a.a() && pId != mmddddmddmddd_2.g.a()) {
                        mmddddmddmddd_2 container = mmddddmddmddd_2.b(mmddddmddmddd_2.b.a());
                        kddkmkmm_2.mmdmddkmkdkdd(kddkmkmm_2.mmdmddkmkdkdd(container.a(), container.b(), ""));
                    } else {
                        String bizContent;
                        // In the debug branch the URL is decoded twice; the method name comes from
                        // the twice-decoded text and the rest of the content from the once-decoded
                        // text.
                        if (((AppConfig) null).debugMode) {
                            String decodedUrl = URLDecoder.decode(schemeUrl);
                            String doubleDecodedUrl = URLDecoder.decode(decodedUrl);
                            String methodName = doubleDecodedUrl.substring(doubleDecodedUrl.indexOf(StringResolver.resolve(""))
                                            + StringResolver.resolve("").length(),
                                    doubleDecodedUrl.lastIndexOf(StringResolver.resolve("")))
                                    .split(StringResolver.resolve(""))[0];
                            int beginIndex = decodedUrl.indexOf(StringResolver.resolve(""))
                                    + StringResolver.resolve("").length();
                            bizContent = methodName + StringResolver.resolve("")
                                    + decodedUrl.substring(beginIndex,
                                    decodedUrl.indexOf(StringResolver.resolve(""), beginIndex))
                                    + decodedUrl.substring(decodedUrl.indexOf(StringResolver.resolve(""), beginIndex));
                        } else {
                            String decodedUrl = URLDecoder.decode(schemeUrl);
                            // Keeps the text between the first resolved start marker and the last
                            // resolved end marker of the decoded URL.
                            bizContent = decodedUrl.substring(decodedUrl.indexOf(StringResolver.resolve(""))
                                            + StringResolver.resolve("").length(),
                                    decodedUrl.lastIndexOf(StringResolver.resolve("")));
                        }
                        mmddddmddmddd_2 container = mmddddmddmddd_2.b(pId);
                        kddkmkmm_2.mmdmddkmkdkdd(kddkmkmm_2.mmdmddkmkdkdd(container.a(), container.b(), bizContent));
                    }
                } catch (Exception e) {
                    // report a failure result when the url cannot be parsed
                    kddkmkmm_2.mmdmddkmkdkdd(kddkmkmm_2.mmddddmddmddd());
                }
                // The finish is posted to the UI thread so it runs after the result has been
                // reported, and it runs on both the success path and the parse-failure path.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Holds a package's info together with the rule values it must meet: versionLimit is a minimum
     * versionCode and expectedSignature is a hex RSA modulus.
     */
    public static final class PackageEntry {
        public final PackageInfo packageInfo;
        public final int versionLimit;
        public final String expectedSignature;

        public PackageEntry(PackageInfo info, int versionLimit, String expectedSignature) {
            this.packageInfo = info;
            this.versionLimit = versionLimit;
            this.expectedSignature = expectedSignature;
        }

        /**
         * Returns true as soon as a certificate's modulus differs from expectedSignature, and
         * reports both values against tInfo. It returns false when there are no signatures, when
         * every modulus matches, or when every modulus is unreadable, because null moduli are
         * skipped.
         */
        public boolean verifySignatures(TraceInfo tInfo) {
            if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
                return false;
            }

            for (Signature signature : packageInfo.signatures) {
                String csig = getCertificateModulus(tInfo, signature.toByteArray());
                if (null == csig) {
                    continue;
                }

                if (!TextUtils.equals(csig, expectedSignature)) {
                    com.alipay.sdk.app.mdmdmmkdmkkm.mmdmddkmkdkdd_2.mmdmddkmkdkdd(tInfo,
                            StringResolver.resolve(""), StringResolver.resolve(""),
                            String.format(StringResolver.resolve(""), csig, expectedSignature));

                    return true;
                }
            }


            return false;
        }

        /**
         * True when the installed versionCode is less than the limit; for example, 150 against a
         * limit of 200 makes findFirstValidPackage reject the entry.
         */
        public boolean isVersionBelowLimit() {
            return this.packageInfo.versionCode < this.versionLimit;
        }
    }

}
