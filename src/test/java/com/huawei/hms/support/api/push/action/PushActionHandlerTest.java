package com.huawei.hms.support.api.push.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushActionHandlerTest {

    // The message's JSON keys are hidden strings (all blank), so its target package and intent URI are set directly.
    @Test
    public void tappedMessageStartsItsIntentWithoutTheSelectorItCarries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent target = new Intent().setClassName(app.getPackageName(), "com.selnerix.tencentsdk.wxapi.WXEntryActivity");
        target.setSelector(new Intent().setClassName(app.getPackageName(), "com.selnerix.tencentsdk.wxapi.WXPayEntryActivity"));
        com.huawei.hms.support.api.push.b.b.a message = new com.huawei.hms.support.api.push.b.b.a();
        set(message, "z", app.getPackageName());
        set(message, "i", target.toUri(Intent.URI_INTENT_SCHEME));

        new PushActionHandler(app, message).execute();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(target.getComponent(), started.getComponent());
        assertNull(started.getSelector());
    }

    private static void set(Object message, String name, String value) throws Exception {
        Field field = message.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(message, value);
    }
}
