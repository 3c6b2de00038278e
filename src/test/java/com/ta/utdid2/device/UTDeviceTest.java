package com.ta.utdid2.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id as app.sdk.core.device.DeviceInfo asks for it: a new id needs an HMAC whose algorithm name is hidden. */
@RunWith(RobolectricTestRunner.class)
public class UTDeviceTest {

    @Test
    public void newIdStopsAtTheHiddenHmacNameAndNothingIsCached() {
        assertEquals("", UTDevice.getUtdid(RuntimeEnvironment.getApplication()));
        assertNull(DeviceInfoCache.getDeviceInfo(RuntimeEnvironment.getApplication()));
    }
}
