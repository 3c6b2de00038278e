package com.meizu.cloud.pushsdk.platform.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.net.result.CallResult;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.api.PushClient;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeizuPlatformTasksTest {

    // No Meizu push service on the device: the unregistration goes to the push server (not rebuilt, so it
    // answers unreachable) and the failed status is handed to the app's receiver.
    @Test
    public void unregisterWithoutPushServiceReportsTheServerFailureToTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        UserUnlockState task = new UserUnlockState(app, "svc", "app-1", new PushClient(app), null);
        task.setPushId("push-1");
        PreferenceUtil.putString(app, "push-1", "registered");

        assertTrue(task.execute());

        UnRegisterStatus unregister = (UnRegisterStatus) lastStatus(app);
        assertEquals("-1", unregister.getCode());
    }

    // The notification switch, in the same case, makes its server request and reports its status likewise.
    @Test
    public void switchWithoutPushServiceReportsTheServerFailureToTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        PushSwitchManager task = new PushSwitchManager(app, "svc", "app-1", "push-9", new PushClient(app), null);
        task.setPushId("push-9");
        task.setSwitchType(0);
        task.setSwitchEnabled(false);

        assertTrue(task.execute());

        PushSwitchStatus status = (PushSwitchStatus) lastStatus(app);
        assertEquals("-1", status.getCode());
        assertEquals("push-9", status.getPushId());
    }

    // The server takes the switch request but answers with a failure code: the app gets that code, and the local
    // switches keep their values (the through switch is not overwritten with the answer's unset one).
    @Test
    public void switchAnsweredWithAFailureCodeKeepsTheLocalSwitches() {
        Application app = RuntimeEnvironment.getApplication();
        PushClient server = new PushClient(app) {
            @Override
            public CallResult<String> changeSwitchStatus(String action, String appId, String pushId, int type, boolean on) {
                return new CallResult<>("{\"code\":\"110002\",\"message\":\"busy\"}", null);
            }
        };
        PushSwitchManager task = new PushSwitchManager(app, "svc", "app-1", "push-9", server, null);
        task.setPushId("push-9");
        task.setSwitchType(0);
        task.setSwitchEnabled(false);

        assertTrue(task.execute());

        assertEquals("110002", ((PushSwitchStatus) lastStatus(app)).getCode());
        assertTrue(PreferenceUtil.getThroughSwitch(app, "push-9"));
    }

    private static Serializable lastStatus(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent status = sent.get(sent.size() - 1);
        assertEquals(PlatformMessageSender.ACTION, status.getAction());
        return status.getSerializableExtra(PlatformMessageSender.EXTRA_STATUS);
    }
}
