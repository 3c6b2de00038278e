package com.draleria.pay.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.draleria.pay.PayNavigator;
import com.draleria.pay.bean.PayInfoResp;
import com.google.gson.Gson;
import com.pay.paytypelibrary.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The coin top-up page as the recharge-rebate tab opens it, and its pay engine on the server's orders. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private RechargeActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PayNavigator.openRechargePage(from, 3, 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PayInfoResp order(String json) {
        return new Gson().fromJson(json, PayInfoResp.class);
    }

    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void h5OrderOpensInAppWithReferrerOrInBrowser() {
        RechargeActivity activity = open();
        activity.process(order("{mode:2,h5OpenType:1,referrer:'https://shop.test',info:{url:'https://pay.test/o/1'}}"));
        ShadowWebView web = shadowOf((WebView) field(field(activity, "h5PayHelper"), "webView"));
        assertEquals("https://pay.test/o/1", web.getLastLoadedUrl());
        assertEquals("https://shop.test", web.getLastAdditionalHttpHeaders().get("Referer"));

        activity.process(order("{mode:2,h5OpenType:2,info:{url:'https://pay.test/o/2'}}"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://pay.test/o/2", browser.getDataString());
    }

    @Test
    public void cashierTradePageComesBackAsNotice() {
        RechargeActivity activity = open();
        OrderInfo reply = new OrderInfo();
        reply.setTradeUrl("https://cashier.test/t/9");
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("", reply));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
    }
}
