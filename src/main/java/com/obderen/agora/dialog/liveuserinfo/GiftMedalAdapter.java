/*
 * Binds each MedalInfo to one row of agora_item_media by loading the gift icon into the image
 * view, setting the gift name, and showing or hiding the shadow overlay according to the flag
 * fixed at construction.
 */
package com.obderen.agora.dialog.liveuserinfo;

import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.bean.MedalInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

public class GiftMedalAdapter extends BaseQuickAdapter<MedalInfo, BaseViewHolder> {
    /**
     * Holds one value for every row, set once in the constructor, so a single adapter cannot mix
     * shadowed and plain rows.
     */
    private boolean showShadow;

    public GiftMedalAdapter(boolean showShadow) {
        super(R.layout.agora_item_media);
        this.showShadow = showShadow;
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalInfo medalInfo) {
        ImageView iconView = (ImageView) helper.getView(R.id.iv_media_icon);
        ImageLoader.loadImage(mContext, medalInfo.getGift_icon(), iconView);
        helper.setText(R.id.tv_name, medalInfo.getGift_name());
        helper.setVisible(R.id.v_shadow, showShadow);
    }
}
