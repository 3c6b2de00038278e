/*
 * Drives the screen where a host prepares a live room. It runs a local camera preview through a
 * rotation preprocessor and lets the user switch camera, adjust beauty filters, and set a cover
 * and title. Room creation is handed to the presenter. initEventAndData wires the clicks, starts
 * the camera and then asks the presenter for the room and its info, which come back through
 * showRoomInfo. Beauty changes reach the preprocessor first and then trigger refreshBeauty.
 * Capture follows the lifecycle: it is started in onStart and stopped in onStop, unless finish has
 * already stopped it.
 */
package com.obderen.agora.business.openliveroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import beauty.kit.ui.dialog.panel.BeautyDialog;
import beauty.kit.ui.model.BeautyOption;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveProjectBean;
import com.obderen.agora.preprocess.FrameRotationPreprocessor;
import com.obderen.agora.utils.AppPrefs;
import com.calvavel.agora.bean.BeautyFilterItem;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.helpers.UrlRouter;
import com.app.base.mvp.YRBaseActivity;
import com.tool.tool.ImageLoader;

import io.agora.capture.video.camera.CameraVideoManager;

public class OpenLiveRoomSettingActivity extends YRBaseActivity<OpenLiveRoomPresenter> implements OpenLiveRoomView, View.OnClickListener {

    private ImageView coverView;
    private EditText titleInput;

    /**
     * Title from the loaded room info, used when the user leaves the title field empty.
     */
    private String defaultTitle = "";

    private BeautyDialog beautyDialog;
    private RelativeLayout tipLayout;

    // Set once finish() has stopped the capture, so onStop does not stop it again.
    private boolean finished;
    /**
     * Path handed back by the cover upload screen; it stays empty until such a result arrives.
     */
    private String coverPath = "";

    private CameraVideoManager cameraManager;
    /**
     * The same preprocessor instance given to cameraManager, kept so beauty filter values can be
     * pushed into the frames.
     */
    private FrameRotationPreprocessor preprocessor;

    @Override
    public void finish() {
        super.finish();
        // The flag is set before capture stops, so the onStop that follows finish skips a second
        // stopCapture.
        finished = true;
        stopCamera();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_openliveroom_setting;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.tv_switch_beauty_options).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_switch_camera).setOnClickListener(this);
        findViewById(R.id.tv_bt_finish).setOnClickListener(this);
        findViewById(R.id.im_open_liveroom).setOnClickListener(this);

        tipLayout = findViewById(R.id.rl_open_live_tip);
        tipLayout.setOnClickListener(this);

        coverView = findViewById(R.id.im_update_cover);
        titleInput = findViewById(R.id.et_liveroom_title);

        coverView.setOnClickListener(this);

        initCamera();

        // The tip overlay appears only when the stored flag is set, and the flag is reset right
        // away, so it shows once each time the flag is set.
        if (AppPrefs.isDialogShown(mContext)) {
            tipLayout.setVisibility(View.VISIBLE);
            AppPrefs.resetDialogShown(mContext);
        }

        // Both requests run after initCamera; the room info comes back through showRoomInfo, which
        // fills the cover and the title hint.
        mPresenter.fetchLiveRoom();
        mPresenter.loadRoomInfo();
    }

    @Override
    protected OpenLiveRoomPresenter initPresenter() {
        return new OpenLiveRoomPresenterImpl(this, this);
    }

    /**
     * One dialog instance is reused across opens; it is created lazily on the first call.
     */
    public void showBeautyDialog() {
        if (beautyDialog == null) {
            beautyDialog = BeautyDialog.newInstance();
        }
        beautyDialog.show(getSupportFragmentManager(), BeautyDialog.class.getSimpleName());
    }

    private void initCamera() {
        // Capture runs at 1280x720 and 24 fps, and the preview goes into a new TextureView added
        // to fl_video_view.
        cameraManager = new CameraVideoManager(AppConfig.getInstance().getContext(), new FrameRotationPreprocessor(AppConfig.getInstance().getContext()));
        cameraManager.setPictureSize(1280, 720);
        cameraManager.setFrameRate(24);
        // Reads back the preprocessor passed to the constructor; the cast holds because that
        // instance is a FrameRotationPreprocessor.
        preprocessor = (FrameRotationPreprocessor) cameraManager.getPreprocessor();
        preprocessor.setOverlayText(null);

        TextureView textureView = new TextureView(this);
        FrameLayout preLayout = findViewById(R.id.fl_video_view);
        preLayout.addView(textureView);

        cameraManager.setLocalPreview(textureView);
        // Capture starts here, and startCamera in onStart calls startCapture again once the
        // activity becomes visible.
        cameraManager.startCapture();
    }

    @Override
    public void showRoomInfo(LiveProjectBean liveProject) {
        // The cover falls back to the avatar when no cover is set; a non-empty title becomes both
        // the hint and defaultTitle.
        if (TextUtils.isEmpty(liveProject.getCover())) {
            ImageLoader.loadImage(mContext, liveProject.getAvatar(), coverView);
        } else {
            ImageLoader.loadImage(mContext, liveProject.getCover(), coverView);
        }
        if (!TextUtils.isEmpty(liveProject.getTitle())) {
            defaultTitle = liveProject.getTitle();
            titleInput.setHint(liveProject.getTitle());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted. The extra holds the uploaded path returned by
        // UpdateLiveRoomCoverActivity, so the preview switches to the new cover.
        if (resultCode == RESULT_OK && data != null) {
            coverPath = data.getStringExtra(StringResolver.resolve(""));
            ImageLoader.loadImage(mContext, coverPath, coverView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_switch_camera == id) {
            cameraManager.switchCamera();
        } else if (R.id.tv_switch_beauty_options == id) {
            showBeautyDialog();
        } else if (R.id.im_update_cover == id) {
            Intent intent = new Intent(mContext, UpdateLiveRoomCoverActivity.class);
            startActivityForResult(intent, 0);
        } else if (R.id.im_open_liveroom == id) {
            // Typed text wins over defaultTitle. Typing "Evening" creates the room as "Evening";
            // empty input with defaultTitle "My room" creates "My room"; if both are empty, only a
            // toast is shown.
            if (TextUtils.isEmpty(titleInput.getText().toString()) && TextUtils.isEmpty(defaultTitle)) {
                toastMessage(StringResolver.resolve(""));
            } else {
                if (!TextUtils.isEmpty(titleInput.getText().toString())) {
                    mPresenter.createRoom(titleInput.getText().toString());
                } else {
                    mPresenter.createRoom(defaultTitle);
                }
            }
        } else if (R.id.tv_bt_finish == id) {
            finish();
        } else if (R.id.rl_open_live_tip == id) {
            tipLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_agreement) {
            // The agreement address is built from the token plus a resolved suffix and handed to
            // UrlRouter.
            UrlRouter.route(mContext, AppConfig.getInstance().getToken() + StringResolver.resolve(""));
        }
    }

    private void stopCamera() {
        // Guards calls made before initCamera has assigned cameraManager.
        if (cameraManager != null) {
            cameraManager.stopCapture();
        }
    }

    private void startCamera() {
        if (cameraManager != null) {
            cameraManager.startCapture();
        }
    }

    @Override
    public void applyBeautyOption(BeautyOption beautyOption, float progress) {
        // preprocessor must already be set by initCamera; the filter value is applied to frames
        // before the presenter is told to refresh.
        preprocessor.setFilterValue(beautyOption.getType(), progress);
        mPresenter.refreshBeauty();
    }

    @Override
    public void applyBeautyItem(BeautyFilterItem beautyItem, float progress) {
        // Works like applyBeautyOption, but the filter is looked up by its model name.
        preprocessor.setFilterValueByName(beautyItem.getModel(), progress);
        mPresenter.refreshBeauty();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When finish already stopped capture, the stop is skipped; otherwise leaving the screen
        // pauses capture until onStart restarts it.
        if (!finished) {
            stopCamera();
        }
    }

}
