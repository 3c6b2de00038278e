package com.drarobex.userinfo.business.child.backpack.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.BackpackBean;
import com.tool.tool.ImageLoader;

/** Backpack items: picture, name, expiry; the button puts an item not in use into use. */
public class BackpackAdapter extends BaseQuickAdapter<BackpackBean, BaseViewHolder> {

    public BackpackAdapter(java.util.List<BackpackBean> data) {
        super(R.layout.userinfo_item_backpack, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BackpackBean item) {
        ImageLoader.loadImage(mContext, item.getImage(), (ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_time, item.getExpire_time());
        boolean inUse = item.getIs_use() == 1;
        helper.getView(R.id.tv_using_now_button).setSelected(inUse);
        helper.getView(R.id.tv_using_now_button).setEnabled(!inUse);
        helper.addOnClickListener(R.id.tv_using_now_button);
    }
}
