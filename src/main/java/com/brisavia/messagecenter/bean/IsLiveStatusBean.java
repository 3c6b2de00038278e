/*
 * Carries one record_id string, read through its only accessor.
 */
package com.brisavia.messagecenter.bean;

public class IsLiveStatusBean {
    String record_id;

    public String getRecord_id() {
        return record_id;
    }
}
