/*
 * Renders sign-in popup rows in two passes: first a label chosen by adapter position (0 to 6),
 * then styling chosen by item status. Statuses 2 and 3 overwrite the position label, so the order
 * of the two switches decides the final text. Rows outside positions 0 to 6 keep the item title
 * from the first line.
 */
package com.pay.welfare.sign;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.SignGiftBean;
import com.gardalix.StringResolver;
import com.tool.tool.ImageLoader;

public class SignPopAdapter extends BaseQuickAdapter<SignGiftBean, BaseViewHolder> {
    public SignPopAdapter() {
        super(R.layout.pay_item_sign_pop);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftBean s) {
        helper.setText(R.id.tv_week, s.getTitle());
        // setGone(id, false) hides the gift background up front, and only status 1 shows it again.
        // Reused rows therefore don't carry it over.
        helper.setGone(R.id.im_qd_gift_bg, false);

        switch (helper.getAdapterPosition()) {
            case 0:
                helper.setText(R.id.tv_week, StringResolver.resolve(""));
                break;
            case 1:
                helper.setText(R.id.tv_week, StringResolver.resolve(""));
                break;
            case 2:
                helper.setText(R.id.tv_week, StringResolver.resolve(""));
                break;
            case 3:
                helper.setText(R.id.tv_week, StringResolver.resolve(""));
                break;
            case 4:
                helper.setText(R.id.tv_week, StringResolver.resolve(""));
                break;
            case 5:
                helper.setText(R.id.tv_week, StringResolver.resolve(""));
                break;
            case 6:
                // Only position 6 reveals the tip view. For example, a row at position 6 with
                // status 2 shows the tip, then has its label replaced by the status 2 text.
                helper.setGone(R.id.iv_tip, true);
                helper.setText(R.id.tv_week, StringResolver.resolve(""));
                break;
            default:
                break;
        }

        // Status 1 keeps the position label but recolours it. Statuses 2 and 3 swap in the grey
        // gift image and replace the label.
        switch (s.getStatus()) {
            case 1:
                helper.setTextColor(R.id.tv_week, Color.parseColor(StringResolver.resolve("")));
                helper.setBackgroundRes(R.id.tv_week, R.drawable.pay_item_sign_current_bg);
                helper.setGone(R.id.im_qd_gift_bg, true);
                break;
            case 2:
                ImageLoader.loadResourceImage(mContext, R.drawable.pay_signin_popup_gift_grey, (ImageView) helper.getView(R.id.im_qd_gift));
                helper.setText(R.id.tv_week, StringResolver.resolve(""));
                // Only status 2 makes the label clickable, sending its taps to the item-child
                // click listener.
                helper.addOnClickListener(R.id.tv_week);
                break;
            case 3:
                ImageLoader.loadResourceImage(mContext, R.drawable.pay_signin_popup_gift_grey, (ImageView) helper.getView(R.id.im_qd_gift));
                helper.setText(R.id.tv_week, StringResolver.resolve(""));
                helper.setTextColor(R.id.tv_week, Color.parseColor(StringResolver.resolve("")));
                break;
            default:
                break;
        }
    }
}
