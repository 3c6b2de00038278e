package com.efs.sdk.base.core.model;

/**
 * A cached log as the uploader sends it: upload parameters, body and options.
 */
public class LogRecord extends CacheRecord {

    public static final class Options {
        /** the upload adds to what was sent before */
        public boolean flag;
    }

    public final RecordInfo info = new RecordInfo();
    public final Options options = new Options();
    public byte[] body;

    public LogRecord(Header header) {
        super(header);
        info.subName = header.key;
    }

    @Override
    public void prepare() {
        super.prepare();
        body = payload;
    }

    /** Size of the body, which the upload limits count. */
    public long getSeq() {
        return body == null ? 0 : body.length;
    }
}
