/*
 * Supplies the banner widget with rounded, center-cropped image views and loads each from a float
 * icon entry's icon, using the same view style as the room banner loader.
 */
package com.obderen.agora.dialog.liveuserinfo.banner;

import android.content.Context;
import android.widget.ImageView;

import com.obderen.agora.bean.LiveItemBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tool.tool.DensityUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.youth.banner.loader.ImageLoaderInterface;

/**
 * 直播间浮标图片的加载样式
 */
public class LiveItemBannerLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context, Object object) {
        // Corners are rounded by 4dp, converted to pixels for the current density.
        RoundedImageView imageView = new RoundedImageView(context);
        imageView.setCornerRadius(DensityUtils.dp2px(context, 4f));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Items must be Float_iconEntity objects; any other type fails here with a
        // ClassCastException before loading.
        LiveItemBean.Float_iconEntity banner = (LiveItemBean.Float_iconEntity) path;

        ImageLoader.loadImage(context, banner.getIcon(), imageView);

    }
}
