package com.melvodex.uikit.liyi.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvodex.uikit.liyi.viewer.scimgv.PhotoView;

/** One page of an image viewer: a frame holding the page's {@link PhotoView}. */
public class ImageDrawee extends FrameLayout {

    private final PhotoView imageView;

    public ImageDrawee(Context context) {
        this(context, null);
    }

    public ImageDrawee(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new PhotoView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public PhotoView getImageView() {
        return imageView;
    }
}
