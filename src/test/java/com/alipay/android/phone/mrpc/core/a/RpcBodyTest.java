package com.alipay.android.phone.mrpc.core.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.alipay.android.phone.mrpc.core.RpcException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Alipay RPC bodies: a reply is accepted only with result status 1000; the request form needs a charset name (hidden). */
@RunWith(RobolectricTestRunner.class)
public class RpcBodyTest {

    // the reply's field names are hidden strings (all blank here), so one field carries status and data
    @Test
    public void replyNeedsStatus1000() {
        assertEquals("1000", new d(String.class, "{\"\":1000}".getBytes(StandardCharsets.UTF_8)).a());
        // a refused reply fails with the server's own status
        RpcException failed = assertThrows(RpcException.class, () -> new d(String.class, "{\"\":6001}".getBytes(StandardCharsets.UTF_8)).a());
        assertEquals(6001, failed.getCode());
    }

    @Test
    public void requestFormStopsAtItsHiddenCharsetName() {
        RpcException stop = assertThrows(RpcException.class, () -> new e(7, "alipay.op", null).a());
        assertEquals(9, stop.getCode());
    }
}
