/*
 * Runs as a pass-through activity that turns intent extras into a PictureSelector gallery request,
 * then returns the chosen files' paths to whoever started it. initEventAndData reads the mode and
 * limits, builds the selector with fixed crop, compress and video rules, and launches it under
 * request code 188. onActivityResult matches that code, picks one path per selected item and sets
 * the result before finishing. The two methods share only that request code, so changing it in one
 * place needs the same change in the other.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.os.Bundle;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureIndex extends YRBaseActivity {
    /**
     * Keys shared with callers: the three option keys are read here, and the two result keys are
     * written back on success.
     */
    public static final String EXTRA_SELECT_MODE = StringResolver.resolve("");
    public static final String EXTRA_MAX_SELECT_NUM = StringResolver.resolve("");
    public static final String EXTRA_MAX_VIDEO_SELECT_NUM = StringResolver.resolve("");
    public static final String EXTRA_RESULT_PATHS = StringResolver.resolve("");
    public static final String EXTRA_RESULT_PATH = StringResolver.resolve("");

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both resources means no enter or exit animation is played when this
        // activity closes.
        overridePendingTransition(0,0);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // When an extra is missing, the mode defaults to 0 (images) and both limits default to 1.
        int selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, 0);
        int maxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1);
        int selectCount = getIntent().getIntExtra(EXTRA_MAX_VIDEO_SELECT_NUM, 1);
        int cb_drawable;

        // 按选择模式取对应的类型值
        switch (selectMode) {
            case 0:
            default:
                cb_drawable = com.luck.picture.lib.config.PictureMimeType.ofImage();
                break;
            case 1:
                cb_drawable = com.luck.picture.lib.config.PictureMimeType.ofVideo();
                break;
            case 2:
                cb_drawable = com.luck.picture.lib.config.PictureMimeType.ofAll();
                break;
        }

        com.luck.picture.lib.PictureSelectionModel pictureBuilder =
                com.luck.picture.lib.PictureSelector.create(this).openGallery(cb_drawable);

        // Crop and compress are both on, which decides which stored path each returned item
        // carries.
        pictureBuilder.enableCrop(true);
        pictureBuilder.compress(true);

        pictureBuilder.withAspectRatio(1, 1);
        pictureBuilder.minSelectNum(1);
        pictureBuilder.maxSelectNum(maxSelectNum);
        pictureBuilder.maxVideoSelectNum(selectCount);
        pictureBuilder.imageSpanCount(4);
        pictureBuilder.previewVideo(true);
        // Videos are limited to between 5 and 20 seconds, and recording stops at 20 seconds.
        pictureBuilder.videoMaxSecond(20);

        pictureBuilder.videoMinSecond(5);
        pictureBuilder.recordVideoSecond(20);

        pictureBuilder.selectionMode(2);
        pictureBuilder.imageEngine(GlideEngine.getInstance());
        // This code must match the case in onActivityResult, or the result is never handled.
        pictureBuilder.forResult(188);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, finishes without calling setResult, so the caller
        // receives the activity default of RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    Intent intent = new Intent();
                    ArrayList<String> result = new ArrayList<String>();
                    for (LocalMedia media : selectList) {
                        // A cropped, uncompressed item gives its crop path and an item that is
                        // neither cropped nor compressed gives its original path; any compressed
                        // item, for example cut=true and compressed=true, gives its compress path.
                        if (media.isCut() && !media.isCompressed()) {
                            result.add(media.getCutPath());
                        } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                            result.add(media.getPath());
                        } else {
                            result.add(media.getCompressPath());
                        }
                    }
                    intent.putExtra(EXTRA_RESULT_PATHS, result);
                    // The first path is also sent under the single-path key, but only when it is
                    // not null.
                    if (result.get(0) != null) {
                        intent.putExtra(EXTRA_RESULT_PATH, result.get(0));
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        } else {
            finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
