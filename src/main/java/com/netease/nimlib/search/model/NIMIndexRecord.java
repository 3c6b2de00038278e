package com.netease.nimlib.search.model;

/**
 * One entry of the full-text message index: record type (65536 for messages), message type,
 * message id, session key, time, text, and the hit count when results are grouped by session.
 */
public class NIMIndexRecord {
    public long type;
    public int subtype;
    public long dataid;
    public String id;
    public long time;
    public String content;
    public int count;
    public float score;
    /** The search hit of the record (a Lucene ScoreDoc), the anchor of the next page. */
    public Object doc;

    @Override
    public String toString() {
        return "NIMIndexRecord{" + type + "/" + subtype + " " + id + " #" + dataid + " @" + time + " x" + count + "}";
    }
}
