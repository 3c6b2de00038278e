/*
 * Chooses one of two Muxer implementations when constructed and then passes each of its Muxer
 * methods straight to that delegate, adding no state or checks of its own.
 */
package com.tencent.liteav.muxer;

import android.content.Context;
import android.media.MediaFormat;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.config.ConfigCenter;
import com.tencent.liteav.basic.log.TXCLog;

public class MuxerSelector implements Muxer {
    public static final int TYPE_SOFTWARE = 0;
    public static final int TYPE_SYSTEM   = 1;

    private int     type;
    private Muxer   delegate;

    /**
     * TYPE_SOFTWARE builds a SoftwareMuxer and TYPE_SYSTEM a MediaMuxerWriter. Any other value
     * decides between the two through supportsMediaMuxer, and the type field records the choice.
     */
    public MuxerSelector(Context context, int type) {
        this.type = TYPE_SOFTWARE;

        switch (type) {
            case TYPE_SOFTWARE:
                this.type = TYPE_SOFTWARE;
                delegate = new SoftwareMuxer();
                TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                break;
            case TYPE_SYSTEM:
                this.type = TYPE_SYSTEM;
                delegate = new MediaMuxerWriter();
                TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                break;
            default:
                if (supportsMediaMuxer(context)) {
                    this.type = TYPE_SOFTWARE;
                    delegate = new SoftwareMuxer();
                    TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                } else {
                    this.type = TYPE_SYSTEM;
                    delegate = new MediaMuxerWriter();
                    TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                }
        }
    }

    /**
     * Initializes the shared ConfigCenter with the given context on each call before reading it.
     * The result is true only when getManufacturerMatch returns exactly 1.
     */
    public static boolean supportsMediaMuxer(Context context) {
        ConfigCenter.getInstance().init(context);
        return ConfigCenter.getInstance().getManufacturerMatch() == 1;
    }

    @Override
    public void setAudioFormat(MediaFormat audioFormat) {
        delegate.setAudioFormat(audioFormat);
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public void writeVideoFrame(byte[] dataBytes, int offset, int len, long pts, int sync) {
        delegate.writeVideoFrame(dataBytes, offset, len, pts, sync);
    }

    @Override
    public void setVideoFormat(MediaFormat videoFormat) {
        delegate.setVideoFormat(videoFormat);
    }

    @Override
    public int stop() {
        return delegate.stop();
    }

    @Override
    public void setOutputPath(String outputPath) {
        delegate.setOutputPath(outputPath);
    }

    @Override
    public void writeAudioFrame(byte[] dataBytes, int offset, int len, long pts, int sync) {
        delegate.writeAudioFrame(dataBytes, offset, len, pts, sync);
    }

    @Override
    public int start() {
        return delegate.start();
    }
}
