package com.netease.nimlib.avchat.event;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.dispatch.EventManager;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AVChatEventPublisherTest {

    @Test
    public void aCallEventGoesOutThroughTheCoresDispatchOnTheMainLooper() {
        EventManager.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        AVChatEventPublisher.postControlEvent(new AVChatControlEvent());
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // delivered to the AV chat observers (none here: the name's hidden suffix is blank)
        shadowOf(Looper.getMainLooper()).idle();
    }
}
