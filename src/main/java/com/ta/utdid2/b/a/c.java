package com.ta.utdid2.b.a;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * UTDID key-value store kept in a properties file {@code name} in the folder {@code dir} of the app's files
 * (the app's files folder itself when dir is empty); without a name it lives in memory only. Writes land on
 * {@link #commit()}.
 */
public class c {

    private final Properties values = new Properties();
    private final File file;

    public c(Context context, String dir, String name, boolean unused1, boolean unused2) {
        if (context == null || TextUtils.isEmpty(name)) {
            file = null;
            return;
        }
        File folder = TextUtils.isEmpty(dir) || File.separator.equals(dir)
                ? context.getFilesDir() : new File(context.getFilesDir(), dir);
        file = new File(folder, name);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (Exception ignored) {
            }
        }
    }

    public String getString(String key) {
        return key == null ? null : values.getProperty(key);
    }

    public void putString(String key, String value) {
        if (key != null && value != null) {
            values.setProperty(key, value);
        }
    }

    public void remove(String key) {
        if (key != null) {
            values.remove(key);
        }
    }

    public boolean commit() {
        if (file == null) {
            return true;
        }
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
