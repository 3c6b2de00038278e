/*
 * Fills a sign-in gift row with the gift's name, a count line and an image loaded from its picture
 * URL.
 */
package com.pay.welfare.sign;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.SignGiftInfo;
import com.gardalix.StringResolver;
import com.tool.tool.ImageLoader;

public class SignGiftAdapter2 extends BaseQuickAdapter<SignGiftInfo, BaseViewHolder> {
    public SignGiftAdapter2() {
        super(R.layout.pay_item_dialog_sign_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftInfo signGiftInfo) {
        helper.setText(R.id.tv_gift_name, signGiftInfo.getGiftName());
        // Resolved text is prefixed to the gift number, so a count of 5 is appended as "5".
        helper.setText(R.id.tv_gift_num, StringResolver.resolve("") + signGiftInfo.getGiftNum());
        ImageLoader.loadImage(mContext, signGiftInfo.getPicUrl(), (ImageView) helper.getView(R.id.iv_gift));
    }
}
