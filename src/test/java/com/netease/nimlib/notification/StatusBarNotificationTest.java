package com.netease.nimlib.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.inprocess.InProcessIM;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** New IM messages in the status bar: the app's notification switch and messages the server delivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusBarNotificationTest {

    private Application app;

    @Before
    public void startSdk() throws Exception {
        // a new process: no notifier or foreground watch of an earlier test
        forget("com.netease.nimlib.notification.StatusBarNotifier");
        forget("com.netease.nimlib.appstate.ForegroundMonitor");
        app = RuntimeEnvironment.getApplication();
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        NIMClient.init(app, new LoginInfo("me", "token"), options);
    }

    private static void forget(String className) throws Exception {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static ChatMessage received(String tid, String text, List<String> forcedTo) {
        ChatMessage msg = new ChatMessage();
        msg.setUuid(tid + text);
        msg.setSessionId(tid);
        msg.setSessionType(SessionTypeEnum.SUPER_TEAM);
        msg.setFromAccount("alice");
        msg.setFromNick("Alice");
        msg.setDirect(MsgDirectionEnum.In);
        msg.setTypeValue(MsgTypeEnum.text.getValue());
        msg.setContent(text);
        if (forcedTo != null) {
            MemberPushOption push = new MemberPushOption();
            push.setForcePush(true);
            push.setForcePushList(forcedTo);
            msg.setMemberPushOption(push);
        }
        return msg;
    }

    @Test
    public void messageForcedToMeReachesTheNotifierInBackgroundWithNotificationsOff() {
        // the settings' notification switch turned off
        NIMClient.toggleNotification(false);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // in the foreground the app shows messages itself
        InProcessIM.get().receive(received("t1", "open", Collections.singletonList("me")));

        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // forced to another member only: the switch holds
        InProcessIM.get().receive(received("t1", "for bob", Collections.singletonList("bob")));
        // forced to this account: the notification is built; posting stops at the blank notification service name
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> InProcessIM.get().receive(received("t1", "hi", Collections.singletonList("me"))));
        assertEquals(MessageNotifier.class.getName(), stop.getStackTrace()[0].getClassName());
    }

    @Test
    public void foldStyleGivesNotificationIds() {
        ChatMessage a1 = received("t1", "a", null);
        ChatMessage b = received("t2", "b", null);
        ChatMessage a2 = received("t1", "c", null);
        // all sessions: one notification
        SingleSessionNotification all = new SingleSessionNotification(app);
        assertEquals(0, all.getNotificationId(a1));
        assertEquals(0, all.getNotificationId(b));
        // one per message
        ExpandNotification expand = new ExpandNotification(app);
        assertEquals(0, expand.getNotificationId(a1));
        assertEquals(1, expand.getNotificationId(a2));

        // several sessions in one notification: it says how many, not the message
        Map<String, ChatMessage> unread = new HashMap<>();
        unread.put("t1", a2);
        assertEquals("Alice: c", all.getTickerText(a2, "Alice", unread, false).toString());
        unread.put("t2", b);
        assertEquals("2", all.getTickerText(b, "Alice", unread, false).toString());
    }
}
