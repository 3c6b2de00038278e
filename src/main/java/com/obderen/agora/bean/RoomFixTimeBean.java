package com.obderen.agora.bean;

import java.io.Serializable;

public class RoomFixTimeBean implements Serializable {
    private int count_down;

    public int getCount_down() {
        return count_down;
    }
}
