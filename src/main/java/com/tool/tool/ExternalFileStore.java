/*
 * Persists single string values as plain files in one folder under the external storage root and
 * reads them back. The folder holds a main file, a backup file, and per-key files. A per-key file
 * name is built from a prefix, then the key with a resolved substring removed, then a resolved
 * suffix. Each writer creates the folder when needed and writes only if its file does not exist
 * yet, so the first value written stays until the file is removed. Each reader returns null when
 * the folder or file is missing, or on any exception.
 */
package com.tool.tool;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

import com.gardalix.StringResolver;

/**
 * ExternalFileStore.java
 * 外部存储空间-文件存储工具类
 */
public class ExternalFileStore {
    /**
     * Folder and file names are resolved once, at class load, and every reader and writer uses
     * these same fields, so both sides build identical paths.
     */
    private final static String folderName = StringResolver.resolve("");
    private final static String fileName = StringResolver.resolve("");
    private final static String backupFileName = StringResolver.resolve("");
    private final static String keyFilePrefix = StringResolver.resolve("");

    static {
        String[] keyList = {
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                StringResolver.resolve("")};
    }

    /**
     * Writes value to the main file. If the file already exists, nothing is written and nothing is
     * reported. IOExceptions are printed and swallowed, so the caller cannot tell whether the
     * write happened.
     */
    public static void writeFile(String value) {
        File sdCardDir = Environment.getExternalStorageDirectory();
        File parent = new File(sdCardDir, folderName);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(parent, fileName);
        if (!file.exists()) {
            try {
                // The writer uses the platform default charset, and the readers use FileReader,
                // which uses it too, so both sides decode alike.
                OutputStreamWriter outputStreamWriter =
                        new OutputStreamWriter(new FileOutputStream(file));
                try {
                    outputStreamWriter.write(value);
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                    Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the main file back. Line breaks are dropped, because readLine strips them and lines
     * are appended directly; for example, a file holding "ab\ncd" returns "abcd".
     */
    public static String readFile() {
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File parent = new File(sdCardDir, folderName);
            if (!parent.exists()) {
                return null;
            }

            File file = new File(parent, fileName);
            if (!file.exists()) {
                return null;
            }
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder stringBuilder = new StringBuilder();
            String readStr;
            while ((readStr = bufferedReader.readLine()) != null) {
                stringBuilder.append(readStr);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as writeFile, but it targets the backup file, so the backup value is written
     * independently of the main one.
     */
    public static void writeBackupFile(String value) {
        File sdCardDir = Environment.getExternalStorageDirectory();
        File parent = new File(sdCardDir, folderName);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(parent, backupFileName);
        if (!file.exists()) {
            try {
                OutputStreamWriter outputStreamWriter =
                        new OutputStreamWriter(new FileOutputStream(file));
                try {
                    outputStreamWriter.write(value);
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                    Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a key to its own file. Every occurrence of the resolved substring is removed from the
     * key, since String.replace replaces all of them, and the rest goes between the prefix and the
     * suffix. A null key throws inside the try, so this returns null.
     */
    public static String readKeyFile(String key) {
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File parent = new File(sdCardDir, folderName);
            if (!parent.exists()) {
                return null;
            }
            String number = key.replace(StringResolver.resolve(""), "");
            File file = new File(parent, keyFilePrefix + number + StringResolver.resolve(""));
            if (!file.exists()) {
                return null;
            }
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder stringBuilder = new StringBuilder();
            String readStr;
            while ((readStr = bufferedReader.readLine()) != null) {
                stringBuilder.append(readStr);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the backup file under the same rules as readFile, including the dropped line breaks.
     */
    public static String readBackupFile() {
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File parent = new File(sdCardDir, folderName);
            if (!parent.exists()) {
                return null;
            }

            File file = new File(parent, backupFileName);
            if (!file.exists()) {
                return null;
            }
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder stringBuilder = new StringBuilder();
            String readStr;
            while ((readStr = bufferedReader.readLine()) != null) {
                stringBuilder.append(readStr);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same name mapping as readKeyFile, so a value written for a key is found again by
     * that key. Here the name is built outside any try, so a null key throws out of this method.
     */
    public static void writeKeyFile(String value, String key) {
        File sdCardDir = Environment.getExternalStorageDirectory();
        File parent = new File(sdCardDir, folderName);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        String number = key.replace(StringResolver.resolve(""), "");
        File file = new File(parent, keyFilePrefix + number + StringResolver.resolve(""));
        if (!file.exists()) {
            try {
                OutputStreamWriter outputStreamWriter =
                        new OutputStreamWriter(new FileOutputStream(file));
                try {
                    outputStreamWriter.write(value);
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                    Log.d(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
