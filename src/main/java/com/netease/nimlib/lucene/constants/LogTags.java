package com.netease.nimlib.lucene.constants;

/** Field names of a message document in the Lucene index. */
final class LogTags {
    /** Session key of the message (the field results are grouped by). */
    static final String type = "type";
    /** Record type (65536 for messages). */
    static final String session = "session";
    /** Message id. */
    static final String seq = "seq";
    static final String time = "time";
    static final String content = "content";
    static final String subtype = "subtype";

    private LogTags() {
    }
}
