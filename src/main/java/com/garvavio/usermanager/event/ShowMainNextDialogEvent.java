package com.garvavio.usermanager.event;

/** Posted when a main-screen pop-up closed: the next queued one may show. */
public class ShowMainNextDialogEvent {
}
