package com.netease.nimlib.mixpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MixPushServiceTest {

    @After
    public void signOut() {
        NimClient.setStatus(null);
    }

    private int enableAndWait() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        final int[] code = {-1};
        NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                code[0] = 200;
            }

            @Override
            public void onFailed(int c) {
                code[0] = c;
            }

            @Override
            public void onException(Throwable exception) {
                code[0] = 1000;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    @Test
    public void theSdkStartKeepsOnlyCompleteVendorConfigs() {
        SDKOptions options = new SDKOptions();
        options.mixPushConfig = new MixPushConfig();
        options.mixPushConfig.xmAppId = "xm-app";
        options.mixPushConfig.xmCertificateName = "xm-cert";
        options.mixPushConfig.fcmCertificateName = "fcm-cert";
        NIMClient.init(RuntimeEnvironment.getApplication(), null, options);

        assertNull(MixPushManager.getConfig(5));
        assertEquals("fcm-cert", MixPushManager.getCertificateName(8));
    }

    @Test
    public void enablingPushBeforeSignInIsRefused() {
        assertEquals(1, enableAndWait());
    }

    @Test
    public void enablingPushWithoutAPushChannelFails() {
        NimClient.setStatus(StatusCode.LOGINED);
        assertEquals(2, enableAndWait());
    }
}
