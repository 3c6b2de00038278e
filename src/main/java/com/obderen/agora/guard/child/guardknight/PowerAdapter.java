/*
 * Binds each right of the selected tier to a grid cell, showing its name and loading its icon
 * through ImageLoader.
 */
package com.obderen.agora.guard.child.guardknight;

import com.obderen.agora.R;
import com.obderen.agora.bean.JoinClubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

public class PowerAdapter  extends BaseQuickAdapter<JoinClubBean.Right_listEntity, BaseViewHolder> {
    public PowerAdapter() {
        super(R.layout.agora_item_guard_power_icon);

    }

    @Override
    protected void convert(BaseViewHolder helper, JoinClubBean.Right_listEntity item) {
        helper.setText(R.id.iv_power_name,item.getRight_name());
        ImageLoader.loadImage(mContext,item.getIcon_url(),helper.getView(R.id.iv_power_image));
    }
}
