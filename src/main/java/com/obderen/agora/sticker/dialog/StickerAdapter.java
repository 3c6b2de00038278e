package com.obderen.agora.sticker.dialog;

import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.bean.StickerSelectBean;
import com.tool.tool.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** The stickers the PK winner can pick; the picked one is marked, a tap goes to the child-click listener. */
public class StickerAdapter extends BaseQuickAdapter<StickerSelectBean, BaseViewHolder> {

    private int selectedPosition;

    public StickerAdapter() {
        super(R.layout.agora_item_sticker);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerSelectBean item) {
        ImageLoader.loadImage(mContext, item.getImage(), (ImageView) helper.getView(R.id.iv_sticker));
        helper.setText(R.id.tv_sticker_name, item.getName());
        helper.getView(R.id.iv_sticker).setSelected(getData().indexOf(item) == selectedPosition);
        helper.addOnClickListener(R.id.iv_sticker);
    }
}
