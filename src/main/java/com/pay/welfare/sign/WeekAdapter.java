/*
 * Draws numbered day cells whose look depends on each day's status. The cell where the item's pos
 * equals its adapter position uses the big number or big signed-icon views, and every other cell
 * uses the small ones. Statuses 0, 1 and 2 show the day number; status 3 hides the numbers and
 * shows a signed icon instead. Any other status changes nothing.
 */
package com.pay.welfare.sign;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.WeekdayBean;
import com.gardalix.StringResolver;

public class WeekAdapter extends BaseQuickAdapter<WeekdayBean, BaseViewHolder> {

    public WeekAdapter() {
        super(R.layout.pay_item_show_week);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekdayBean s) {
        // The label is one-based, so the row at adapter position 0 shows "1" and the row at
        // position 4 shows "5".
        int position = helper.getAdapterPosition() + 1;
        switch (s.getStatus()) {
            case 1:
                helper.setVisible(R.id.iv_signed, false);
                // Exactly one of the big and small number views is shown. If getPos() is 2, the
                // row at adapter position 2 shows the big "3", and every other row shows its small
                // number.
                if (s.getPos() == helper.getAdapterPosition()) {
                    helper.setVisible(R.id.tv_big_weekday, true);
                    helper.setVisible(R.id.tv_weekday, false);
                } else {
                    helper.setVisible(R.id.tv_big_weekday, false);
                    helper.setVisible(R.id.tv_weekday, true);
                }
                // Only status 1 sets this background on both number views. Other statuses keep
                // whatever background the reused views already hold.
                helper.setBackgroundRes(R.id.tv_weekday, R.drawable.pay_weekday_sign);
                helper.setBackgroundRes(R.id.tv_big_weekday, R.drawable.pay_weekday_sign);

                helper.setText(R.id.tv_weekday, "" + position);
                helper.setTextColor(R.id.tv_weekday, Color.parseColor(StringResolver.resolve("")));
                helper.setText(R.id.tv_big_weekday, "" + position);
                helper.setTextColor(R.id.tv_big_weekday, Color.parseColor(StringResolver.resolve("")));
                helper.setVisible(R.id.iv_big_signed, false);
                break;
            case 2:
                helper.setVisible(R.id.iv_signed, false);
                if (s.getPos() == helper.getAdapterPosition()) {
                    helper.setVisible(R.id.tv_big_weekday, true);
                    helper.setVisible(R.id.tv_weekday, false);
                } else {
                    helper.setVisible(R.id.tv_big_weekday, false);
                    helper.setVisible(R.id.tv_weekday, true);
                }

                helper.setText(R.id.tv_weekday, "" + position);
                helper.setTextColor(R.id.tv_weekday, Color.parseColor(StringResolver.resolve("")));
                helper.setText(R.id.tv_big_weekday, "" + position);
                helper.setTextColor(R.id.tv_big_weekday, Color.parseColor(StringResolver.resolve("")));
                helper.setVisible(R.id.iv_big_signed, false);
                break;
            // Both number views are hidden and a single signed icon is shown, big on the pos row
            // and small elsewhere.
            case 3://已签
                //已签到天数显示为签到标志
                if (s.getPos() == helper.getAdapterPosition()) {
                    helper.setVisible(R.id.iv_big_signed, true);
                    helper.setVisible(R.id.iv_signed, false);
                } else {
                    helper.setVisible(R.id.iv_signed, true);
                    helper.setVisible(R.id.iv_big_signed, false);
                }
                helper.setVisible(R.id.tv_weekday, false);
                helper.setVisible(R.id.tv_big_weekday, false);
                break;
            // Visibility is handled the same way as in statuses 1 and 2, but without the status 1
            // background.
            case 0:
                helper.setVisible(R.id.iv_signed, false);
                if (s.getPos() == helper.getAdapterPosition()) {
                    helper.setVisible(R.id.tv_big_weekday, true);
                    helper.setVisible(R.id.tv_weekday, false);
                } else {
                    helper.setVisible(R.id.tv_big_weekday, false);
                    helper.setVisible(R.id.tv_weekday, true);
                }
                helper.setText(R.id.tv_weekday, "" + position);
                helper.setTextColor(R.id.tv_weekday, Color.parseColor(StringResolver.resolve("")));
                helper.setText(R.id.tv_big_weekday, "" + position);
                helper.setTextColor(R.id.tv_big_weekday, Color.parseColor(StringResolver.resolve("")));
                helper.setVisible(R.id.iv_big_signed, false);
                break;
            default:
                break;
        }
    }
}
