/*
 * Lazily created singleton around a SoundPool of up to ten voices on the music stream. It maps
 * caller-chosen names to loaded sound ids and to the latest stream id started under each name. A
 * name must be loaded before play does anything for it, and stop acts only on the stream that play
 * last recorded for that name.
 */
package com.ixlavan.base.helpers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

class SoundPlayer {

    private SoundPool soundPool;
    private Context context;
    private Map<String, Integer> loadedIds = new HashMap<>();
    private Map<String, Integer> streamIds = new HashMap<>();
    private static SoundPlayer instance;

    public SoundPlayer(Context context) {
        this.context = context;
        // API 21 and later build the pool with AudioAttributes mapped to the music stream; older
        // versions use the constructor with the same stream and limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            AudioAttributes.Builder audioBuilder = new AudioAttributes.Builder();
            audioBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            AudioAttributes attributes = audioBuilder.build();
            builder.setAudioAttributes(attributes)
                    .setMaxStreams(10);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            // The first caller's application context is kept, and later contexts are ignored.
            instance = new SoundPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public void load(String sourceName, int resId) {
        if(null == soundPool){
            return;
        }
        try {
            int soundId = soundPool.load(context, resId, 1);
            // SoundPool.load returns a positive id on success, so failures are not stored and a
            // later play for that name returns early.
            if (soundId > 0) {
                loadedIds.put(sourceName, soundId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void play(String sourceName, boolean loop) {
        if (null == context) {
            return;
        }
        if(null == soundPool){
            return;
        }
        if (!loadedIds.containsKey(sourceName)) {
            return;
        }
        Integer soundId = loadedIds.get(sourceName);
        if (null != soundId && 0 != soundId) {
            // A loop count of -1 repeats until stopped and 0 plays once; the 1.0 values mean full
            // left and right volume at normal rate, with priority 1.
            int streamId = soundPool.play(soundId, 1.0f, 1.0f, 1, loop ? -1 : 0, 1.0f);
            // Each play overwrites the stored stream id, so stop reaches only the most recent
            // stream started under this name.
            streamIds.put(sourceName, streamId);
        }
    }

    public void stop(String sourceName) {
        if (null == context) {
            return;
        }
        if(null == soundPool){
            return;
        }
        if (!loadedIds.containsKey(sourceName)) {
            return;
        }
        Integer streamId = streamIds.get(sourceName);
        // SoundPool.play returns 0 on failure, and such ids are skipped here.
        if (null != streamId && 0 != streamId) {
            soundPool.stop(streamId);
        }
    }

}
