/*
 * Shows a tier's price periods as a row and highlights one selected entry with a different
 * background and text colour. The fragment sets the selection and reads it back when joining.
 */
package com.obderen.agora.guard.child.guardknight;

import android.graphics.Color;

import com.obderen.agora.R;
import com.obderen.agora.bean.JoinClubBean;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PriceMonthAdapter extends BaseQuickAdapter<JoinClubBean.Price_listEntity, BaseViewHolder> {
    /**
     * Starts at 0, which matches the fragment resetting the selection to the first price whenever
     * it swaps the list.
     */
    private int selectedPosition = 0;
    public PriceMonthAdapter() {
        super(R.layout.agora_item_guard_price_month);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old highlight is cleared along with drawing the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinClubBean.Price_listEntity item) {
        helper.setText(R.id.tv_guard_price_month, item.getName());
        // Compares the row's adapter position with the stored index; e.g. with selectedPosition 2,
        // only the third row gets the selected background and colour.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.ll_guard_price_month_bg, R.drawable.agora_guard_price_month_bg);
            helper.setTextColor(R.id.tv_guard_price_month, Color.parseColor(StringResolver.resolve("")));
        } else {
            helper.setBackgroundRes(R.id.ll_guard_price_month_bg, R.drawable.agora_guard_price_month_bg_unselect);
            helper.setTextColor(R.id.tv_guard_price_month, Color.parseColor(StringResolver.resolve("")));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
