package com.bravidex.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravidex.player.R;
import com.bravidex.player.listener.VideoErrorListener;
import com.gardalix.StringResolver;

/**
 * The player's error cover: shows one error state (1 no video, 2 play failed, 3 Wi-Fi prompt, 4 no network)
 * and hands the state to the listener when its button is tapped; 0 is no error.
 */
public class VideoErrorView extends FrameLayout {
    private int curStatus;
    private VideoErrorListener listener;
    private TextView infoView;

    public VideoErrorView(Context context) {
        this(context, null);
    }

    public VideoErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_controller_error, this);
        infoView = findViewById(R.id.video_error_info);
        findViewById(R.id.video_error_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(curStatus);
                }
            }
        });
        setVisibility(GONE);
    }

    public void setOnVideoControlListener(VideoErrorListener listener) {
        this.listener = listener;
    }

    public int getCurStatus() {
        return curStatus;
    }

    public void showError(int status) {
        curStatus = status;
        infoView.setText(StringResolver.resolve(""));
        setVisibility(VISIBLE);
    }

    public void hideError() {
        curStatus = 0;
        setVisibility(GONE);
    }
}
