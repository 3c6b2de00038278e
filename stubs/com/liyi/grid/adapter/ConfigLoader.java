// Stand-in for the liyi AutoGridView library's image grid adapter (com.liyi.grid, not served): holds the grid's
// items and has an image loader fill each cell's ImageView.
package com.liyi.grid.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ConfigLoader<T> {

    public interface ItemImageLoader {
        void onDisplayImage(int index, Object data, ImageView imageView);
    }

    private final List<T> data = new ArrayList<>();
    private ItemImageLoader imageLoader;

    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
    }

    public void setImageLoader(ItemImageLoader loader) {
        imageLoader = loader;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public View getView(Context context, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageLoader != null) {
            imageLoader.onDisplayImage(position, data.get(position), imageView);
        }
        return imageView;
    }
}
