package com.huawei.updatesdk.a.b.d;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.huawei.updatesdk.a.b.d.a.a;
import com.huawei.updatesdk.a.b.d.a.c;
import com.huawei.updatesdk.a.b.d.a.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreRequestTaskTest {

    public static class CheckResponse extends d {
    }

    private static c request(final String method) {
        return new c() {
            public String a() { return method; }
            public String b() { return "{}"; }
            public String d() { return "https://store.invalid/check"; }
        };
    }

    @Test
    public void requestWithoutNetworkEndsWithStatusThree() {
        Application app = RuntimeEnvironment.getApplication();
        com.huawei.updatesdk.a.b.a.a.a().a(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        a_2.a("check", CheckResponse.class);

        d result = new b(request("check"), null).a();

        assertEquals(3, result.a());
        assertEquals(d.a.b, result.c());
    }

    @Test
    public void requestWithUnknownMethodIsABadRequest() {
        final d[] delivered = new d[1];
        d result = new b(request("unknown"), new a() {
            public void a(c r, d response) { delivered[0] = response; }
            public void b(c r, d response) { }
        }).a(new c[0]);

        assertEquals(5, result.a());
        assertEquals(result, delivered[0]);
    }
}
