package com.melvodex.uikit.youth.banner.mmddddmddmddd;

import android.content.Context;
import android.widget.ImageView;

import com.melvodex.uikit.youth.banner.loader.ImageLoaderInterface;

/** Banner image loader whose pages are plain ImageViews; subclasses load the image. */
public abstract class mmdmddkmkdkdd_2 implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context, Object path) {
        return new ImageView(context);
    }
}
