package com.netease.nimlib.plugin.interact;

/** What the signalling plugin offers the core: the last event of a signalling observer, for a newly registered observer. */
public interface ISignallingInteract {
    Object getStickyEvent(String eventName);
}
