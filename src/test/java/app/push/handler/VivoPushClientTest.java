package app.push.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.PushMessageCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.push.message.PushManager;
import app.push.message.command.AppInfoCommand;
import app.push.message.command.NotificationCommand;
import app.push.message.command.PayloadMessage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VivoPushClientTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            PushManager.getInstance().init(app);
        } catch (RuntimeException e) {
            // its prefs file name is a hidden string: init stops after keeping the context
        }
    }

    @Test
    public void clickOnANotificationLaunchesTheApp() throws Exception {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setSkipType(1);
        Map<String, String> params = new HashMap<>();
        params.put("room", "12");
        item.setParams(params);
        Entry task = TaskFactory.createTask(new NotificationCommand(app.getPackageName(), 5L, item));
        task.setClient(new Recorder());
        task.run();

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("12", started.getStringExtra("room"));
    }

    // The push service's answer to a bind; its extras keys are hidden strings (all blank), so the one
    // value stands for the request id and the registration id alike.
    @Test
    public void registrationAnswerReachesTheCallback() throws Exception {
        AppInfoCommand answer = new AppInfoCommand(10);
        answer.readIntent(serviceIntent("reg-1"));
        Recorder recorder = new Recorder();

        Entry task = TaskFactory.createTask(answer);
        task.setClient(recorder);
        task.run();

        awaitCalls(recorder, 2);
        assertEquals("regId reg-1", recorder.calls.get(0));
        assertEquals("bind 0", recorder.calls.get(1));
    }

    @Test
    public void passThroughMessageReachesTheCallback() throws Exception {
        UnvarnishedMessage sent = new UnvarnishedMessage();
        sent.setMessage("hello");
        PayloadMessage message = new PayloadMessage();
        message.readIntent(serviceIntent(sent.unpackToJson()));
        Recorder recorder = new Recorder();

        Entry task = TaskFactory.createTask(message);
        task.setClient(recorder);
        task.run();

        awaitCalls(recorder, 1);
        assertEquals("message hello", recorder.calls.get(0));
    }

    // a pass-through message that came without a body is written to an intent without one
    @Test
    public void passThroughMessageWithoutBodyIsWrittenToAnIntent() {
        PayloadMessage message = new PayloadMessage();
        message.readIntent(new Intent());
        Intent out = new Intent();
        message.setIntent(out);

        PayloadMessage back = new PayloadMessage();
        back.readIntent(out);
        assertNull(back.getPayload());
    }

    private static Intent serviceIntent(String value) {
        Intent intent = new Intent();
        intent.putExtra("", value);
        return intent;
    }

    // callbacks are posted to the main thread or the client's worker thread
    private static void awaitCalls(Recorder recorder, int count) throws InterruptedException {
        for (int i = 0; i < 100 && recorder.calls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final class Recorder implements PushMessageCallback {
        final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());
        public void onReceiveRegId(Context c, String regId) { calls.add("regId " + regId); }
        public void onBind(Context c, int code, String id) { calls.add("bind " + code); }
        public void onUnBind(Context c, int code, String id) { calls.add("unbind " + code); }
        public void onSetTags(Context c, int code, List<String> t, List<String> f, String id) { calls.add("setTags " + t); }
        public void onDelTags(Context c, int code, List<String> t, List<String> f, String id) { calls.add("delTags " + t); }
        public void onSetAlias(Context c, int code, List<String> t, List<String> f, String id) { calls.add("setAlias " + t); }
        public void onDelAlias(Context c, int code, List<String> t, List<String> f, String id) { calls.add("delAlias " + t); }
        public void onListTags(Context c, int code, List<String> t, String id) { calls.add("listTags " + t); }
        public void onTransmissionMessage(Context c, UnvarnishedMessage m) { calls.add("message " + m.getMessage()); }
        public boolean onNotificationMessageArrived(Context c, UPSNotificationMessage m) { calls.add("arrived " + m.getTitle()); return false; }
        public void onNotificationMessageClicked(Context c, UPSNotificationMessage m) { calls.add("clicked " + m.getMsgId()); }
        public boolean isAllowNet(Context c) { return true; }
        public void onPublish(Context c, int code, String id) { calls.add("publish " + code); }
        public void onLog(Context c, String content, int level, boolean main) { }
    }
}
