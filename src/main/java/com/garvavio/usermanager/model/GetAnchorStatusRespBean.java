package com.garvavio.usermanager.model;

import java.io.Serializable;

/** An anchor's live status: the live record to open when the anchor is live. */
public class GetAnchorStatusRespBean implements Serializable {
    private int record_id;

    public int getRecord_id() { return record_id; }
}
