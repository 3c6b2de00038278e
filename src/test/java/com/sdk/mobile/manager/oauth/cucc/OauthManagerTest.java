package com.sdk.mobile.manager.oauth.cucc;

import static org.junit.Assert.assertEquals;

import com.sdk.base.api.CallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * China Unicom one-tap calls: a missing code is refused before any request; a request without the gateway
 * address (set by the one-tap SDK, which is not here) fails at once with the SDK's "no address" code.
 */
@RunWith(RobolectricTestRunner.class)
public class OauthManagerTest {

    private final List<Integer> failures = new ArrayList<>();

    private final CallBack<String> callBack = new CallBack<String>() {
        @Override
        public void onSuccess(int status, String message, int code, String data, String traceId) {
            failures.add(-code);
        }

        @Override
        public void onFailed(int status, int code, String message, String traceId) {
            failures.add(code);
        }
    };

    @Test
    public void callsFailWithTheReasonTheyCannotBeSent() {
        OauthManager manager = OauthManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getMobileForCode("", 5, callBack);
        manager.getMobileForCode("code", "", 5, callBack);
        manager.getMobileForCode("code", 5, callBack);
        manager.getAuthoriseCode(5, callBack);
        assertEquals(List.of(101001, 101002, 101008, 101008), failures);
    }
}
