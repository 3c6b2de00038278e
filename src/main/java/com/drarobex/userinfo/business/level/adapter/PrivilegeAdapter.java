package com.drarobex.userinfo.business.level.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.business.level.bean.PrivilegeBean;

/** The privileges of the levels. */
public class PrivilegeAdapter extends BaseQuickAdapter<PrivilegeBean, BaseViewHolder> {

    public PrivilegeAdapter() {
        super(R.layout.userinfo_item_level_privilege);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivilegeBean item) {
        helper.setImageResource(R.id.iv_icon, item.getIcon());
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_desc, item.getDescription());
    }
}
