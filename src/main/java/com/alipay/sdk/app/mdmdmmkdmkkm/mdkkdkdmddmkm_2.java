/*
 * Collects a snapshot of device, app, user and run-time log data and formats it into one report
 * string. The constructor computes the fixed sections once: a random id with a time, app package
 * data with signing-certificate digests, a timestamp section, user and device ids, and device
 * properties. Two synchronized private methods append timestamped entries to two growing buffers,
 * fed by the package-private overloads. The public builder parses a response body into status,
 * memo and data, then formats them together with the stored sections and both buffers. Free-text
 * values pass through one escaping helper before they go into any format.
 */
package com.alipay.sdk.app.mdmdmmkdmkkm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import app.sdk.core.device.DeviceInfo;
import app.sdk.core.device.TraceInfo;
import app.session.SessionManager;
import app.drawable.EnvironmentInfo;
import app.drawable.Logger2;
import com.gardalix.StringResolver;

import org.json.JSONObject;

/**
 * 采集日志，并生产可用的上报字符串
 */
public class mdkkdkdmddmkm_2 {
    /**
     * Keys that the response parser matches case-insensitively against each key=value pair. They
     * are assigned at the end of the static initializer, so they are set before any instance
     * method can run.
     */
    public static final String kddddkkdmkdk;
    public static final String mdkmkddmk_2;
    public static final String mmmkmddmdm;
    /**
     * Key whose value is URL-decoded and parsed as JSON, used only to fill the memo when no memo
     * has been found yet.
     */
    public static final String mdkkkmk;
    /**
     * Fallback key that fills the data value only when the direct data key has not set it yet.
     */
    public static final String kdmddmdddd;
    /**
     * Session section: a random UUID joined with the current time, fixed at construction.
     */
    private String mmdmddkmkdkdd;
    /**
     * App section with the package name, version and signature digests; it holds resolved defaults
     * when they cannot be read.
     */
    private String mmmkdmdkdd;
    /**
     * User and device id section, read from process-wide singletons rather than from the
     * constructor's context.
     */
    private String mmddddmddmddd;
    private String kddkmkmm;
    private String mdmdmmkdmkkm;
    private String mkkdmmmmmd;
    /**
     * Parsed response section, overwritten by every call to the builder.
     */
    private String mdkkdkdmddmkm_5;//结果
    /**
     * Buffer for general log entries; it starts empty so that the first entry gets no leading
     * separator.
     */
    private String kkmddmkk = "";
    /**
     * Buffer for exception and event entries, following the same empty-start rule as the general
     * buffer.
     */
    private String mmkdmdmkddmdm = "";
    private String mkmddmm;

    /**
     * Each section except the parsed response is computed here once, so later device or session
     * changes do not show up in reports from this instance.
     */
    public mdkkdkdmddmkm_2(Context context, boolean skipTimestamp) {
        if (context != null) {
            // A non-null context is narrowed to the application context; a null context is passed
            // on as null, and the app section then falls back to its defaults.
            context = context.getApplicationContext();
        }

        mmdmddkmkdkdd = mdkkdkdmddmkm();
        mmmkdmdkdd = mmdmddkmkdkdd(context);
        // With skipTimestamp true, the value 0 replaces the one read from the helper class, giving
        // a section that ends in "0".
        kddkmkmm = mmdmddkmkdkdd(skipTimestamp ? 0L : mmdmddkmkdkdd_2.mmmkdmdkdd_2.mmdmddkmkdkdd(context));
        mmddddmddmddd = kddkmkmm();
        mdmdmmkdmkkm = mdkkdkdmddmkm(context);
        mkkdmmmmmd = StringResolver.resolve("");
        mkmddmm = StringResolver.resolve("");
    }

    /**
     * 记录执行日志
     */
    private synchronized void kddkmkmm(String tag, String message, String detail) {
        Logger2.logDebug(StringResolver.resolve(""), String.format(StringResolver.resolve(""), tag, message, detail));
        String entry = "";

        // A separator is added only when the buffer already has content, so entries are joined
        // without leading or trailing separators.
        if (!TextUtils.isEmpty(kkmddmkk)) {
            entry = entry + StringResolver.resolve("");
        }

        // An empty tag is replaced by a resolved default. The tag, message, detail and current
        // time are all escaped before formatting.
        entry = entry + String.format(StringResolver.resolve("")
                , TextUtils.isEmpty(tag) ? StringResolver.resolve("") : mdkkdkdmddmkm(tag)
                , mdkkdkdmddmkm(message)
                , mdkkdkdmddmkm(detail)
                , mdkkdkdmddmkm(mmdmddkmkdkdd()));
        kkmddmkk = kkmddmkk + entry;
    }

    /**
     * Same append pattern as the general log, but for the second buffer. Here the tag and event go
     * in as given; only the details and the time are escaped.
     */
    private synchronized void mmmkdmdkdd(String tag, String event, String details) {
        Logger2.logInfo(StringResolver.resolve(""), String.format(StringResolver.resolve(""), tag, event, details));
        String result = "";

        if (!TextUtils.isEmpty(mmkdmdmkddmdm)) {
            result = result + StringResolver.resolve("");
        }

        result = result + String.format(StringResolver.resolve("")
                , tag
                , event
                , TextUtils.isEmpty(details) ? StringResolver.resolve("") : mdkkdkdmddmkm(details)
                , mdkkdkdmddmkm(mmdmddkmkdkdd()));
        mmkdmdmkddmdm = mmkdmdmkddmdm + result;
    }

    /**
     * Seven replacements run in sequence, so each one sees the output of the previous one, and
     * reordering them can change the result. Null or empty input returns an empty string.
     */
    private static String mdkkdkdmddmkm(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        return text
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
                .replace(StringResolver.resolve(""), StringResolver.resolve(""))
        ;
    }

    /**
     * Key and value are joined with a resolved separator to form the detail, and the tag is empty,
     * so the logger swaps in its default tag.
     */
    void mdkkdkdmddmkm(String message, String key, String value) {
        kddkmkmm("", message, key + StringResolver.resolve("") + value);
    }

    /**
     * Routes to the exception buffer, using the stack summary of the throwable as the details.
     */
    void mmdmddkmkdkdd(String tag, String event, Throwable throwable) {
        mmmkdmdkdd(tag, event, mmdmddkmkdkdd(throwable));
    }

    /**
     * The message is prepended to the stack text with a separator. A null throwable gives empty
     * stack text, so the details end with the separator.
     */
    void mmdmddkmkdkdd(String tag, String event, Throwable throwable, String message) {
        String stackText = mmdmddkmkdkdd(throwable);
        mmmkdmdkdd(tag, event, message + StringResolver.resolve("") + stackText);
    }

    void mmdmddkmkdkdd(String tag, String event, String details) {
        mmmkdmdkdd(tag, event, details);
    }

    void mmdmddkmkdkdd(String message, String detail) {
        kddkmkmm("", message, detail);
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe, and both
     * loggers call this from synchronized methods on possibly different instances.
     */
    private static String mmdmddkmkdkdd() {
        return new SimpleDateFormat(StringResolver.resolve(""), Locale.getDefault()).format(new Date());
    }

    /**
     * The summary holds the class name, the message, and then at most six frames, each followed by
     * a separator. For example, after the sixth frame next becomes 6, which is greater than 5, and
     * the loop breaks. A null message is appended as the text "null".
     */
    private static String mmdmddkmkdkdd(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer();

        try {
            stringBuffer.append(throwable.getClass().getName());
            stringBuffer.append(StringResolver.resolve(""));
            stringBuffer.append(throwable.getMessage());
            stringBuffer.append(StringResolver.resolve(""));
            StackTraceElement[] stackTrace = throwable.getStackTrace();

            if (stackTrace != null) {
                int i = 0;

                for (StackTraceElement stackTraceElement : stackTrace) {
                    stringBuffer.append(stackTraceElement.toString());
                    stringBuffer.append(StringResolver.resolve(""));
                    int next = i + 1;
                    if (next > 5) {
                        break;
                    }

                    i = next;
                }
            }
        } catch (Throwable ignored) {
        }

        return stringBuffer.toString();
    }

    /**
     * Used by the builder so that an empty log buffer is reported as a resolved placeholder rather
     * than as an empty field.
     */
    private static String mmmkdmdkdd(String s) {
        return TextUtils.isEmpty(s) ? StringResolver.resolve("") : s;
    }

    @SuppressLint("SimpleDateFormat")
    private static String mdkkdkdmddmkm() {
        // The formatter uses the default locale; the lint suppression covers the missing explicit
        // locale.
        String currentTime = new SimpleDateFormat(StringResolver.resolve("")).format(new Date());
        return String.format(StringResolver.resolve("")
                , mmmkdmdkdd()
                , currentTime
        );
    }

    private static String mmmkdmdkdd() {
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable ignored) {
            // Fallback id if UUID generation throws, so the session section is always produced.
            return StringResolver.resolve("");
        }
    }

    /**
     * A null body is treated as empty. The body is split into pairs, and each pair is split again,
     * keeping only results with exactly two parts. For example, a pair containing no separator, or
     * one separator too many, is skipped silently.
     */
    private static String kddkmkmm(String responseBody) {
        String dataValue = null;
        String memoValue = null;
        String statusValue = null;

        String body = responseBody == null ? "" : responseBody;
        String[] splitResults = body.split(StringResolver.resolve(""));
        if (splitResults != null) {
            for (String pair : splitResults) {
                String[] keyValueSplit = pair.split(StringResolver.resolve(""));
                if (keyValueSplit != null && keyValueSplit.length == 2) {
                    String key = keyValueSplit[0];
                    String value = keyValueSplit[1];
                    if (key.equalsIgnoreCase(kddddkkdmkdk)) {
                        // The three direct keys strip a resolved substring from their values, and
                        // a later duplicate key overwrites an earlier one.
                        dataValue = value.replace(StringResolver.resolve(""), "");
                    } else if (key.equalsIgnoreCase(mdkmkddmk_2)) {
                        memoValue = value.replace(StringResolver.resolve(""), "");
                    } else if (key.equalsIgnoreCase(mmmkmddmdm)) {
                        statusValue = value.replace(StringResolver.resolve(""), "");
                    } else {
                        Throwable error;
                        if (key.equalsIgnoreCase(mdkkkmk)) {
                            try {
                                String decoded = EnvironmentInfo.decodeUrlComponent(TraceInfo.current(), value);
                                JSONObject json = new JSONObject(decoded);
                                // The memo from the JSON applies only if the memo is still empty
                                // when this pair is reached, so a direct memo key that appears
                                // later still overwrites it.
                                if (TextUtils.isEmpty(memoValue)) {
                                    memoValue = json.getString(mdkmkddmk_2);
                                }
                            } catch (Throwable caught) {
                                // Decode or JSON failures are caught and held in a local that is
                                // never read, so a bad value simply leaves the memo unchanged.
                                error = caught;
                            }
                        } else if (key.equalsIgnoreCase(kdmddmdddd)) {
                            try {
                                if (TextUtils.isEmpty(dataValue)) {
                                    dataValue = value;
                                }
                            } catch (Throwable caught) {
                                error = caught;
                            }
                        }
                    }
                }
            }
        }

        // Fields never found stay null, and the escape helper turns them into empty strings before
        // formatting.
        String escapedStatus = mdkkdkdmddmkm(statusValue);
        String escapedMemo = mdkkdkdmddmkm(memoValue);
        String escapedData = mdkkdkdmddmkm(dataValue);

        return String.format(StringResolver.resolve(""),
                escapedStatus, escapedMemo, escapedData);
    }

    /**
     * Nine values are formatted in a fixed order. Three of them are resolved constants; the
     * locale, OS version, model, build tag, network type name and platform are read live and
     * escaped.
     */
    private static String mdkkdkdmddmkm(Context context) {
        String locale = mdkkdkdmddmkm(
                app.sdk.core.util.DeviceInfo.getLocale(context)
        );
        String presetValue = StringResolver.resolve("");

        String osVersion = mdkkdkdmddmkm(Build.VERSION.RELEASE);
        String model = mdkkdkdmddmkm(Build.MODEL);
        String defaultNetworkType = StringResolver.resolve("");

        String codeName = mdkkdkdmddmkm(
                app.sdk.core.util.DeviceInfo.getInstance(context).getBuildTag()
        );
        String networkType = mdkkdkdmddmkm(
                app.sdk.core.util.DeviceInfo.getNetworkType(context).getName()
        );
        String defaultSimOperators = StringResolver.resolve("");
        String fingerprint = mdkkdkdmddmkm(
                app.sdk.core.util.DeviceInfo.getInstance(context).getPlatform()
        );

        return String.format(StringResolver.resolve("")
                , locale
                , presetValue
                , osVersion
                , model
                , defaultNetworkType
                , codeName
                , networkType
                , defaultSimOperators
                , fingerprint
        );
    }

    /**
     * 构建完整数据
     */
    public String mmdmddkmkdkdd(String responseBody) {
        // The parsed response is recomputed on each call. The log buffers are never cleared, so
        // repeated calls report every entry logged so far.
        this.mdkkdkdmddmkm_5 = kddkmkmm(responseBody);
        // Ten arguments in positional order; the resolved format must have matching placeholders,
        // or String.format throws.
        return String.format(StringResolver.resolve("")
                , mmdmddkmkdkdd
                , mdkkdkdmddmkm_5
                , mmmkdmdkdd
                , kddkmkmm
                , mmddddmddmddd
                , mdmdmmkdmkkm
                , mkkdmmmmmd
                , mmmkdmdkdd(kkmddmkk)
                , mmmkdmdkdd(mmkdmdmkddmdm)
                , mkmddmm);
    }


    /**
     * 获取当前app信息
     */
    private static String mmdmddkmkdkdd(Context context) {
        String pkgName = StringResolver.resolve("");
        String pkgVersion = StringResolver.resolve("");

        if (context != null) {
            // Any failure leaves the defaults in place. If getPackageName succeeds but the package
            // lookup throws, the real name is reported with the default version.
            try {
                Context appCtx = context.getApplicationContext();
                pkgName = appCtx.getPackageName();
                // GET_SIGNATURES is requested so that PackageInfo.signatures is filled in for the
                // digest step.
                PackageInfo pkgInfo = appCtx.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                String versionName = pkgInfo.versionName;
                String sigInfo = mmdmddkmkdkdd(pkgInfo);
                pkgVersion = versionName + StringResolver.resolve("") + sigInfo;
            } catch (Throwable ignored) {
            }
        }

        return String.format(StringResolver.resolve(""),
                mdkkdkdmddmkm(pkgName),
                mdkkdkdmddmkm(pkgVersion));
    }

    /**
     * 获取签名指纹
     */
    private static String mmdmddkmkdkdd(PackageInfo packageInfo) {
        // Produces the signature count followed by a separator and a short digest for each
        // certificate. For example, two signatures give "2", a separator, eight characters, a
        // separator, and eight characters.
        if (packageInfo != null) {
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length != 0) {
                try {
                    String certMd5;
                    StringBuilder result = new StringBuilder();
                    result.append(packageInfo.signatures.length);

                    for (Signature sig : packageInfo.signatures) {
                        // Preset for each signature, so if modulus extraction or hashing throws, a
                        // placeholder still takes that signature's slot.
                        certMd5 = StringResolver.resolve("");

                        try {
                            String modulus = EnvironmentInfo.getCertificateModulus(null, sig.toByteArray());
                            if (TextUtils.isEmpty(modulus)) {
                                certMd5 = StringResolver.resolve("");
                            } else {
                                // Only the first eight characters of the MD5 of the certificate
                                // modulus are kept.
                                certMd5 = EnvironmentInfo.md5(modulus).substring(0, 8);
                            }

                        } catch (Throwable ignored) {
                        }

                        result.append(StringResolver.resolve(""));
                        result.append(certMd5);
                    }

                    return result.toString();
                } catch (Throwable ignored) {
                    // An error outside the per-signature try, such as one while building the
                    // string, replaces the whole result with a resolved default.
                    return StringResolver.resolve("");
                }
            }
        }

        // Used when the package info is null or has no signatures.
        return StringResolver.resolve("");
    }

    private static String kddkmkmm() {
        // Both ids come from singletons, so this works even when the constructor got a null
        // context, as long as those singletons are initialized.
        String userId = mdkkdkdmddmkm(SessionManager.getInstance(DeviceInfo.getInstance().getContext()).getUserId());
        String utdid = mdkkdkdmddmkm(DeviceInfo.getInstance().getUtdid());
        return String.format(StringResolver.resolve("")
                , userId
                , utdid
        );
    }

    private static String mmdmddkmkdkdd(long ts) {
        String firstPart = mdkkdkdmddmkm(StringResolver.resolve(""));
        String secondPart = mdkkdkdmddmkm(StringResolver.resolve(""));
        // The timestamp is a resolved prefix concatenated with the numeric value, for example the
        // prefix followed by "0" when the constructor skipped the lookup.
        String timestamp = StringResolver.resolve("") + ts;
        return String.format(StringResolver.resolve("")
                , firstPart
                , secondPart
                , timestamp
        );
    }

    static {
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        StringResolver.resolve("");
        // The five response keys are the only resolved values in this block that are kept in
        // fields.
        kddddkkdmkdk = StringResolver.resolve("");
        mdkmkddmk_2 = StringResolver.resolve("");
        mmmkmddmdm = StringResolver.resolve("");
        mdkkkmk = StringResolver.resolve("");
        kdmddmdddd = StringResolver.resolve("");
    }
}
