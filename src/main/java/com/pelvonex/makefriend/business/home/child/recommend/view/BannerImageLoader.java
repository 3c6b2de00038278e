package com.pelvonex.makefriend.business.home.child.recommend.view;

import android.content.Context;
import android.widget.ImageView;

import com.melvodex.uikit.youth.banner.loader.ImageViewLoader;
import com.pelvonex.makefriend.bean.GetRecommendBannerListRespBean;
import com.tool.tool.ImageLoader;

/** Loads a recommend banner's image into its page. */
public class BannerImageLoader extends ImageViewLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader.loadImage(context, ((GetRecommendBannerListRespBean.BannerListsBean) path).getImage(), imageView);
    }
}
