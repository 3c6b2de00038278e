package com.draleria.pay.luckrecharge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.draleria.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The lucky-user pack page, opened with the Intent it reads (the app's route to it is a hidden path). */
@RunWith(RobolectricTestRunner.class)
public class LuckUserChargeActivityTest {

    private LuckUserChargeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckUserChargeActivity.class);
        LuckUserChargeActivity page = Robolectric.buildActivity(LuckUserChargeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void closingAsksToStayAndBuyingNeedsLoadedChannels() {
        LuckUserChargeActivity page = open();

        page.findViewById(R.id.iv_close_btn).performClick();
        Dialog retention = ShadowDialog.getLatestDialog();
        retention.findViewById(R.id.tv_pay).performClick();
        assertFalse(retention.isShowing());
        assertFalse(page.isFinishing());

        page.findViewById(R.id.iv_close_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        assertTrue(page.isFinishing());
    }
}
