/*
 * Renders each payment option in the list as a card. The card at selectedPosition is highlighted,
 * and every card shows its name and a whole-number price. Unselected cards that carry an original
 * price also show that price struck through, plus the amount saved. Callers move the highlight
 * through setSelectedPosition, which redraws every row, and read it back with getSelectedPosition.
 */
package com.draleria.pay.bemizuvip;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.RiceInfoBean;

public class PayItemAdapter extends BaseQuickAdapter<RiceInfoBean.Payment, BaseViewHolder> {
    /**
     * Index of the highlighted row; it starts at 0, so the first item is highlighted until the
     * caller changes it.
     */
    private int selectedPosition;

    public PayItemAdapter() {
        super(R.layout.pay_item_mizu);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is needed because both the previously highlighted row and the new one
        // must be rebound.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RiceInfoBean.Payment item) {
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.fl_pay_layout, R.drawable.pay_shape_mizu_checked);
            helper.setGone(R.id.tv_pay_checked, true);
        } else {
            helper.setBackgroundRes(R.id.fl_pay_layout, R.drawable.pay_shape_mizu_normal);
            helper.setGone(R.id.tv_pay_checked, false);
        }
        helper.setText(R.id.tv_pay_name, item.getName());
        // The price is parsed as a decimal and truncated, so "19.9" shows as 19; a null or
        // non-numeric price makes parseDouble throw.
        helper.setText(R.id.tv_pay_price, String.valueOf((int) Double.parseDouble(item.getPrice())));
        TextView tv_pay_original = (TextView) helper.getView(R.id.tv_pay_original);
        TextView tv_pay_discount = (TextView) helper.getView(R.id.tv_pay_discount);

        // Original price and discount are shown only for unselected items that have an original price
        if (TextUtils.isEmpty(item.getOriginal_price()) ||
                (helper.getAdapterPosition() == selectedPosition)) {
            tv_pay_original.setVisibility(View.GONE);
            tv_pay_discount.setVisibility(View.GONE);
        } else {
            tv_pay_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.tv_pay_original, StringResolver.resolve("") +
                    (int) Double.parseDouble(item.getOriginal_price()) + StringResolver.resolve(""));
            helper.setText(R.id.tv_pay_discount, StringResolver.resolve("") +
                    (int) (Double.parseDouble(item.getOriginal_price()) - Double.parseDouble(item.getPrice())) + StringResolver.resolve(""));
            tv_pay_original.setVisibility(View.VISIBLE);
            tv_pay_discount.setVisibility(View.VISIBLE);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
