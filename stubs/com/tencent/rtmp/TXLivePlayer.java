// Stand-in for Tencent LiteAV's live player API (com.tencent.rtmp.TXLivePlayer, native SDK that can't load here):
// only the listener types that the player code hands around.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePlayer {

    public interface ITXVideoRawDataListener {
        void onVideoRawDataAvailable(byte[] yuvBuffer, int width, int height, int timestamp);
    }

    public interface ITXAudioRawDataListener {
    }

    public interface ITXAudioVolumeEvaluationListener {
        void onAudioVolumeEvaluationNotify(int volume);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }
}
