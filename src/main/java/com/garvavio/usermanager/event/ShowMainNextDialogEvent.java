package com.garvavio.usermanager.event;

/** Posted when a main-screen pop-up closed: the next queued one may show; the type tells which screen posted it. */
public class ShowMainNextDialogEvent {
    private int type;

    public void setType(int type) { this.type = type; }
}
