package com.sdk.decoder;

import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Reads the Base64 body of a PEM text in chunks: header lines ("-----BEGIN ...") and line breaks are skipped,
 * each chunk's characters are decoded to the output, and the footer or the end of the input ends the reading.
 */
public class PemReader {

    private boolean bodyStarted;

    public void readChunk(PushbackInputStream in, OutputStream out, int count) throws IOException, PemEndException {
        StringBuilder chunk = new StringBuilder();
        while (chunk.length() < count) {
            int c = in.read();
            if (c == -1) {
                flush(chunk, out);
                throw new PemEndException();
            }
            if (c == '-') {
                if (bodyStarted) {
                    flush(chunk, out);
                    throw new PemEndException();
                }
                skipLine(in);
                continue;
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            bodyStarted = true;
            chunk.append((char) c);
        }
        flush(chunk, out);
    }

    private static void skipLine(PushbackInputStream in) throws IOException {
        int c;
        do {
            c = in.read();
        } while (c != -1 && c != '\n');
    }

    private static void flush(StringBuilder chunk, OutputStream out) throws IOException {
        if (chunk.length() > 0) {
            out.write(Base64.decode(chunk.toString(), Base64.DEFAULT));
        }
    }
}
