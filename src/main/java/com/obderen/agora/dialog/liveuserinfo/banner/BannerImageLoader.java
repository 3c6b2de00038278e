/*
 * Supplies the banner widget with rounded, center-cropped image views and fills each one from the
 * small image of a live room banner item. The widget first asks createImageView for a view, then
 * calls displayImage with the item.
 */
package com.obderen.agora.dialog.liveuserinfo.banner;

import android.content.Context;
import android.widget.ImageView;

import com.obderen.agora.bean.LiveRoomBannerBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tool.tool.DensityUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.youth.banner.loader.ImageLoaderInterface;

/**
 * 直播间Banner图片的加载样式
 */
public class BannerImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context, Object object) {
        // Corners are rounded by 4dp, converted to pixels for the current screen density.
        RoundedImageView imageView = new RoundedImageView(context);
        imageView.setCornerRadius(DensityUtils.dp2px(context, 4f));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Items must be LiveRoomBannerBean objects; any other type fails here with a
        // ClassCastException.
        LiveRoomBannerBean bean = (LiveRoomBannerBean) path;

        ImageLoader.loadImage(context, bean.getImages_small(), imageView);
    }
}
