/*
 * Shows each GoodMobileBean's fid in a grid cell and gives the cell at the selected position a
 * different background; the activity's child-click handler sets that position.
 */
package com.drarobex.userinfo.business.goodmobile;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.GoodMobileBean;

public class GoodNumberAdapter extends BaseQuickAdapter<GoodMobileBean, BaseViewHolder>{
    /**
     * -1 matches no adapter position, so no cell is highlighted until a number is tapped.
     */
    private int selectedPosition = -1;
    public GoodNumberAdapter() {
        super(R.layout.userinfo_item_good_number);
    }
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the previously selected cell returns to the normal background.
        notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder helper, GoodMobileBean item) {

        helper.setText(R.id.tv_mobile_no, item.getFid());
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.rl_number_bg, R.mipmap.userinfo_lh_lhselbg_select);
        } else {
            helper.setBackgroundRes(R.id.rl_number_bg, R.mipmap.userinfo_lh_lhselbg_normal);
        }
        // Registers the number text for child clicks, which is what triggers the activity's
        // onItemChildClick.
        helper.addOnClickListener(R.id.tv_mobile_no);
    }
}
