package com.drarobex.userinfo.business.child.friend;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.TrickInfo;

/** The anchor's greeting templates: title, with edit and delete buttons. */
public class MyTrickAdapter extends BaseQuickAdapter<TrickInfo, BaseViewHolder> {

    public MyTrickAdapter() {
        super(R.layout.userinfo_item_my_trick);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrickInfo item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.addOnClickListener(R.id.tv_btn_edit);
        helper.addOnClickListener(R.id.tv_btn_delete);
    }
}
