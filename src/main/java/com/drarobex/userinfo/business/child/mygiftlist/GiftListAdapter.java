package com.drarobex.userinfo.business.child.mygiftlist;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.AvchatGiftData;
import com.tool.tool.ImageLoader;

import java.util.List;

/** The gifts held: picture, name and count. */
public class GiftListAdapter extends BaseQuickAdapter<AvchatGiftData, BaseViewHolder> {

    public GiftListAdapter(Context context, List<AvchatGiftData> data) {
        super(R.layout.userinfo_item_backpack_count, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AvchatGiftData item) {
        ImageLoader.loadImage(mContext, item.getImage(), (ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_count, String.valueOf(item.getNum()));
    }
}
