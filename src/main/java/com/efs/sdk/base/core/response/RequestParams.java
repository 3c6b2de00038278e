package com.efs.sdk.base.core.a;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PackageUtil;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class c {
    String a_4;
    String b_3;
    String c_3;
    public String d;
    public int e;
    public String f;
    public byte g;
    public String h;
    String i;
    String j;
    String k;
    String l;
    public long m = 0;

    public static c a() {
        c params = new c();
        params.a_4 = ControllerCenter.getGlobalEnvStruct().getAppid();
        params.b_3 = ControllerCenter.getGlobalEnvStruct().getSecret();
        params.l = ControllerCenter.getGlobalEnvStruct().getUid();
        params.j = StringResolver.resolve("");
        params.c_3 = PackageUtil.getAppVersionName(ControllerCenter.getGlobalEnvStruct().mAppContext);
        params.i = String.valueOf(com.efs.sdk.base.core.config.a.c.a().d_3.a);
        params.k = StringResolver.resolve("");
        return params;
    }

    // builds the key-sorted, signed and encoded request parameters
    public final String b() {
        a.a();
        String ts = String.valueOf(a.b() / 1000);
        String uidToken = l + ts;

        String encryptString = com.efs.sdk.base.core.util.c.a.a(uidToken, b_3);
        String token = com.efs.sdk.base.core.util.c.b.a(encryptString);
        Map<String, String> params = new TreeMap<>();
        params.put(StringResolver.resolve(""), a_4);
        params.put(StringResolver.resolve(""), token);
        if (!TextUtils.isEmpty(d)) {
            params.put(StringResolver.resolve(""), d);
        }
        if (g != 0) {
            params.put(StringResolver.resolve(""), String.valueOf(e));
            params.put(StringResolver.resolve(""), h);
            String nonce = this.f;
            if (TextUtils.isEmpty(nonce)) {
                a.a();
                long ts2 = a.b();
                nonce = String.format(Locale.SIMPLIFIED_CHINESE, StringResolver.resolve(""), ts2, new Random(ts2).nextInt(10000));
            }
            params.put(StringResolver.resolve(""), nonce);
        }
        params.put(StringResolver.resolve(""), i);
        params.put(StringResolver.resolve(""), StringResolver.resolve(""));
        params.put(StringResolver.resolve(""), i);
        params.put(StringResolver.resolve(""), ts);
        params.put(StringResolver.resolve(""), c_3);
        params.put(StringResolver.resolve(""), k);
        StringBuilder stringBuilder1 = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String segment = entry.getKey() + StringResolver.resolve("") + entry.getValue();
            stringBuilder2.append(segment);
            stringBuilder1.append(segment).append(StringResolver.resolve(""));
        }
        String sign = com.efs.sdk.base.core.util.c.b.a(stringBuilder2.toString() + b_3);
        stringBuilder1.append(StringResolver.resolve("")).append(sign);
        Log.d(StringResolver.resolve(""), stringBuilder1.toString());
        String x = com.efs.sdk.base.core.util.c.b.b(stringBuilder1.toString());
        return x;
    }
}
