package com.melvodex.uikit.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Banner image loader whose pages are plain ImageViews; subclasses load the image. */
public abstract class ImageViewLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context, Object path) {
        return new ImageView(context);
    }
}
