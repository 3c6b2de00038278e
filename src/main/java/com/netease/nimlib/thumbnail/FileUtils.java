/*
 * Local file helpers that copy a file or a content Uri to a destination path, rename, delete or
 * check files, and write a Bitmap as JPEG. copyFile and copyUriToFile both call createFile to make
 * the destination and any missing parent directories, then stream 4096-byte chunks between NIO
 * channels. deleteFile first moves the file to a timestamped name in the same directory through
 * renameWithTimestamp, then deletes whichever file that returns. Most failures come back as return
 * values (-1, false or null) rather than thrown exceptions.
 */
package com.netease.nimlib.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Returns the source file's length after a successful copy, or -1 when either path is empty,
     * the source is missing or an I/O error occurs. Identical paths return the length at once
     * without copying, because opening an output stream on the source would truncate the file
     * being read.
     */
    public static long copyFile(String srcPath, String distPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(distPath)) {
            return -1;
        }
        File sFile = new File(srcPath);
        if (!sFile.exists()) {
            return -1;
        }
        if (srcPath.equals(distPath)) {
            return sFile.length();
        }

        FileChannel in = null, out = null;
        long size;
        try {
            in = new FileInputStream(sFile).getChannel();
            out = new FileOutputStream(createFile(distPath)).getChannel();
            ByteBuffer buffer = ByteBuffer.allocateDirect(4096);
            while (in.read(buffer) != -1) {
                // flip limits the buffer to the bytes just read so write sends exactly those;
                // clear then empties it for the next read, otherwise the next read would find the
                // buffer already full.
                buffer.flip();
                out.write(buffer);
                buffer.clear();
            }
            // The result is the source's length, not a count of bytes written.
            size = sFile.length();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Returns false for empty paths, a missing or non-regular source, or a destination with no
     * parent directory. Missing parent directories of the destination are created first, and the
     * result is whatever File.renameTo reports.
     */
    public static boolean renameFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }

        File fromFile = new File(from);
        if (!fromFile.exists()) {
            return false;
        }
        if (!fromFile.isFile()) {
            return false;
        }

        File toFile = new File(to);
        if (toFile.getParentFile() == null) {
            return false;
        }
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }

        return fromFile.renameTo(toFile);
    }

    /**
     * Deletion is scheduled for JVM exit only if the file exists at the time of this call.
     */
    public static void deleteOnExit(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.deleteOnExit();
        }
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The file is renamed to a timestamped name before it is deleted; if that rename fails, the
     * original name is deleted instead. An empty path or a missing file gives false.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean success = false;
        File file = new File(path);
        if (file.exists()) {
            success = renameWithTimestamp(file).delete();
        }
        return success;
    }

    /**
     * Opens the Uri through the ContentResolver and copies it into a file made by createFile.
     * Returns true only after the copy loop reaches end of stream; exceptions are logged and give
     * false. The finally block closes both channels and the descriptor on every path, including
     * the early return on a null descriptor.
     */
    public static boolean copyUriToFile(Context context, Uri uri, String distPath) {
        if (uri == null || TextUtils.isEmpty(distPath)) {
            return false;
        }
        FileChannel in = null, out = null;
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = context.getContentResolver().openFileDescriptor(uri, StringResolver.resolve(""));
            if (descriptor == null) {
                return false;
            }
            in = new FileInputStream(descriptor.getFileDescriptor()).getChannel();
            out = new FileOutputStream(createFile(distPath)).getChannel();
            ByteBuffer buffer = ByteBuffer.allocateDirect(4096);
            while (in.read(buffer) != -1) {
                buffer.flip();
                out.write(buffer);
                buffer.clear();
            }
            return true;
        } catch (FileNotFoundException e) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (IOException e) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (descriptor != null) {
                    descriptor.close();
                }
            } catch (IOException e) {
                Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""), e);
            }
        }
        return false;
    }

    /**
     * Creates the parent directories, then the file itself. createNewFile returns false for an
     * existing file, but that file is still returned, so existing content is reused and later
     * overwritten by callers. Example: for a path whose parent directory is missing, the directory
     * is created first. An IOException removes any partial file and returns null.
     */
    public static File createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            if (file.exists()) {
                file.delete();
            }
            return null;
        }
    }

    /**
     * The new name sits in the same parent directory and is built from resolved text around the
     * current time in milliseconds. If the rename fails, the original File is returned, so the
     * caller still acts on the name the file currently has.
     */
    private static File renameWithTimestamp(File file) {
        String time = System.currentTimeMillis() + "";
        String newPath = file.getParent() + StringResolver.resolve("") + time + StringResolver.resolve("");
        File newFile = new File(newPath);
        return file.renameTo(newFile) ? newFile : file;
    }

    /**
     * Writes the bitmap as JPEG at quality 80 through a buffered stream. Returns false for a null
     * bitmap, an empty path or a file that cannot be opened. recycle runs in the finally block, so
     * when it is true the bitmap is recycled even on failure and must not be used afterwards.
     */
    public static boolean saveBitmap(Bitmap bitmap, String pathToSave, boolean recycle) {
        if (bitmap != null && !TextUtils.isEmpty(pathToSave)) {
            BufferedOutputStream bos = null;
            try {
                FileOutputStream fos = new FileOutputStream(pathToSave);
                bos = new BufferedOutputStream(fos);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            } catch (FileNotFoundException e) {
                return false;
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }

                if (recycle) {
                    bitmap.recycle();
                }

            }

            return true;
        }
        return false;
    }
}
