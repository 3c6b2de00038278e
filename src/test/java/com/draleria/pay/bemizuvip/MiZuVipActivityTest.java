package com.draleria.pay.bemizuvip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.draleria.pay.bean.PayInfoResp;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clan membership page, opened with the Intent it reads (the app's route to it is a hidden path), paying a clan order. */
@RunWith(RobolectricTestRunner.class)
public class MiZuVipActivityTest {

    @Test
    public void h5ClanOrderOpensInBrowser() {
        MiZuVipActivity page = Robolectric.buildActivity(MiZuVipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiZuVipActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.showPayInfo(new Gson().fromJson("{mode:2,h5OpenType:2,info:{url:'https://pay.test/clan/3'}}", PayInfoResp.class));

        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://pay.test/clan/3", browser.getDataString());
    }
}
