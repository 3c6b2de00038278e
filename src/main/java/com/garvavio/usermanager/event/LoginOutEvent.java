package com.garvavio.usermanager.event;

/** Posted on EventBus when the user logs out. */
public class LoginOutEvent {
}
