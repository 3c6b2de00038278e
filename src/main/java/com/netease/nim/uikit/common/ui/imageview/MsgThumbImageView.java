package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;

/**
 * Thumbnail of an image or video message.
 */
public class MsgThumbImageView extends ImageView {

    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image at a local path or url. */
    public void loadAsPath(String path) {
        if (path == null) {
            loadAsResource();
            return;
        }
        Glide.with(getContext()).load(path).placeholder(R.drawable.nim_image_default).error(R.drawable.nim_image_default).into(this);
    }

    /** Shows the placeholder. */
    public void loadAsResource() {
        Glide.with(getContext()).load(R.drawable.nim_image_default).into(this);
    }
}
