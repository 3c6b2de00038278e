/*
 * Gives an OutputStream over a RandomAccessFile so that bytes can be written at any position. The
 * constructor opens the file and sets its length to minSize up front, seek moves the write
 * position, and writes go straight to the file.
 */
package com.huawei.hms.update.download;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class PreallocatedFileOutputStream extends OutputStream {

    private RandomAccessFile f;

    public PreallocatedFileOutputStream(File file, int minSize) {
        try {
            f = new RandomAccessFile(file, StringResolver.resolve(""));
            // setLength also truncates a longer existing file to minSize. Errors here are logged,
            // not thrown, so a caller only sees the failure when a later call on f throws.
            f.setLength(minSize);
        } catch (FileNotFoundException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (IOException e) {
            IOUtils.closeQuietly(f);
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Single bytes are sent through the array overload, so a subclass that overrides only
        // write(byte[], int, int) still sees every byte.
        write(new byte[] {(byte) oneByte}, 0, 1);
    }

    public void seek(long pos) throws IOException {
        f.seek(pos);
    }

    @Override
    public void close() throws IOException {
        f.close();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        f.write(buffer, offset, count);
    }
}
