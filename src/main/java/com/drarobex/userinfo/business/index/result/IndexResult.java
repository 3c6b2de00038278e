/*
 * Immutable result holder pairing a ResultPayload with a success flag, both set only through the
 * constructor.
 */
package com.drarobex.userinfo.business.index.result;

public class IndexResult {

    private boolean success;
    private ResultPayload data;


    public IndexResult(ResultPayload data, boolean success) {
        this.data = data;
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    public ResultPayload getData() {
        return data;
    }
}
