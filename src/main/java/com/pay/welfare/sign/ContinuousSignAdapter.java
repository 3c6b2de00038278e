/*
 * Binds each continuous sign-in gift entry to a list row. It sets the title, shows or hides a
 * marker image from the item's show flag, and styles the claim button by status. Taps on the
 * button go to the adapter's item-child click listener.
 */
package com.pay.welfare.sign;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.SignGiftBean;
import com.gardalix.StringResolver;

public class ContinuousSignAdapter extends BaseQuickAdapter<SignGiftBean, BaseViewHolder> {
    public ContinuousSignAdapter() {
        super(R.layout.pay_item_continuous_sign);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftBean signGiftBean) {
        helper.setText(R.id.tv_week, signGiftBean.getTitle());
        // The button is registered on every bind, whatever the status, so even rows in status 2
        // deliver taps to the listener.
        helper.addOnClickListener(R.id.btn_get);

        // Both branches set visibility because row views are reused, and a reused row would
        // otherwise keep its old marker.
        if (signGiftBean.isShow()) {
            helper.getView(R.id.iv_continuous).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_continuous).setVisibility(View.GONE);
        }
        // Statuses 0, 1 and 2 each set a label, a colour and a background. Any other value leaves
        // the button as it was last bound.
        switch (signGiftBean.getStatus()) {
            case 1:
                helper.setText(R.id.btn_get, StringResolver.resolve(""));
                helper.setTextColor(R.id.btn_get, Color.parseColor(StringResolver.resolve("")));
                helper.setBackgroundRes(R.id.btn_get, R.drawable.pay_immediately_sign_in_bg);
                break;
            case 2:
                helper.setText(R.id.btn_get, StringResolver.resolve(""));
                helper.setBackgroundRes(R.id.btn_get, R.drawable.pay_signed);
                helper.setTextColor(R.id.btn_get, Color.parseColor(StringResolver.resolve("")));
                break;
            case 0:
                helper.setText(R.id.btn_get, StringResolver.resolve(""));
                helper.setBackgroundRes(R.id.btn_get, R.drawable.pay_waite_sign);
                helper.setTextColor(R.id.btn_get, Color.parseColor(StringResolver.resolve("")));
                break;
            default:
                break;
        }
    }
}
