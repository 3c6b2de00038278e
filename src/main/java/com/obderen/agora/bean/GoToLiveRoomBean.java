package com.obderen.agora.bean;

import java.io.Serializable;

/** Go to the live room of this record (posted on the event bus by a tapped gift banner). */
public class GoToLiveRoomBean implements Serializable {
    private final String record_id;

    public GoToLiveRoomBean(String record_id) {
        this.record_id = record_id;
    }

    public String getRecord_id() {
        return record_id;
    }

}
