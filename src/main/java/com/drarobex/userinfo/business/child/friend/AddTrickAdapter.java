package com.drarobex.userinfo.business.child.friend;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.ResourceInfo;
import com.tool.tool.ImageLoader;

/** The pieces of a greeting template: a text shows its words, an image or video its picture; each can be removed. */
public class AddTrickAdapter extends BaseQuickAdapter<ResourceInfo, BaseViewHolder> {

    public AddTrickAdapter() {
        super(R.layout.userinfo_item_add_trick);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceInfo item) {
        boolean text = item.getContent_type() == 1;
        helper.setGone(R.id.tv_content, text);
        helper.setGone(R.id.iv_content, !text);
        if (text) {
            helper.setText(R.id.tv_content, item.getContent());
        } else {
            ImageLoader.loadImage(mContext, item.getContent(), (ImageView) helper.getView(R.id.iv_content));
        }
        helper.addOnClickListener(R.id.iv_delete);
    }
}
