package app.lib.app.lib;

import android.util.Base64;

/** Decodes the Base64 image data that the payment pages send. */
public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
