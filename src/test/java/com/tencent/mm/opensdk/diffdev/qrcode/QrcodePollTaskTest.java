package com.tencent.mm.opensdk.diffdev.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The WeChat QR-code login poll: a missing QR id fails at once, a poll that gets no answer fails as a network error. */
@RunWith(RobolectricTestRunner.class)
public class QrcodePollTaskTest {

    private final List<OAuthErrCode> results = new ArrayList<>();

    private final OAuthListener listener = new OAuthListener() {
        @Override
        public void onAuthGotQrcode(String path, byte[] image) {
        }

        @Override
        public void onQrcodeScanned() {
        }

        @Override
        public void onAuthFinish(OAuthErrCode code, String authCode) {
            results.add(code);
        }
    };

    private void poll(String uuid) {
        new QrcodePollTask(uuid, listener).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pollEndsWithTheReasonItStopped() {
        poll(null);
        poll("qr-id");
        assertEquals(List.of(OAuthErrCode.WechatAuth_Err_NormalErr, OAuthErrCode.WechatAuth_Err_NetworkErr), results);
    }
}
