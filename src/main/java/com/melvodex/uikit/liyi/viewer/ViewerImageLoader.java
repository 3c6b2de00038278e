package com.melvodex.uikit.liyi.viewer;

import android.widget.ImageView;

/** Loads an item into the image view of an {@link ImageViewer} page. */
public abstract class ViewerImageLoader {

    public abstract void onItemViewClick(Object item, ImageView imageView, ViewHolder viewHolder);

    /** The page being loaded and its position. */
    public static class ViewHolder {
        public final int position;
        public final ImageDrawee drawee;

        public ViewHolder(int position, ImageDrawee drawee) {
            this.position = position;
            this.drawee = drawee;
        }
    }
}
