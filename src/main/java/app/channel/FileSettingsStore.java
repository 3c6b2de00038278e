/*
 * Keeps key-value settings in a properties file inside a folder on external storage. isReady must
 * succeed first so that the folder and the file exist. After that, each getValue reads the whole
 * file again, and each putValue reads it, sets one key and writes every property back. No state is
 * held between calls except the paths, so separate instances see each other's writes.
 */
package app.channel;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

final class FileSettingsStore implements ValueStore {
    /**
     * Both paths are fixed once, when the class loads, from the external storage root, so a later
     * change of that root is not seen.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + com.gardalix.StringResolver.resolve("");
    private static final String settingsFilePath = storageDir + File.separator + com.gardalix.StringResolver.resolve("");
    private java.io.File settingsFile;

    FileSettingsStore() {

    }

    // Reads the settings file; a missing or unreadable file yields empty properties.
    private static Properties loadProperties() {
        Properties properties = new Properties();
        InputStream stream = null;
        try {
            // Errors such as a missing file are printed and swallowed, so callers get an empty
            // Properties object and then their default value.
            stream = new BufferedInputStream(new FileInputStream(settingsFilePath));
            properties.load(stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }

    static {
        com.gardalix.StringResolver.resolve("");
    }

    @Override
    public final boolean isReady(Context context) {
        // Only a storage state equal to the resolved string counts. Any other state returns false
        // without touching the disk.
        if (com.gardalix.StringResolver.resolve("").equals(Environment.getExternalStorageState())) {
            File dir = new File(storageDir);
            boolean ready = true;
            if (!dir.exists()) {
                ready = dir.mkdirs();
            }

            if (ready) {
                this.settingsFile = new File(settingsFilePath);
                // A file that already exists gives true without being created. A new file gives
                // true once createNewFile returns without an exception, and an IOException gives
                // false.
                if (!this.settingsFile.exists()) {
                    try {
                        this.settingsFile.createNewFile();
                        return true;
                    } catch (IOException e) {
                        ready = false;
                        e.printStackTrace();
                    }
                }
            }
            return ready;
        }

        return false;
    }

    @Override
    public final String getValue(String key, String defaultValue) {
        return FileSettingsStore.loadProperties().getProperty(key, defaultValue);
    }

    @Override
    public final void putValue(String key, String value) {
        // The file is rewritten as a whole from what was just loaded plus this one key, so other
        // keys survive only if the load succeeded.
        Properties properties = FileSettingsStore.loadProperties();
        String path = settingsFilePath;
        FileOutputStream stream = null;
        try {
            properties.setProperty(key, value);
            stream = new FileOutputStream(path);
            // No header comment is written. An error here is printed and the value is simply not
            // saved.
            properties.store(stream, null);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
