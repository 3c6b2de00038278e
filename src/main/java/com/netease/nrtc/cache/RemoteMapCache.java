/*
 * Keeps configuration fetched from a URL in a ConfigStore, backed by a serialized cache file under
 * dir. The constructor calls refresh. refresh reads the cache synchronously, applies its values,
 * and may start a background thread to download. The download sends the stored tag in a request
 * header and, on 200, writes a new cache to a temp file and renames it over the old one. On 304 it
 * only updates the file's modification time. Reads, that update and the rename all lock on the
 * class object.
 */
package com.netease.nrtc.cache;

import com.gardalix.StringResolver;
import com.netease.nrtc.config.parser.ConfigParser;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StreamUtils;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class RemoteMapCache extends ConfigStore {
    private final String dir;
    /**
     * Milliseconds, compared with the time since the cache file was last modified.
     */
    private final long maxAge;
    private final ConfigParser source;
    private final String url;
    private final String cacheName;

    RemoteMapCache(String url, String dir, long maxAge, ConfigEntry configEntry) {
        super(configEntry);
        this.url = url;
        this.dir = dir;
        this.maxAge = maxAge;
        this.source = configEntry.parser;
        this.cacheName = configEntry.name;
        refresh();
    }

    /**
     * Runs download on whatever thread calls it; refresh supplies a new thread.
     */
    private void downloadAsync(File file, String tag) {
        download(file, tag);
    }

    public void refresh() {
        if (source == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve(""));
        } else if (StringUtils.isBlank(url)) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve(""));
        } else if (StringUtils.isBlank(dir)) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve(""));
        } else {
            File file = new File(dir, this.cacheName + StringResolver.resolve(""));
            // With no readable cache, lastModified stays 0, so age equals the current epoch
            // milliseconds. The age check then starts a download unless maxAge is at least that
            // large.
            long lastModified = 0;
            int version = 0;
            String tag = null;
            Map parse = null;
            // The lock is class-wide, shared by every instance, so a rename in download cannot
            // replace the file in the middle of this read.
            synchronized (RemoteMapCache.class) {
                if (file.exists() && file.isFile() && file.canRead()) {
                    ObjectInputStream objectInputStream = null;
                    try {
                        long currentTimeMillis = System.currentTimeMillis();
                        objectInputStream = new ObjectInputStream(new FileInputStream(file));
                        // Cache layout: engine version, response tag, parsed map
                        version = objectInputStream.readInt();
                        tag = objectInputStream.readUTF();
                        parse = (Map) objectInputStream.readObject();
                        lastModified = file.lastModified();
                        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve("") + (System.currentTimeMillis() - currentTimeMillis) + StringResolver.resolve(""));
                    } catch (Exception e) {
                        Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve("") + e.getMessage());
                        // The unreadable cache is deleted. Fields read before the failure keep
                        // their values, but lastModified stays 0, so a download follows.
                        file.delete();
                    } finally {
                        StreamUtils.closeQuietly(objectInputStream);
                    }
                }
            }
            boolean z;
            if (parse != null) {
                Map values = (Map) parse.get(StringResolver.resolve(""));
                if (values != null) {
                    addValues(values, false);
                }
                // Overrides are applied with true only when the cached engine version equals the
                // running one and cacheName equals one resolved name.
                Map overrides = (Map) parse.get(StringResolver.resolve(""));
                if (overrides != null && !overrides.isEmpty() && version == IRtcEngine.versionCode() && this.cacheName.equals(StringResolver.resolve(""))) {
                    addValues(overrides, true);
                    // Setting z forces a download on every refresh while overrides are present,
                    // even when the cache is fresh.
                    z = true;
                } else {
                    z = false;
                }
            } else {
                z = false;
            }
            // Example: now 1,000,000 and lastModified 400,000 give an age of 600,000. With maxAge
            // 300,000, a download starts.
            long age = System.currentTimeMillis() - lastModified;
            Trace.i(StringResolver.resolve(""), cacheName + StringResolver.resolve("") + age + StringResolver.resolve("") + version + StringResolver.resolve("") + IRtcEngine.versionCode() + StringResolver.resolve("") + z + StringResolver.resolve(""));
            if (age > maxAge || version != IRtcEngine.versionCode() || z) {
                // A local copy is taken because the lambda needs an effectively final value.
                final String cachedTag = tag;
                new Thread(() -> {
                    downloadAsync(file, cachedTag);
                }).start();
            }
        }
    }

    private void download(File file, String tag) {
        ObjectOutputStream objectOutputStream = null;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
            // Connection attempts give up after 5000 ms.
            httpURLConnection.setConnectTimeout(5000);
            // The cached tag goes in a request header so the server can answer 304 when the
            // content is unchanged.
            if (StringUtils.isNotEmpty(tag)) {
                httpURLConnection.setRequestProperty(StringResolver.resolve(""), tag);
                Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve("") + tag + StringResolver.resolve(""));
            }
            int responseCode = httpURLConnection.getResponseCode();
            // The temp file is created in the cache's own directory, so renameTo stays within one
            // directory.
            File tempFile = new File(file.getParentFile(), StringResolver.resolve("") + System.currentTimeMillis());
            if (responseCode != 200) {
                if (responseCode == 304) {
                    // Touching the file resets its age, so refreshes within maxAge skip the
                    // download. The cached contents stay as they were.
                    synchronized (RemoteMapCache.class) {
                        file.setLastModified(System.currentTimeMillis());
                    }
                    Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve(""));
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringResolver.resolve(""));
                    sb.append(cacheName);
                    sb.append(StringResolver.resolve(""));
                    sb.append(responseCode);
                    Trace.i(StringResolver.resolve(""), sb.toString());
                }
                return;
            }
            Map<String, Object> parse = source.parse(httpURLConnection.getInputStream());
            // This header value becomes the next tag. A null is stored as an empty string, which
            // isNotEmpty skips on the next request.
            String headerField = httpURLConnection.getHeaderField(StringResolver.resolve(""));
            httpURLConnection.disconnect();
            // An empty response keeps the existing cache instead of overwriting it.
            if (parse.isEmpty()) {
                Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve(""));
                return;
            }
            tempFile.deleteOnExit();
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(tempFile));
            // Written in the same order refresh reads: version int, tag string, map.
            objectOutputStream.writeInt(IRtcEngine.versionCode());
            objectOutputStream.writeUTF(headerField == null ? "" : headerField);
            objectOutputStream.writeObject(parse);
            objectOutputStream.flush();
            boolean renamed;
            synchronized (RemoteMapCache.class) {
                file.deleteOnExit();
                // Downloaded values are not applied to this store in memory. They take effect on
                // the next refresh that reads the file.
                renamed = tempFile.renameTo(file);
            }
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve("") + headerField + StringResolver.resolve("") + renamed);
        } catch (Exception e) {
            // Any failure is only logged, and a leftover temp file is marked deleteOnExit.
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cacheName + StringResolver.resolve("") + e.getMessage());
        } finally {
            StreamUtils.closeQuietly(objectOutputStream);
        }
    }
}
