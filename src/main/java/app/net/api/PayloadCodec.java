package app.net.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gateway packet: the header and the body each preceded by its length in five digits; gzip-compressed
 * when asked (the packet is then marked encoded).
 */
final class PayloadCodec {
    private final boolean useDefaults;

    PayloadCodec(boolean useDefaults) {
        this.useDefaults = useDefaults;
    }

    RawResponse encode(ApiResult data, boolean compress, String flag) {
        byte[] header = text(data.getHeader());
        byte[] body = text(data.getBody());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (header.length > 99999 || body.length > 99999) {
                return new RawResponse(false, new byte[0]);
            }
            out.write(String.format(Locale.US, "%05d", header.length).getBytes(StandardCharsets.UTF_8));
            out.write(header);
            out.write(String.format(Locale.US, "%05d", body.length).getBytes(StandardCharsets.UTF_8));
            out.write(body);
            byte[] packet = out.toByteArray();
            return compress ? new RawResponse(true, gzip(packet)) : new RawResponse(false, packet);
        } catch (IOException e) {
            return new RawResponse(false, new byte[0]);
        }
    }

    ApiResult decode(RawResponse response, String flag) {
        byte[] packet = response.getBody();
        if (packet == null) {
            return null;
        }
        try {
            if (response.isEncoded()) {
                packet = gunzip(packet);
            }
            int headerLength = Integer.parseInt(new String(packet, 0, 5, StandardCharsets.UTF_8));
            String header = new String(packet, 5, headerLength, StandardCharsets.UTF_8);
            int bodyStart = 5 + headerLength;
            int bodyLength = Integer.parseInt(new String(packet, bodyStart, 5, StandardCharsets.UTF_8));
            String body = new String(packet, bodyStart + 5, bodyLength, StandardCharsets.UTF_8);
            return new ApiResult(header, body);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] text(String value) {
        return (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(out);
        zip.write(data);
        zip.close();
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
