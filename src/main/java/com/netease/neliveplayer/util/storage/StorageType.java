package com.netease.neliveplayer.util.storage;

/** Kinds of player storage, each a sub-directory of the player's root. */
public enum StorageType {
    TYPE_LOG("log"),
    TYPE_FILE("file");

    final String dirName;

    StorageType(String dirName) {
        this.dirName = dirName;
    }
}
