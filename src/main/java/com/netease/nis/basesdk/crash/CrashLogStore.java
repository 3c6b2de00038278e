/*
 * Stores crash logs as files in one configured directory, and reads, lists and deletes them.
 * setDirectory must run before writeLogFile and listLogFiles, which build names in and search that
 * directory. It also hands the directory to CrashFileManager, which creates and deletes the files.
 * Failures are logged and turned into an empty string, an empty array or a null file instead of
 * being thrown.
 */
package com.netease.nis.basesdk.crash;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nis.basesdk.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

class CrashLogStore {

    /**
     * Null until setDirectory is called; listLogFiles returns an empty array while it is empty.
     */
    private String directory;

    private static final CrashLogStore instance = new CrashLogStore();

    private CrashLogStore() {
    }

    public static CrashLogStore getInstance() {
        return instance;
    }

    public void setDirectory(String directory) {
        this.directory = directory;

        CrashFileManager.getInstance().setDirectory(directory);
    }

    /**
     * Lines are appended without separators, so line breaks are lost. An empty path, a missing
     * file or a read error yields an empty string.
     */
    public String readFileContent(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return "";

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(filePath));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null)
                stringBuilder.append(line);

            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            Logger.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (IOException e) {
            Logger.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } finally {
            // The reader is closed on every path, including after the successful return inside the
            // try.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // nothing to do.
                }
            }
        }

        return "";
    }

    /**
     * The name is formatted from the directory, fixed parts and the current time in milliseconds
     * multiplied by 1000. Returns null when creation fails. If only the write fails, the file is
     * still returned, possibly empty.
     */
    public File writeLogFile(String content) {

        Date now = new Date();
        File crashFile = null;
        try {
            crashFile = CrashFileManager.getInstance().createFile(String.format(Locale.US, StringResolver.resolve(""), directory, StringResolver.resolve(""), now.getTime() * 1000L, StringResolver.resolve("")));
        } catch (Exception e) {
            Logger.e(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        if (crashFile != null) {
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(crashFile, StringResolver.resolve(""));

                // Empty content leaves the created file without data.
                if (!TextUtils.isEmpty(content))
                    file.write(content.getBytes(StringResolver.resolve("")));
            } catch (Exception e) {
                Logger.e(StringResolver.resolve(""), StringResolver.resolve(""));
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (Exception e) {
                        // nothing to do
                    }
                }
            }
        }

        return crashFile;
    }

    public void deleteFile(String filePath) {

        // Logs only when CrashFileManager reports that the file was deleted.
        if (CrashFileManager.getInstance().deleteFile(new File(filePath)))
            Logger.d(StringResolver.resolve(""));
    }

    /**
     * Returns only files whose names carry the fixed prefix and suffix. An unset, missing or
     * non-directory path gives an empty array.
     */
    public File[] listLogFiles() {

        if (TextUtils.isEmpty(directory)) {
            return new File[0];
        }

        File desiredDir = new File(directory);
        if (desiredDir.exists() && desiredDir.isDirectory()) {
            File[] files = desiredDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (!filename.startsWith(StringResolver.resolve(""))) {
                        return false;
                    }

                    return filename.endsWith(StringResolver.resolve(""));
                }
            });

            // listFiles returns null when the directory cannot be read.
            if (files == null) {
                return new File[0];
            }

            // Sorted by plain string order of the file names, ascending.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });

            return files;
        } else {
            return new File[0];
        }
    }
}
