// Stand-in for Tencent LiteAV's video view (com.tencent.rtmp.ui.TXCloudVideoView, native SDK that can't load here):
// a plain FrameLayout that keeps the last status it was given; it renders no video.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private Bundle lastStatus;
    private Bundle lastEvent;
    private int lastEventId;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearLog() {
        lastStatus = null;
        lastEvent = null;
        lastEventId = 0;
    }

    public void setLogText(Bundle status, Bundle event, int eventId) {
        if (status != null) {
            lastStatus = status;
        }
        if (event != null) {
            lastEvent = event;
            lastEventId = eventId;
        }
    }
}
