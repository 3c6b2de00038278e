package com.obderen.agora.bean;

import java.io.Serializable;

public class RoomFixTimeBean implements Serializable {
    private String count_down;

    public String getCount_down() {
        return count_down;
    }
}
