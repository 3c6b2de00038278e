/*
 * Wraps a RandomAccessFile opened in a mode named by StringResolver and reads chunks at a given
 * offset, keeping a name that falls back to the file name.
 */
package com.netease.yunxin.nos.net;

import com.gardalix.StringResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileReader {
    private static final String TAG = NosUtils.tagOf(RandomAccessFileReader.class);
    private final File file;
    private final String name;
    private final RandomAccessFile raf;

    /**
     * Opening throws FileNotFoundException when the file cannot be opened, and
     * NosUtils.createReader deletes the file in that case. A null, empty or whitespace-only name
     * becomes file.getName().
     */
    public RandomAccessFileReader(File file, String name) throws FileNotFoundException {
        this.file = file;
        this.raf = new RandomAccessFile(file, StringResolver.resolve(""));
        if (name == null || name.trim().length() <= 0) {
            name = file.getName();
        }
        this.name = name;
    }

    /**
     * An empty file read with offset 0 and len 0 gives a zero-length array. Otherwise an offset at
     * or past the current file length gives null, and any other call seeks to offset and reads
     * into a new array of len bytes. len must not be negative, or new byte[len] throws
     * NegativeArraySizeException.
     */
    public final byte[] readBytes(long offset, int len) throws IOException {
        if (offset != 0 || len != 0 || this.file.length() != 0) {
            if (offset >= this.file.length()) {
                return null;
            }
            byte[] buffer = new byte[len];
            this.raf.seek(offset);
            this.raf.read(buffer);
            return buffer;
        }
        return new byte[0];
    }
}
