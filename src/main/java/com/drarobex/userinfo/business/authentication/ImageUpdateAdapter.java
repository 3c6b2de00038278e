/*
 * Binds each LocalMedia item to a row of the images layout by loading its compressed image into
 * the row's ImageView, and registers that ImageView as a clickable child so the owning list can
 * handle item-child clicks.
 */
package com.drarobex.userinfo.business.authentication;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.tool.tool.ImageLoader;
import com.drarobex.userinfo.R;

public class ImageUpdateAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public ImageUpdateAdapter() {
        super(R.layout.userinfo_item_images_update);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        // Uses the compressed path, so items must come from a picker run with compression on.
        ImageLoader.loadImage(mContext, item.getCompressPath(), imageView);
        helper.addOnClickListener(R.id.iv_image);
    }
}
