package com.netease.nimlib.mixpush.receiver;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiverFactoryTest {

    @Test
    public void withoutAVendorReceiverNoneIsHandedOut() {
        // the receiver class names are hidden (blank), and no vendor push SDK is on the class path
        assertNull(ReceiverFactory.getMiPushReceiver(RuntimeEnvironment.getApplication()));
        assertNull(ReceiverFactory.getVivoReceiver(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aVendorReceiverClassThatIsAbsentGivesNone() {
        assertNull(new ReceiverLoader<MiPushMessageReceiver>().load(RuntimeEnvironment.getApplication(), "vendor.push.AbsentReceiver", MiPushMessageReceiver.class));
    }
}
