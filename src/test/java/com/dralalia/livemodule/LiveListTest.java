package com.dralalia.livemodule;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.dralalia.livemodule.business.livelist.LiveFragment;
import com.garvavio.usermanager.event.RefreshHintEvent;
import com.garvavio.usermanager.model.AppTabItemBean;
import com.google.gson.Gson;
import com.pelvonex.makefriend.TabHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The live-list tab: the floating recharge icon for users who have not paid, hidden once a recharge is reported. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
    private final TestScheduler scheduler = new TestScheduler();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void unpaidUserSeesRechargeIconUntilHintEvent() throws Exception {
        TabHost.signIn(false, false);
        LiveFragment page = new LiveFragment();
        TabHost.show(page);
        View icon = page.getView().findViewById(R.id.iv_floating_window);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        EventBus.getDefault().post(new RefreshHintEvent());
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void paidUserAndGoddessSeeNoRechargeIcon() throws Exception {
        TabHost.signIn(false, true);
        LiveFragment paid = new LiveFragment();
        TabHost.show(paid);
        assertEquals(View.GONE, paid.getView().findViewById(R.id.iv_floating_window).getVisibility());
        TabHost.signIn(true, false);
        LiveFragment goddess = new LiveFragment();
        TabHost.show(goddess);
        assertEquals(View.GONE, goddess.getView().findViewById(R.id.iv_floating_window).getVisibility());
    }

    @Test
    public void tabSettingSelectingAnUnknownTabShowsTheList() throws Exception {
        TabHost.signIn(false, true);
        LiveFragment page = new LiveFragment();
        Bundle args = new Bundle();
        args.putSerializable(LiveFragment.ARG_TAB_ITEM, new Gson().fromJson("{\"select\":\"live\"}", AppTabItemBean.class));
        page.setArguments(args);
        TabHost.show(page);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.view_pager).getVisibility());
    }
}
