package com.draleria.pay.firstrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draleria.pay.R;
import com.garvavio.usermanager.event.RefreshUserInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The first-recharge pack popup, opened with the Intent it reads (the app's route to it is a hidden path). */
@RunWith(RobolectricTestRunner.class)
public class FirstRechargeActivityTest {

    private final List<RefreshUserInfoEvent> refreshes = new ArrayList<>();

    @Subscribe
    public void onRefresh(RefreshUserInfoEvent event) {
        refreshes.add(event);
    }

    private ActivityController<FirstRechargeActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstRechargeActivity.class);
        ActivityController<FirstRechargeActivity> controller = Robolectric.buildActivity(FirstRechargeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void unpaidCashierReplyKeepsPopupOpen() {
        FirstRechargeActivity popup = open().get();
        popup.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("", "cancel"));
        assertFalse(popup.isFinishing());
    }

    @Test
    public void closedPopupAsksForFreshUserInfo() {
        EventBus.getDefault().register(this);
        try {
            ActivityController<FirstRechargeActivity> controller = open();
            controller.get().findViewById(R.id.iv_close).performClick();
            assertTrue(controller.get().isFinishing());
            controller.pause().stop().destroy();
            assertEquals(1, refreshes.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
