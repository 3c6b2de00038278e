/*
 * Binds each SignGiftBean to a row of the pay_item_sign_in layout, showing its title and a sign-in
 * control whose look depends on the item's status. Each bind first puts the row into a default
 * text-label state, and then the status switch adjusts it. Clicks on the text label and on the
 * image button are reported through the adapter's child-click listener.
 */
package com.pay.welfare.sign;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.SignGiftBean;
import com.tool.tool.ImageLoader;

public class SignGiftAdapter extends BaseQuickAdapter<SignGiftBean, BaseViewHolder> {

    public SignGiftAdapter() {
        super(R.layout.pay_item_sign_in);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftBean item) {
        helper.setText(R.id.tv_week, item.getTitle());
        helper.addOnClickListener(R.id.tv_sign_in);
        helper.addOnClickListener(R.id.iv_sign_in);
        // Rows are recycled, so every view whose visibility case 1 changes is reset here first;
        // without this, a row once bound with status 1 would keep showing the image button after
        // being rebound to another status.
        helper.getView(R.id.tv_sign_in).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_sign_in).setVisibility(View.GONE);
        helper.getView(R.id.im_qd_gift).setVisibility(View.VISIBLE);
        helper.getView(R.id.im_qd_gift_gif).setVisibility(View.GONE);
        ImageLoader.loadResourceImage(mContext, R.mipmap.pay_ic_qd_gift, (ImageView) helper.getView(R.id.im_qd_gift));
        // Statuses 0, 2 and 3 keep the text label and differ only in background drawable, text and
        // colour. Status 1 hides the label, shows the image button and swaps the static gift image
        // for the second gift image. Any other status matches no case, so only the defaults set
        // above apply to it.
        switch (item.getStatus()) {
            case 0:
                helper.setText(R.id.tv_sign_in, StringResolver.resolve(""));
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_waite_sign);
                helper.setTextColor(R.id.tv_sign_in, Color.parseColor(StringResolver.resolve("")));


                break;
            case 1:
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_immediately_sign_in_bg);
                ImageLoader.loadResourceImage(mContext, R.mipmap.pay_qd_gift, (ImageView) helper.getView(R.id.im_qd_gift_gif));
                helper.setText(R.id.tv_sign_in, StringResolver.resolve(""));
                helper.setTextColor(R.id.tv_sign_in, Color.parseColor(StringResolver.resolve("")));
                helper.getView(R.id.iv_sign_in).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_sign_in).setVisibility(View.GONE);
                helper.getView(R.id.im_qd_gift).setVisibility(View.GONE);
                helper.getView(R.id.im_qd_gift_gif).setVisibility(View.VISIBLE);
                ImageLoader.loadResourceImage(mContext, R.mipmap.pay_qd_bt, (ImageView) helper.getView(R.id.iv_sign_in));
                break;
            case 2:
                helper.setText(R.id.tv_sign_in, StringResolver.resolve(""));
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_retroactive);
                helper.setTextColor(R.id.tv_sign_in, Color.parseColor(StringResolver.resolve("")));

                break;
            case 3:
                helper.setText(R.id.tv_sign_in, StringResolver.resolve(""));
                helper.setBackgroundRes(R.id.tv_sign_in, R.drawable.pay_signed);
                helper.setTextColor(R.id.tv_sign_in, Color.parseColor(StringResolver.resolve("")));
                break;
        }
    }
}
