package com.meizu.cloud.pushsdk.handler.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeizuHandlersTest {

    // The push service's Intent after a notification click; its action and extra names are hidden strings.
    @Test
    public void notificationClickReportsTheAppLaunch() {
        Recorder recorder = new Recorder();
        AppLaunchHandler handler = new AppLaunchHandler(RuntimeEnvironment.getApplication(), recorder);

        assertTrue(handler.handle(new Intent("")));
        assertEquals("launched true", recorder.calls.get(0));
        assertFalse(handler.handle(new Intent("other")));
    }

    @Test
    public void displayWindowDecidesWhetherAMessageShowsNowLaterOrNever() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationHandler handler = new NotificationHandler(context, new Recorder());
        long now = System.currentTimeMillis();

        assertEquals(0, handler.computeDisplayState(message("{}")));
        assertEquals(1, handler.computeDisplayState(window(now - 20000, now - 10000)));
        assertEquals(2, handler.computeDisplayState(window(now - 10000, now + 10000)));
        // a window not started yet is scheduled; the alarm service's name is hidden, so scheduling stops there
        assertEquals(3, handler.computeDisplayState(window(now + 60000, now + 120000)));
    }

    private static MessageV3 window(long start, long end) {
        return message("{\"time\":{\"start\":\"" + start + "\",\"end\":\"" + end + "\"}}");
    }

    private static MessageV3 message(String json) {
        return MessageV3.parse("pkg", "task", "device", "1", "0", null, json);
    }

    static final class Recorder implements BaseHandler {
        final List<String> calls = new ArrayList<>();
        public void onReceive(Context c, RegisterStatus s) { calls.add("register " + s.getPushId()); }
        public void onReceive(Context c, UnRegisterStatus s) { calls.add("unregister"); }
        public void onReceive(Context c, PushSwitchStatus s) { calls.add("switch"); }
        public void onReceive(Context c, SubTagsStatus s) { calls.add("tags"); }
        public void onReceive(Context c, SubAliasStatus s) { calls.add("alias"); }
        public void onReceive(Context c, String message) { calls.add("message " + message); }
        public void onNotificationResult(Context c, Boolean launched) { calls.add("launched " + launched); }
    }
}
