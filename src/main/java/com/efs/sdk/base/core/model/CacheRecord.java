package com.efs.sdk.base.core.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A cached log: its header (writer type and log key), its payload and the file that holds it.
 */
public class CacheRecord {

    public static final class Header {
        public byte type;
        public String key;
        public long time;

        public Header(byte type, String key, long time) {
            this.type = type;
            this.key = key == null ? "" : key;
            this.time = time;
        }
    }

    public Header header;
    public byte[] payload;
    public File file;
    private int state;

    public CacheRecord(Header header) {
        this.header = header;
    }

    public boolean isValid() {
        return header != null && (header.type == 1 || header.type == 2);
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /** Loads the payload from the record's file when it is not in memory yet. */
    public void prepare() {
        if (payload == null && file != null && file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                payload = data;
            } catch (IOException ignored) {
                payload = null;
            }
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
