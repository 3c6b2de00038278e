package com.efs.sdk.base.core.cache;

import java.io.File;

/**
 * Picks the cache files that the uploader leaves out.
 */
public interface FileFilter2 {

    boolean accept(File file);

    default boolean isExcluded(File file) {
        return accept(file);
    }
}
