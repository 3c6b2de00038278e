package com.netease.nrtc.video.channel;

/** The video channel's stream layers. */
public final class VideoChannel2 {
    private VideoChannel2() {
    }

    /** Simulcast layers: the full-size stream and the small base stream. */
    public enum ScaleMode {
        High(0),
        Base(1);

        private final int videoType;

        ScaleMode(int videoType) {
            this.videoType = videoType;
        }

        public int videoType() {
            return videoType;
        }
    }
}
