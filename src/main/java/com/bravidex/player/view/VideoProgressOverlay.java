/*
 * A seek overlay that, during a seek gesture, adds up seek steps against the playback position
 * captured at the gesture's first update, and shows the clamped target time next to the total
 * duration. updateSeek is called repeatedly while seeking and makes the view visible.
 * getTargetProgress reads the target. reset clears the state and hides the view so the next
 * gesture starts from a new base position. A value of -1 in the three int fields marks that no
 * seek is in progress.
 */
package com.bravidex.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.bravidex.player.R;
import com.bravidex.player.util.TimeFormatUtil;

public class VideoProgressOverlay extends FrameLayout {
    /**
     * While this is -1, getTargetProgress returns -1 instead of a time; only updateSeek with a
     * positive duration sets it.
     */
    private int duration = -1;
    private int seekOffset = -1;
    private int startPosition = -1;

    private ImageView seekIcon;
    private TextView durationText;
    private TextView currentProgressText;

    public VideoProgressOverlay(Context context) {
        super(context);
        initViews();
    }

    public VideoProgressOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoProgressOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The three child views are looked up once here; updateSeek relies on them being present in
     * the inflated layout.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_overlay_progress, this);
        seekIcon = findViewById(R.id.iv_seek_direction);
        currentProgressText = findViewById(R.id.tv_seek_current_progress);
        durationText = findViewById(R.id.tv_seek_duration);
    }

    /**
     * Call this when a gesture ends; otherwise the next updateSeek keeps adding to the old base
     * position and offset.
     */
    public void reset() {
        this.duration = -1;
        this.startPosition = -1;
        this.seekOffset = -1;
        setVisibility(GONE);
    }

    /**
     * Example: startPosition 30000 and seekOffset -5000 give 25000; an offset of -40000 gives
     * -10000, clamped to 0; any sum above duration returns duration.
     */
    public int getTargetProgress() {
        if (duration == -1) {
            return -1;
        }
        int progress = startPosition + seekOffset;
        if (progress <= 0) {
            progress = 0;
        }
        if (progress >= duration) {
            progress = duration;
        }
        return progress;
    }

    /**
     * 	更新显示
     * @param position		目标seek(快进或后退)
     * @param currentPosition	当前播放进度
     * @param duration		播放视频总时长
     */
    public void updateSeek(int position, int currentPosition, int duration) {
        // A non-positive duration is ignored entirely, leaving the state and visibility unchanged.
        if (duration <= 0) {
            return;
        }
        // Only the first update after construction or reset captures the current position as the
        // base and zeroes the offset.
        if (startPosition == -1) {
            Log.i(StringResolver.resolve(""), StringResolver.resolve("") + startPosition);
            startPosition = currentPosition;
            seekOffset = 0;
        }
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        this.duration = duration;
        // The step is subtracted, so a positive position moves the target back. Example: two calls
        // with position 1000, starting from offset 0, leave the offset at -2000.
        seekOffset = seekOffset - position;
        int targetProgress = getTargetProgress();
        // The icon follows only this call's sign; a position of zero counts as forward.
        if (position > 0) {
            seekIcon.setImageResource(R.drawable.ic_video_back);
        } else {
            seekIcon.setImageResource(R.drawable.ic_video_speed);
        }
        currentProgressText.setText(TimeFormatUtil.format(targetProgress));
        durationText.setText(TimeFormatUtil.format(this.duration));
    }
}
