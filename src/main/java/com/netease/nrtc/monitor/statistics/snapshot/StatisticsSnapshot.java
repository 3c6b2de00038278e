/*
 * Groups audio, video and network statistics caches, each with its own enable flag, and moves
 * collections of them through Android Parcel bytes into JSON. marshallSnapshots writes a snapshot
 * count, then for each snapshot three sections in a fixed order (audio, video, network); each
 * section is an int followed by a byte array, or a lone 0 when that kind is disabled. toJson
 * reverses this, decoding every snapshot into the holder's one reused snapshot and folding each
 * kind into a shared JSON object. It then appends each non-empty object to an array in the target.
 * The writer and the reader must keep the same section order.
 */
package com.netease.nrtc.monitor.statistics.snapshot;

import android.os.Parcel;
import android.util.LongSparseArray;

import com.gardalix.StringResolver;
import com.netease.nrtc.monitor.statistics.snapshot.stats.AudioStats;
import com.netease.nrtc.monitor.statistics.snapshot.stats.NetworkStats;
import com.netease.nrtc.monitor.statistics.snapshot.stats.VideoStats;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsSnapshot {
    private AudioStatsCache audioCache;
    /**
     * The enable flags decide whether a cache is written to a parcel; clear turns all three off.
     */
    private boolean audioEnabled;
    public long audioStatsIfEnabled;
    private NetworkStatsCache networkCache;
    private boolean networkEnabled;
    public long networkStatsIfEnabled;
    private VideoStatsCache videoCache;
    private boolean videoEnabled;
    public long videoStatsIfEnabled;

    public StatisticsSnapshot() {
        this.audioCache = new AudioStatsCache();
        this.videoCache = new VideoStatsCache();
        this.networkCache = new NetworkStatsCache();
    }

    /**
     * Turns off all three kinds and empties the caches, so a reused snapshot writes only what is
     * enabled afterwards.
     */
    public void clear() {
        this.videoEnabled = false;
        this.networkEnabled = false;
        this.audioEnabled = false;
        if (this.audioCache != null) {
            this.audioCache.clear();
        }
        if (this.videoCache != null) {
            this.videoCache.clear();
        }
        if (this.networkCache != null) {
            this.networkCache.clear();
        }
    }

    public void enableVideo() {
        this.videoEnabled = true;
    }

    public void enableAudio() {
        this.audioEnabled = true;
    }

    public void setNetworkEnabled(boolean enabled) {
        this.networkEnabled = enabled;
    }

    /**
     * The public getters read the caches whether or not the kind is enabled, unlike the private
     * getters below.
     */
    public VideoStats getVideoStats() {
        return this.videoCache.get();
    }

    public NetworkStats getNetworkStats() {
        return this.networkCache.get();
    }

    public AudioStats getAudioStats() {
        return this.audioCache.get();
    }

    /**
     * Returns null when video is disabled, which makes writeStatsCache write the empty section
     * marker.
     */
    private VideoStatsCache getVideoCache() {
        if (this.videoEnabled) {
            return this.videoCache;
        }
        return null;
    }

    private NetworkStatsCache getNetworkCache() {
        if (this.networkEnabled) {
            return this.networkCache;
        }
        return null;
    }

    private AudioStatsCache getAudioCache() {
        if (this.audioEnabled) {
            return this.audioCache;
        }
        return null;
    }

    /**
     * A null cache writes a single 0. Otherwise the int is the serialized length, and
     * writeByteArray then writes the bytes; the reader treats any nonzero int as a present
     * section.
     */
    private static void writeStatsCache(Parcel parcel, StatsCache statsCache) {
        if (statsCache == null) {
            parcel.writeInt(0);
            return;
        }
        byte[] data = StatsCache.serialize(statsCache.entries.values());
        parcel.writeInt(data.length);
        parcel.writeByteArray(data);
    }

    /**
     * Audio, video and network must stay in this order to match readSnapshot.
     */
    private static void writeSnapshot(Parcel parcel, StatisticsSnapshot snapshot) {
        writeStatsCache(parcel, snapshot.getAudioCache());
        writeStatsCache(parcel, snapshot.getVideoCache());
        writeStatsCache(parcel, snapshot.getNetworkCache());
    }

    private static void readSnapshot(SnapshotHolder snapshotHolder, Parcel parcel, JSONObject audioJson, JSONObject videoJson, JSONObject networkJson) throws JSONException {
        // The holder's snapshot is cleared and refilled for every entry in the buffer, so only the
        // JSON objects carry data from one snapshot to the next.
        StatisticsSnapshot snapshot = snapshotHolder.getSnapshot();
        snapshot.clear();
        if (parcel.readInt() != 0) {
            // Enabling comes first because getAudioCache returns null while audio is disabled.
            snapshot.enableAudio();
            byte[] audioData = parcel.createByteArray();
            if (snapshot.getAudioCache() != null) {
                // The same audioJson is passed for every snapshot, so all audio sections in the
                // buffer are decoded into one object.
                StatsCache.readInto(audioJson, snapshot.getAudioCache().entries.values(), audioData, 0, audioData.length);
            }
        }
        if (parcel.readInt() != 0) {
            snapshot.enableVideo();
            byte[] videoData = parcel.createByteArray();
            if (snapshot.getVideoCache() != null) {
                StatsCache.readInto(videoJson, snapshot.getVideoCache().entries.values(), videoData, 0, videoData.length);
            }
        }
        if (parcel.readInt() != 0) {
            snapshot.setNetworkEnabled(true);
            byte[] networkData = parcel.createByteArray();
            NetworkStatsCache networkCache = snapshot.getNetworkCache();
            if (networkCache != null) {
                StatsCache.readInto(networkJson, networkCache.entries.values(), networkData, 0, networkData.length);
            }
        }
    }

    /**
     * Only the values are written; the LongSparseArray keys are not part of the format. The parcel
     * is recycled after marshall has produced the byte array.
     */
    public static byte[] marshallSnapshots(LongSparseArray<StatisticsSnapshot> snapshots) {
        int size = snapshots.size();
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            writeSnapshot(parcel, snapshots.valueAt(i));
        }
        byte[] data = parcel.marshall();
        parcel.recycle();
        return data;
    }

    /**
     * Empty objects are skipped. The array under the key is created on the first call and reused
     * later, so two calls with the same key give a two-element array.
     */
    private static void putStats(String key, JSONObject target, JSONObject stats) throws JSONException {
        if (stats.length() > 0) {
            JSONArray array = target.optJSONArray(key);
            if (array == null) {
                array = new JSONArray();
                target.put(key, array);
            }
            array.put(stats);
        }
    }

    /**
     * The buffer must be array-backed; the bytes from arrayOffset onward, remaining() of them, are
     * unmarshalled.
     */
    public static void toJson(JSONObject target, SnapshotHolder snapshotHolder, ByteBuffer byteBuffer, int audioFlag) throws JSONException {
        JSONObject audioJson = new JSONObject();
        JSONObject videoJson = new JSONObject();
        JSONObject networkJson = new JSONObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.remaining());
        // unmarshall leaves the read position at the end of the data, so it is moved back to the
        // start before reading.
        parcel.setDataPosition(0);
        int count = parcel.readInt();
        for (int i = 0; i < count; i++) {
            readSnapshot(snapshotHolder, parcel, audioJson, videoJson, networkJson);
        }
        parcel.recycle();
        // Audio is added only when audioFlag is positive; video and network are always passed to
        // putStats, which drops them when empty.
        if (audioFlag > 0) {
            putStats(StringResolver.resolve(""), target, audioJson);
        }
        putStats(StringResolver.resolve(""), target, videoJson);
        putStats(StringResolver.resolve(""), target, networkJson);
    }

    /**
     * Each subclass only provides the class token that the generic StatsCache needs for its
     * element type.
     */
    private static class VideoStatsCache extends StatsCache<VideoStats> {
        @Override // com.netease.nrtc.monitor.statistics.snapshot.StatsCache
        protected Class<VideoStats> getType() {
            return VideoStats.class;
        }
    }

    private static class NetworkStatsCache extends StatsCache<NetworkStats> {
        @Override // com.netease.nrtc.monitor.statistics.snapshot.StatsCache
        protected Class<NetworkStats> getType() {
            return NetworkStats.class;
        }
    }

    private static class AudioStatsCache extends StatsCache<AudioStats> {
        @Override // com.netease.nrtc.monitor.statistics.snapshot.StatsCache
        protected Class<AudioStats> getType() {
            return AudioStats.class;
        }
    }
}
