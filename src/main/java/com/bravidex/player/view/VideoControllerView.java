/*
 * Overlay controller for a TXVodPlayer. It inflates a title bar, a bottom bar with seek bar, time
 * labels, play/pause and full-screen buttons, a lock button and an error view, and routes their
 * events either to the player or to a VideoControlListener. setMediaPlayer must run before
 * anything that touches the player or isPlaying, since those paths use player and superPlayerView
 * directly; setVideoInfo supplies the path that startPlayback plays. showControlsFor shows the
 * bars and posts hideRunnable to hide them after a timeout. Network changes enter through
 * handleNetworkState, which picks an error status, and the error view's actions come back through
 * onErrorAction.
 */
package com.bravidex.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravidex.player.R;
import com.bravidex.player.bean.IVideoInfo;
import com.bravidex.player.listener.VideoControlListener;
import com.bravidex.player.listener.VideoErrorListener;
import com.bravidex.player.util.NetworkUtil2;
import com.bravidex.player.util.TimeFormatUtil;
import com.bravidex.player.util.WifiUtil;
import com.bravidex.player.player.ControllerSuperPlayerView;
import com.tencent.rtmp.TXVodPlayer;
import com.gardalix.StringResolver;

public class VideoControllerView extends FrameLayout {

    private IVideoInfo videoInfo;
    private VideoControlListener controlListener;
    private TXVodPlayer player;
    private ControllerSuperPlayerView superPlayerView;

    private TextView titleView;
    private TextView positionView;
    private TextView durationView;
    private VideoErrorView errorView;
    private SeekBar seekBar;
    private ImageView playPauseButton;
    private ImageView fullScreenButton;
    private ImageView lockButton;
    private View titleBar;
    private View bottomBar;
    private View backButton;

    /**
     * Target position in the player's time units, computed while the thumb is dragged and applied
     * and reset to 0 when the touch ends.
     */
    private long seekPosition;
    /**
     * True only during a seek-bar drag; refreshProgress returns early then, so player polling
     * cannot move the thumb under the finger.
     */
    private boolean tracking;
    /**
     * Makes hideControls a no-op when already hidden, and gates the lock button in landscape in
     * updateNetworkUi.
     */
    private boolean controlsShowing;
    // Set once playback was requested from the error view
    private boolean resumeRequested;
    // Video is locked
    private boolean locked;


    /**
     * Posted by showControlsFor and removed by pausePlayback, so controls stay on screen while
     * paused.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        initView();
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must be inflated into this view before bindViews, because every lookup there
        // searches these children.
        LayoutInflater.from(getContext()).inflate(R.layout.video_player_video_media_controller, this);
        bindViews();
    }

    private void startPlayback() {
        // Does nothing when no player is set, no video info is set, or the path is empty.
        if (player != null && videoInfo != null &&
                !TextUtils.isEmpty(videoInfo.getVideoPath())) {
            player.startPlay(videoInfo.getVideoPath());
        }
    }

    private void resumePlayback() {
        player.resume();
        // showControls restarts the three-second hide timer and refreshes the play/pause icon.
        showControls();
    }

    private void resumeOrStart() {
        // Uses the wrapped view's play state, not player.isPlaying: resume when it reports 1,
        // otherwise start again from the path.
        if (isPlaying()) {
            player.resume();
        } else {
            startPlayback();
        }
    }

    private void pausePlayback() {
        player.pause();
        updatePlayPauseButton();
        removeCallbacks(hideRunnable);
    }

    private void bindViews() {
        backButton = findViewById(R.id.video_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onBack();
                }
            }
        });
        titleBar = findViewById(R.id.video_controller_title);
        titleView = (TextView) titleBar.findViewById(R.id.video_title);
        bottomBar = findViewById(R.id.video_controller_bottom);
        seekBar = (SeekBar) bottomBar.findViewById(R.id.player_seek_bar);
        playPauseButton = (ImageView) bottomBar.findViewById(R.id.player_pause);
        positionView = (TextView) bottomBar.findViewById(R.id.player_progress);
        durationView = (TextView) bottomBar.findViewById(R.id.player_duration);
        fullScreenButton = (ImageView) bottomBar.findViewById(R.id.video_full_screen);
        playPauseButton.setOnClickListener(playClickListener);
        playPauseButton.setImageResource(R.drawable.ic_video_pause);
        seekBar.setOnSeekBarChangeListener(seekListener);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onFullScreen();
                }

            }
        });
        lockButton = (ImageView) this.findViewById(R.id.player_lock_screen);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    unlockScreen();
                } else {
                    lockScreen();
                }
                // Re-showing after the toggle applies the new lock state to the bars and restarts
                // the hide timer.
                showControls();
            }
        });
        errorView = findViewById(R.id.video_controller_error);
        errorView.setOnVideoControlListener(new VideoErrorListener() {
            @Override
            public void onAction(int status) {
                onErrorAction(status);
            }
        });
        // The seek bar works in per-mille of the duration, so progress 500 means halfway.
        seekBar.setMax(1000);
    }

    /**
     * Returns the current position, or 0 with no player or during a drag. Example: position 45000
     * and duration 180000 give 1000 * 45000 / 180000 = 250 on the bar, and the buffer duration is
     * scaled the same way into the secondary progress.
     */
    private int refreshProgress() {
        if (player == null || tracking) {
            return 0;
        }
        int position = (int) player.getCurrentPlaybackTime();
        int duration = (int) player.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            float f = (1000.0f * player.getBufferDuration()) / duration;
            int percent = (int) f;
            seekBar.setSecondaryProgress(percent);
        }

        String videoDurationString = TimeFormatUtil.formatTime(duration);
        String videoPlayPositionString = TimeFormatUtil.formatTime(position);

        positionView.setText(videoPlayPositionString);
        durationView.setText(videoDurationString);

        return position;
    }

    private void unlockScreen() {
        locked = false;
        lockButton.setImageResource(R.drawable.video_unlock);
    }

    private void lockScreen() {
        locked = true;
        lockButton.setImageResource(R.drawable.video_locked);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // An orientation change swaps which of the back, full-screen and lock buttons are visible.
        super.onConfigurationChanged(newConfig);
        updateNetworkUi();
    }

    public void setMediaPlayer(ControllerSuperPlayerView videoView) {
        this.superPlayerView = videoView;
        // Takes the view's own TXVodPlayer and turns on auto-play; updatePlayPauseButton then
        // reads that player, so videoView must not be null.
        this.player = videoView.getVodPlayer();
        this.player.setAutoPlay(true);
        updatePlayPauseButton();
    }

    public void setOnVideoControlListener(VideoControlListener listener) {
        this.controlListener = listener;
    }

    /** A listener of the error view's actions and network prompts; the controller still handles the actions itself. */
    public void setOnVideoControlListener(final VideoErrorListener listener) {
        // Replaces the listener set in bindViews; onAction runs the controller's own handling
        // first and then forwards, and each callback forwards, so listener must not be null.
        errorView.setOnVideoControlListener(new VideoErrorListener() {
            @Override
            public void onAction(int status) {
                onErrorAction(status);
                listener.onAction(status);
            }

            @Override
            public void onMobileNetwork() {
                listener.onMobileNetwork();
            }

            @Override
            public void onProgress(int seek) {
                listener.onProgress(seek);
            }

            @Override
            public void onBack() {
                listener.onBack();
            }
        });
    }

    public void setVideoInfo(IVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // videoInfo must not be null; a null info left in place makes handleNetworkState show
        // status 1.
        titleView.setText(videoInfo.getVideoTitle());
    }

    private void requestResume() {
        resumeRequested = true;
        resumeOrStart();
    }

    /**
     * Handles status codes from the error view: 1 is passed to controlListener, 2 starts from the
     * path, 3 marks a resume request and resumes or starts, and 4 rechecks connectivity. Other
     * codes are ignored after logging.
     */
    private void onErrorAction(int action) {
        Log.i(StringResolver.resolve(""), StringResolver.resolve("")+action);
        switch (action) {
            case 1:
                if (controlListener != null) {
                    controlListener.onControlAction(action);
                }
                break;
            case 2:
                startPlayback();
                break;
            case 3:
                requestResume();
                break;
            case 4:
                // Still offline gives only a toast; online with no video info falls back to action
                // 1; otherwise it resumes or starts like resumeOrStart, but without setting
                // resumeRequested.
                if (NetworkUtil2.process(getContext())) {
                    if (videoInfo == null) {
                        onErrorAction(1);
                    } else {
                        if (isPlaying()) {
                            player.resume();
                        } else {
                            startPlayback();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public boolean isPlaying() {
        // Needs setMediaPlayer to have run, since superPlayerView is read here.
        return superPlayerView.getPlayState() == 1;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Unlike refreshProgress it takes position and duration from the caller, ignores tracking, and
     * reads only the buffer duration from the player; the position label gets pos and the duration
     * label gets duration.
     */
    public void updateProgress(int pos, int duration) {
        if (seekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos2 = 1000L * pos / duration;
                seekBar.setProgress((int) pos2);
            }
            float f = (1000.0f * player.getBufferDuration()) / duration;
            int percent = (int) f;
            seekBar.setSecondaryProgress(percent);
        }

        String videoDurationString = TimeFormatUtil.formatTime(pos);
        String videoPlayPositionString = TimeFormatUtil.formatTime(duration);

        positionView.setText(videoDurationString);
        durationView.setText(videoPlayPositionString);
    }

    public void handleNetworkState(boolean startPlay) {
        boolean networkConnected = NetworkUtil2.process(getContext());
        boolean isWifi = NetworkUtil2.isWifi(getContext());
        boolean isMobileType = NetworkUtil2.isMobileType(getContext());
        if (networkConnected) {
            // Checks run in order and the first match wins. Example: wifi off, mobile on,
            // resumeRequested false, error view not at 4 gives status 3 and a pause; the same
            // network with startPlay true while status 3 shows resumes or starts instead.
            if (errorView.getCurStatus() == 4 && (!isWifi || isMobileType)) {
                // 从无网状态突然变为非wifi或者双网络状态，不需要处理
                return;
            }
            if (videoInfo == null) {
                showError(1);
            } else if (!isWifi && isMobileType && !resumeRequested) {
                // Calls the error view directly rather than showError, so controls and lock state
                // are left as they are.
                errorView.showError(3);
                player.pause();
            } else if (isMobileType && startPlay && errorView.getCurStatus() == 3) {

                if (isPlaying()) {
                    player.resume();
                } else {
                    startPlayback();
                }
            } else if (!startPlay) {

                // Reached when connected, video info is set, none of the earlier branches matched
                // and startPlay is false; with startPlay true and no match nothing changes.
                showError(2);
            }
        } else {
            // Pauses without refreshing the play/pause icon.
            player.pause();

            showError(4);
        }
    }

    public void clearError() {
        errorView.hideError();
    }

    /**
     * Hides the bars and clears any lock, swapping the lock icon back.
     */
    private void showError(int category) {
        errorView.showError(category);
        hideControls();
        if (locked) {
            unlockScreen();
        }
    }

    private void togglePlayPause() {
        // Decides by player.isPlaying, not the wrapped view's play state that isPlaying() uses.
        if (player.isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps controls up through the drag; onStopTrackingTouch later
            // restarts the normal three-second timer via resumePlayback.
            showControlsFor(60 * 60 * 1000);
            tracking = true;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean formUser) {
            if (!formUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            long duration = (long) player.getDuration();
            // Example: duration 200000 and progress 250 give 200000 * 250 / 1000 = 50000.
            long newPosition = (duration * progress) / 1000L;
            seekPosition = newPosition;

            if (positionView != null) {
                String timeString = TimeFormatUtil.formatTime((int) seekPosition);
                positionView.setText(timeString);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Seeks and then resumes even if playback was paused before the drag; clearing
            // tracking lets refreshProgress update the bar again.
            player.seek((int) seekPosition);
            resumePlayback();
            tracking = false;
            seekPosition = 0L;
        }
    };

    /**
     * 按屏幕方向更新返回、全屏和锁屏按钮
     */
    void updateNetworkUi() {
        // In landscape the back button is left as it is, and the lock button appears only while
        // controls are showing.
        if (WifiUtil.isPortrait(getContext())) {
            backButton.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(VISIBLE);
            lockButton.setVisibility(GONE);
        } else {
            fullScreenButton.setVisibility(GONE);
            if (controlsShowing) {
                lockButton.setVisibility(VISIBLE);
            }
        }
    }

    public void updatePlayPauseButton() {
        if (player.isPlaying()) {
            // pause button
            playPauseButton.setImageResource(R.drawable.ic_video_pause);
        } else {
            // play button
            playPauseButton.setImageResource(R.drawable.ic_video_play);
        }
    }

    public void toggleControls() {
        if (controlsShowing) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void hideControls() {
        // Returning early keeps a repeated hide from touching the views again.
        if (!controlsShowing) {
            return;
        }
        // The back button stays visible in portrait and hides only in landscape.
        if (!WifiUtil.isPortrait(getContext())) {
            backButton.setVisibility(GONE);
        }
        titleBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        lockButton.setVisibility(GONE);
        controlsShowing = false;
    }

    public void showControls() {
        showControlsFor(3000);
    }

    /**
     * Refreshes progress and shows the bars unless locked; a locked view hides them but in
     * landscape still shows the lock button so it can be unlocked. A timeout of zero or less posts
     * nothing and leaves any earlier pending hide in place.
     */
    public void showControlsFor(int timeout) {
        refreshProgress();
        if (!locked) {
            backButton.setVisibility(VISIBLE);
            titleBar.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
        } else {
            if (!WifiUtil.isPortrait(getContext())) {
                backButton.setVisibility(GONE);
            }
            titleBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        }

        if (!WifiUtil.isPortrait(getContext())) {
            lockButton.setVisibility(VISIBLE);
        }

        controlsShowing = true;
        updatePlayPauseButton();
        if (timeout > 0) {
            // Removing first keeps only one pending hide, so the newest timeout decides when
            // controls vanish.
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, timeout);
        }
    }

    /**
     * Wired to the play/pause button in bindViews.
     */
    private OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            togglePlayPause();
        }
    };


}
