package com.garvavio.usermanager.event;

/** Asks the guard dialog to switch to a page. */
public class GuardDialogJumpEvent {
    public final int page;

    public GuardDialogJumpEvent(int page) {
        this.page = page;
    }
}
