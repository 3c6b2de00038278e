package app.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentHelpersTest {

    @Test
    public void gatewayPacketComesBackWhetherCompressedOrNot() {
        PayloadCodec codec = new PayloadCodec(true);
        ApiResult sent = new ApiResult("{\"h\":1}", "{\"b\":\"\u6536\u6b3e\"}");

        RawResponse zipped = codec.encode(sent, true, "");
        RawResponse plain = codec.encode(sent, false, "");
        assertTrue(zipped.isEncoded());
        assertFalse(plain.isEncoded());

        ApiResult back = codec.decode(zipped, "");
        assertEquals(sent.getHeader(), back.getHeader());
        assertEquals(sent.getBody(), codec.decode(plain, "").getBody());
        assertEquals(null, codec.decode(new RawResponse(false, "12".getBytes()), ""));
    }
}
