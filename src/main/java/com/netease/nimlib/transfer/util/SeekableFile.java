/*
 * Wraps a file in a RandomAccessFile, opened once in the constructor with a resolved mode, and
 * returns byte ranges from it by offset. A blank display name falls back to the file's own name.
 */
package com.netease.nimlib.transfer.util;

import com.gardalix.StringResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SeekableFile {
    private static final String logTag = NetworkUtils.buildTag(SeekableFile.class);

    private final File file;
    private final String displayName;
    private final RandomAccessFile accessFile;

    public SeekableFile(File file, String displayName) throws FileNotFoundException {
        this.file = file;
        this.accessFile = new RandomAccessFile(file, StringResolver.resolve(""));
        this.displayName = displayName == null || displayName.trim().length() <= 0 ? file.getName() : displayName;

    }

    /**
     * Asks the File for its length on each call, so the value follows the file on disk instead of
     * being stored.
     */
    public long getLength() {
        return file.length();
    }

    public byte[] readChunk(long offset, int length) throws IOException {
        // an empty file yields a single empty chunk at offset 0
        if (offset == 0l && length == 0 && this.getLength() == 0L) {
            return new byte[0];
        } else if (offset >= this.getLength()) {
            return null;
        }
        byte[] buf = new byte[length];
        accessFile.seek(offset);
        accessFile.read(buf);
        return buf;
    }
}
