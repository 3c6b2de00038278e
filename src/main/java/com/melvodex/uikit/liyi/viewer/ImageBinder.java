package com.melvodex.uikit.liyi.viewer;

import android.widget.ImageView;

/** Loads an item (model) into the image view of its viewer page. */
public interface ImageBinder {

    void bind(Object model, ImageView imageView, Holder holder);

    /** The page being bound and its position. */
    class Holder {
        public final int position;
        public final ImageDrawee drawee;

        public Holder(int position, ImageDrawee drawee) {
            this.position = position;
            this.drawee = drawee;
        }
    }
}
