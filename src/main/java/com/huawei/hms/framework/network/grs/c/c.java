/*
 * Reads Android asset files into strings and closes streams quietly. The asset reader calls the
 * Closeable helper in its finally block. The InputStream and OutputStream overloads just forward
 * to that helper, so close failures are logged instead of thrown.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class c {

    private static final String a = "";

    // Reads an asset file fully into a string; returns "" on failure.
    public static String a(String filePath, Context context) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        InputStream is = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            is = context.getAssets().open(filePath);
            // Copies in 8192-byte chunks (1024 shifted left by 3) until read returns -1 at the end
            // of the stream.
            byte[] buffer = new byte[1024 << 3];
            int read = 0;
            while ((read = is.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            return new String(output.toByteArray(), StringResolver.resolve(""));
        } catch (IOException e) {
            Logger.w(a, StringResolver.resolve(""), filePath);
            return "";
        } finally {
            // Runs on success and failure alike; is stays null if open threw, and the Closeable
            // helper skips a null stream.
            a(output);
            a(is);
        }
    }

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.e(a, StringResolver.resolve(""), e);
            }
        }
    }

    public static void a(InputStream inputStream) {
        a((Closeable) inputStream);
    }

    public static void a(OutputStream outputStream) {
        a((Closeable) outputStream);
    }
}
