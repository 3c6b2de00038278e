package com.garvavio.usermanager.event;

/** Asks the screens to hide their floating hint window. */
public class RefreshHintEvent {
}
