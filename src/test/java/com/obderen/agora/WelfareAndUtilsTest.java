package com.obderen.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.obderen.agora.utils.AgoraUtils;
import com.obderen.agora.utils.NotificationSender;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.obderen.agora.welfare.dialog.WelfareNewsDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Newcomer gift bag, the live-room number rules and the 1:1 call signal. */
@RunWith(RobolectricTestRunner.class)
public class WelfareAndUtilsTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void openingAChestDrawsTheBagAndClosesWhenTheDrawFails() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WelfareNewsDialog dialog = new WelfareNewsDialog();
        dialog.show(activity.getSupportFragmentManager(), "welfare");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());

        // the draw (/v1/gift-bag/draw) stops without a network; the dialog then closes itself
        dialog.getView().findViewById(R.id.svga_center_chest).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void pkBarShareStaysBetweenTwentyAndEighty() {
        assertEquals(50, AgoraUtils.calcPercent(0, 0));
        assertEquals(50, AgoraUtils.calcPercent(7, 7));
        assertEquals(20, AgoraUtils.calcPercent(0, 5));
        assertEquals(80, AgoraUtils.calcPercent(5, 0));
        assertEquals(20, AgoraUtils.calcPercent(1, 99));
        assertEquals(80, AgoraUtils.calcPercent(99, 1));
        assertEquals(75, AgoraUtils.calcPercent(3, 1));
    }

    @Test
    public void countsBelowTenThousandStayWhole() {
        assertEquals("9999", AgoraUtils.formatCount(9999, 1));
        assertEquals("12.3", AgoraUtils.formatCount(123456, 1).substring(0, 4));
    }

    @Test
    public void callSignalGoesToThePeerAsAPushedOnlineOnlyNotification() {
        List<CustomNotification> received = new ArrayList<>();
        Observer<CustomNotification> observer = received::add;
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);
        try {
            NotificationSender.sendNotification(CustomerNotificationMsgType.AVCHAT_REFUSE, "peer");
        } finally {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);
        }
        assertEquals(1, received.size());
        CustomNotification signal = received.get(0);
        assertEquals("peer", signal.getSessionId());
        assertEquals(SessionTypeEnum.P2P, signal.getSessionType());
        assertTrue(signal.isSendToOnlineUserOnly());
        assertTrue(signal.getConfig().enablePush);
        assertTrue(signal.getContent().contains(String.valueOf(CustomerNotificationMsgType.AVCHAT_REFUSE.getType())));
    }
}
