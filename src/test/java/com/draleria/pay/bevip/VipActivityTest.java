package com.draleria.pay.bevip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.draleria.pay.bean.PayInfoResp;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

/** The VIP page, opened with the Intent it reads (the app's route to it is a hidden path), paying a VIP order. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @Test
    public void h5VipOrderLoadsInAppWithoutReferrer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipActivity.class);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.handlePayInfo(new Gson().fromJson("{mode:2,h5OpenType:3,referrer:'https://shop.test',info:{url:'https://pay.test/vip/7'}}", PayInfoResp.class));

        Field helper = VipActivity.class.getDeclaredField("webHelper");
        helper.setAccessible(true);
        Field web = helper.getType().getDeclaredField("webView");
        web.setAccessible(true);
        ShadowWebView page = shadowOf((WebView) web.get(helper.get(activity)));
        assertEquals("https://pay.test/vip/7", page.getLastLoadedUrl());
        assertTrue(page.getLastAdditionalHttpHeaders().isEmpty());
    }
}
