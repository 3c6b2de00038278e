package com.garvavio.usermanager.event;

/** Posted when the signed-in user's data changed and the profile must reload. */
public class RefreshUserInfoEvent {
}
