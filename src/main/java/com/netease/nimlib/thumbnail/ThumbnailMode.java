package com.netease.nimlib.thumbnail;

/** How a NOS thumbnail is scaled: inside the box, exactly the box, or along the long edge. */
public enum ThumbnailMode {
    FIT, EXACT, ELONGATED
}
