/*
 * Decides whether the device must be reported to a remote service and, if so, sends the request
 * and persists the returned values. The public a(Map) entry first runs the static lookups for the
 * stored token and device id, compares the collected data and tag values with what the store
 * classes return, and calls b(Map) only when those checks fail. The report result is mapped to the
 * int status kept in field c, and on Wi-Fi an upload task may be started afterwards. b(Context)
 * and a(Context, String) catch every Throwable and return empty strings on failure.
 */
package com.alipay.apmobilesecuritysdk.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.alipay.apmobilesecuritysdk.collector2.e;
import com.alipay.apmobilesecuritysdk.store.b;
import com.alipay.apmobilesecuritysdk.store.g;
import com.alipay.apmobilesecuritysdk.store.h;
import com.alipay.apmobilesecuritysdk.store.i;
import com.alipay.apmobilesecuritysdk.otherid.UmidSdkWrapper;
import com.alipay.security.mobile.module.http.model.c;
import com.alipay.security.mobile.module.http.model.d;
import com.gardalix.StringResolver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import app.device.DeviceInfo2;
import app.report.ReportServiceFactory;
import app.report.facade.ReportClient;
import app.core.security.module.report.upload.Entry;
import app.report.util.DigestUtils;

public final class a {
    private Context a;
    /**
     * Status returned by a(Map): 0, 1 or 4. It starts at 4 and is an instance field, so if a(Map)
     * throws before setting it, the value from an earlier call is returned.
     */
    private int c = 4;
    /**
     * Its c() value configures every ReportClient created here.
     */
    private com.alipay.apmobilesecuritysdk.b.a b = com.alipay.apmobilesecuritysdk.b.a.a();

    public a(Context ctx) {
        this.a = ctx;
    }

    /**
     * Device id lookup: the value from b(Context), or h.f(mContext) when that is blank.
     */
    public static String a(Context mContext) {
        String deviceId = b(mContext);
        if (DigestUtils.isBlank(deviceId)) {
            deviceId = h.f(mContext);
        }
        return deviceId;
    }

    /**
     * Builds the report request from the tag map, the stored token, the security token and two
     * pairs of app and device ids, then sends it; any Throwable is logged and null is returned,
     * which a(Map) treats as result 2.
     */
    private c b(Map<String, String> tag) {
        c reponse = null;
        String appId = "";
        String deviceId = "";
        try {
            Context ct = this.a;
            d prop = new d();

            String prefKey = DigestUtils.getOrDefault(tag, StringResolver.resolve(""), "");
            String verifyId = DigestUtils.getOrDefault(tag, StringResolver.resolve(""), "");
            String tokenId = DigestUtils.getOrDefault(tag, StringResolver.resolve(""), "");

            String token = a(ct, prefKey);
            String umidToken = UmidSdkWrapper.getSecurityToken(ct);
            String config = h.d(ct);

            // A non-blank verify id from the tag overrides the token read from storage.
            if (DigestUtils.isNotBlank(verifyId)) {
                prop.c = verifyId;
            } else {
                prop.c = token;
            }

            prop.d = umidToken;
            prop.e = config;
            prop.a = StringResolver.resolve("");

            String localAppId = "";
            String localDeviceId = "";
            // Local pair comes from e.d.c(ct), falling back to e.a.c(ct) only when the first
            // yields a blank app id; the second pair below follows the same order with the
            // no-argument calls.
            com.alipay.apmobilesecuritysdk.e.c rec = com.alipay.apmobilesecuritysdk.e.d.c(ct);
            if (rec != null) {
                localAppId = rec.a;
                localDeviceId = rec.c;
            }
            if (DigestUtils.isBlank(localAppId)) {
                b scb = com.alipay.apmobilesecuritysdk.e.a.c(ct);
                if (scb != null) {
                    localAppId = scb.a;
                    localDeviceId = scb.c;
                }
            }
            com.alipay.apmobilesecuritysdk.e.c rec2 = com.alipay.apmobilesecuritysdk.e.d.b();
            if (rec2 != null) {
                appId = rec2.a;
                deviceId = rec2.c;
            }
            if (DigestUtils.isBlank(appId)) {
                b scb = com.alipay.apmobilesecuritysdk.e.a.b();
                if (scb != null) {
                    appId = scb.a;
                    deviceId = scb.c;
                }
            }

            prop.h = localAppId;
            prop.g = appId;
            prop.j = tokenId;
            // The primary ids use the local pair when it has an app id, otherwise the second pair;
            // e.g. a blank local id and a second id of "x" gives prop.b = "x".
            if (DigestUtils.isBlank(localAppId)) {
                prop.b = appId;
                prop.i = deviceId;
            } else {
                prop.b = localAppId;
                prop.i = localDeviceId;
            }
            prop.f = e.a(ct, tag);
            ReportClient service = ReportServiceFactory.createReporter(this.a, this.b.c());
            reponse = service.report(prop);
        } catch (Throwable e) {
            e.printStackTrace();
            com.alipay.apmobilesecuritysdk.c.a.a(e);
        }
        return reponse;
    }

    /**
     * 判断当前时间是否落在指定的时间段内，结束时间加上随机秒数
     */
    private static boolean a() {
        // Each entry is split on one space into a begin and an end part, each parsed after
        // appending a resolved suffix; the end is pushed later by rand seconds, and true is
        // returned if now lies strictly between them.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(StringResolver.resolve(""));
        String specifiedtimes[] = {
                StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve("")
        };
        // Random offset in whole seconds from 0 to 86399; e.g. Math.random() = 0.5 gives 43200,
        // stretching each window's end by twelve hours.
        int rand = (int) (86400D * Math.random()) * 1;
        try {
            for (int i = 0; i < specifiedtimes.length; i++) {
                String time = specifiedtimes[i];
                String actime[] = time.split(" ");
                if (actime != null && actime.length == 2) {
                    Date curdate = new Date();
                    Date begindate = simpledateformat.parse(actime[0] + StringResolver.resolve(""));
                    Date enddate = simpledateformat.parse(actime[1] + StringResolver.resolve(""));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(enddate);
                    // Field 13 is Calendar.SECOND.
                    calendar.add(13, rand);
                    enddate = calendar.getTime();
                    if (curdate.after(begindate) && curdate.before(enddate)) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Exception pe) {
            return false;
        }
    }

    /**
     * Resolves the app id in order: i.b(), then the record from e.d.b(ctx), then e.a.b(ctx); each
     * record found is passed to i.a before its id is tested.
     */
    private static String b(Context ctx) {

        b etr = null;
        try {
            String storeValue1 = i.b();
            if (!DigestUtils.isBlank(storeValue1)) {
                return storeValue1;
            }
            String appId1 = "";
            com.alipay.apmobilesecuritysdk.e.c rec = com.alipay.apmobilesecuritysdk.e.d.b(ctx);
            if (rec != null) {
                i.a(rec);
                appId1 = rec.a;

                if (DigestUtils.isNotBlank(appId1)) {
                    return appId1;
                }
            }
            etr = com.alipay.apmobilesecuritysdk.e.a.b(ctx);
            if (etr != null) {
                i.a(etr);
                appId1 = etr.a;
                if (DigestUtils.isNotBlank(appId1)) {
                    return appId1;
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Reads the value for key: i.a(key) if non-blank, else g.a(ct, key), which is handed to
     * i.a(key, value) even when blank; returns empty when neither has one. Each call first runs
     * b(), deleting the external files.
     */
    public static String a(Context ct, String key) {

        String value = (String) "";
        try {
            b();
            String cached = i.a(key);
            if (!DigestUtils.isBlank(cached)) {
                return cached;
            }
            String stored = g.a(ct, key);
            i.a(key, stored);
            if (!DigestUtils.isBlank(stored)) {
                return stored;
            }
        } catch (Throwable Ex) {
        }
        return value;
    }

    /**
     * 删除外部存储中可写的几个文件
     */
    private static void b() {

        try {
            String name[] = {StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
                    StringResolver.resolve(""), StringResolver.resolve("")};

            for (int i = 0; i < name.length; i++) {
                String fileName = (String) name[i];
                File file = new File(Environment.getExternalStorageDirectory(), new StringBuilder(StringResolver.resolve("")).append(fileName).toString());
                // Only existing, writable files under the external storage directory are deleted;
                // the result of delete is ignored and any failure stops the loop silently.
                if (file.exists() && file.canWrite()) {
                    file.delete();
                }
            }

        } catch (Throwable Ex) {
        }
    }

    /**
     * Returns 0 when no report was needed, when it succeeded, or when a token already exists; 1
     * when the service answers 3; 4 when the report fails and no token is stored.
     */
    public final int a(Map<String, String> tag) {
        try {
            com.alipay.apmobilesecuritysdk.c.a.a(this.a, DigestUtils.getOrDefault(tag, StringResolver.resolve(""), ""),
                    DigestUtils.getOrDefault(tag, StringResolver.resolve(""), ""), a(this.a));
            String prefKey = DigestUtils.getOrDefault(tag, StringResolver.resolve(""), "");
            // Results are discarded; these calls run for their side effects, such as the file
            // deletion and the i.a(...) calls inside b(Context), before the checks below.
            b();
            b(this.a);
            a(this.a, prefKey);
            i.a();
            boolean needReport = true;
            // Outside the time window and with common.a.a(context) false, the report is skipped
            // only when e.b matches i.c(), each non-blank tag value matches its stored
            // counterpart, i.a(context, prefKey) is true, and both token and device id exist.
            if (!a() && !com.alipay.apmobilesecuritysdk.common.a.a(this.a)) {
                e.a();
                // 与缓存的值一致时再逐项检查是否需要上报
                if (DigestUtils.isEqual(e.b(this.a, tag), i.c())) {
                    String deviceIdVal = DigestUtils.getOrDefault(tag, StringResolver.resolve(""), "");
                    String extraVal = DigestUtils.getOrDefault(tag, StringResolver.resolve(""), "");

                    if ((!DigestUtils.isNotBlank(deviceIdVal) || DigestUtils.isEqual(deviceIdVal, i.d()))
                            && (!DigestUtils.isNotBlank(extraVal) || DigestUtils.isEqual(extraVal, i.e()))
                            && i.a(this.a, prefKey)
                            && !DigestUtils.isBlank(a(this.a, prefKey))
                            && !DigestUtils.isBlank(b(this.a))) {
                        needReport = false;
                    }
                }
            } else if (!DigestUtils.isBlank(a(this.a, prefKey)) && !DigestUtils.isBlank(b(this.a))) {
                needReport = false;
            }

            DeviceInfo2.getInstance();
            // Boot time is stored through h.b whether or not a report follows.
            String token = String.valueOf(DeviceInfo2.getBootTime());
            h.b(this.a, token);

            if (needReport) {
                new com.alipay.apmobilesecuritysdk.c.b();
                UmidSdkWrapper.startUmidTaskSync(this.a, com.alipay.apmobilesecuritysdk.b.a.a().b());
                c rr = b(tag);

                // A null response is treated as result 2 and falls to the default branch.
                switch (rr != null ? rr.a() : 2) {
                    // Success: the response values are written through h, i, g and the e stores,
                    // and the send time is recorded under prefKey.
                    case 1:
                        h.a(this.a, rr.b());
                        h.d(this.a, rr.c());
                        h.e(this.a, rr.l);
                        h.a(this.a, rr.m);
                        h.f(this.a, rr.n);
                        h.g(this.a, rr.p);
                        i.c(e.b(this.a, tag));
                        i.a(prefKey, rr.i);
                        i.b(rr.h);
                        i.d(rr.o);
                        String deviceIdVal = DigestUtils.getOrDefault(tag, StringResolver.resolve(""), "");
                        // The value finally passed to i.e(...) is the tag value when non-blank,
                        // otherwise i.d(); the extra value below follows the same rule with i.e().
                        if (DigestUtils.isNotBlank(deviceIdVal) && !DigestUtils.isEqual(deviceIdVal, i.d())) {
                            i.e(deviceIdVal);
                        } else {
                            deviceIdVal = i.d();
                        }

                        i.e(deviceIdVal);

                        String extraVal = DigestUtils.getOrDefault(tag, StringResolver.resolve(""), "");
                        if (DigestUtils.isNotBlank(extraVal) && !DigestUtils.isEqual(extraVal, i.e())) {
                            i.f(extraVal);
                        } else {
                            extraVal = i.e();
                        }

                        i.f(extraVal);
                        i.a();

                        com.alipay.apmobilesecuritysdk.e.c deviceRro = i.g();
                        com.alipay.apmobilesecuritysdk.e.d.a(this.a, deviceRro);
                        com.alipay.apmobilesecuritysdk.e.d.a();

                        b etr = new b(i.b(), i.c(), i.f());
                        com.alipay.apmobilesecuritysdk.e.a.a(this.a, etr);
                        com.alipay.apmobilesecuritysdk.e.a.a();
                        String verifyValue2 = i.a(prefKey);

                        g.a(this.a, prefKey, verifyValue2);
                        g.a();
                        h.a(this.a, prefKey, System.currentTimeMillis());
                        c = 0;
                        break;
                    case 3:
                        c = 1;
                        break;
                    // Any other result, including null, is logged; the call still returns 0 if a
                    // token is already stored, else 4.
                    default:
                        com.alipay.apmobilesecuritysdk.c.a.a(rr != null ? new StringBuilder(StringResolver.resolve("")).append(rr.b).toString() : StringResolver.resolve(""));
                        if (DigestUtils.isBlank(a(this.a, prefKey))) {
                            c = 4;
                        } else {
                            c = 0;
                        }
                }
            } else {
                c = 0;
            }

            ReportClient result = ReportServiceFactory.createReporter(this.a, this.b.c());
            Context mContext = this.a;
            boolean net = false;
            NetworkInfo nInfo = null;
            // Upload runs only on a connected Wi-Fi network and when h.c(mContext) is true; a
            // missing ConnectivityManager or an inactive network counts as no Wi-Fi.
            ConnectivityManager cManager = (ConnectivityManager) mContext.getSystemService(StringResolver.resolve(""));
            if (cManager != null) {
                nInfo = cManager.getActiveNetworkInfo();
            }
            if (nInfo != null && nInfo.isConnected()) {
                if (ConnectivityManager.TYPE_WIFI == nInfo.getType()) {
                    net = true;
                }
            }
            if (net && h.c(mContext)) {
                String tmpFolder = mContext.getFilesDir().getAbsolutePath() + StringResolver.resolve("");
                new Entry(tmpFolder, result).execute();
            }
        } catch (Exception ex) {
            // Exceptions are logged and c is returned as it stands.
            com.alipay.apmobilesecuritysdk.c.a.a(ex);
        }
        return c;
    }
}
