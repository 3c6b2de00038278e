package com.obderen.agora.business.live.liveroom;

import android.content.Context;
import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.bean.HeadImageBean;
import com.tool.tool.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** The avatars of the room's first viewers; tapping one opens that viewer's card. */
public class HeadAdapter extends BaseQuickAdapter<HeadImageBean, BaseViewHolder> {

    public HeadAdapter(Context context) {
        super(R.layout.agora_item_live_head, null);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadImageBean item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_head_avatar));
        helper.addOnClickListener(R.id.iv_head_avatar);
    }
}
