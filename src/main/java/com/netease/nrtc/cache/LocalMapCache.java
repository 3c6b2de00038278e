/*
 * Loads configuration values from a local file through a ConfigParser into the ConfigStore base.
 * It keeps a serialized copy beside the file so later loads can skip parsing. The constructor
 * calls load once. load checks the parser and path, then tries the sibling cache file. Only when
 * that file is missing, unreadable, stale or fails to deserialize does load parse the source and
 * rewrite the cache.
 */
package com.netease.nrtc.cache;

import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.netease.nrtc.config.parser.ConfigParser;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StreamUtils;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class LocalMapCache extends ConfigStore {
    private final ConfigParser source;
    private final String filePath;
    /**
     * Used both in log messages and as the base name of the cache file.
     */
    private final String cacheName;

    LocalMapCache(String filePath, ConfigEntry configEntry) {
        super(configEntry);
        this.filePath = filePath;
        this.source = configEntry.parser;
        this.cacheName = configEntry.name;
        // load runs after every field is assigned, because it reads source, filePath and
        // cacheName.
        load();
    }

    public void load() {
        if (source == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve(""));
        } else if (StringUtils.isBlank(filePath)) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve(""));
        } else {
            // elapsedRealtime is monotonic, so the logged load duration is not affected by
            // wall-clock changes.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            File file = new File(this.filePath);
            // A missing or unreadable source returns before the cache is consulted, so no values
            // are added at all.
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve(""));
                return;
            }
            File parentFile = file.getParentFile();
            // The cache lives in the source file's directory, named from cacheName plus a resolved
            // suffix.
            File cacheFile = new File(parentFile, this.cacheName + StringResolver.resolve(""));
            // The cache file begins with the source file's modification time; a mismatch means it is stale
            if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
                ObjectInputStream objectInputStream = null;
                try {
                    objectInputStream = new ObjectInputStream(new FileInputStream(cacheFile));
                    // Example: if the cache holds 1000 but the source now reports 2000, the branch
                    // is skipped and control falls through to reparse and rewrite.
                    long readLong = objectInputStream.readLong();
                    if (file.lastModified() == readLong) {
                        Map map = (Map) objectInputStream.readObject();
                        if (map != null) {
                            // Only the sub-map under a resolved key is applied. addValues gets
                            // false on both the cache path and the parse path.
                            Map values = (Map) map.get(StringResolver.resolve(""));
                            if (values != null) {
                                addValues(values, false);
                            }
                        }
                        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve("") + (SystemClock.elapsedRealtime() - elapsedRealtime) + StringResolver.resolve(""));
                        // Returning here skips parsing only when the timestamps match.
                        return;
                    }
                } catch (IOException | ClassNotFoundException e) {
                    // A cache that cannot be read is deleted, and execution continues to the parse
                    // path, which writes a fresh one.
                    cacheFile.delete();
                    Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve("") + e.getMessage());
                } finally {
                    StreamUtils.closeQuietly(objectInputStream);
                }
            }
            ObjectOutputStream objectOutputStream = null;
            try {
                // A null parse result is still written with the timestamp. The next load then
                // reads a null map, adds nothing and returns without reparsing.
                Map<String, Object> parse = source.parse(filePath);
                if (parse != null) {
                    Map values = (Map) parse.get(StringResolver.resolve(""));
                    if (values != null) {
                        addValues(values, false);
                    }
                }
                // The old cache is removed before the new stream opens, so a stale copy is not
                // left if writing succeeds.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                objectOutputStream = new ObjectOutputStream(new FileOutputStream(cacheFile));
                // The timestamp is written before the map, matching the read order above.
                objectOutputStream.writeLong(file.lastModified());
                objectOutputStream.writeObject(parse);
                objectOutputStream.flush();
                Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve("") + (SystemClock.elapsedRealtime() - elapsedRealtime) + StringResolver.resolve(""));
            } catch (IOException e) {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve("") + e.getMessage());
            } finally {
                StreamUtils.closeQuietly(objectOutputStream);
            }
        }
    }
}
