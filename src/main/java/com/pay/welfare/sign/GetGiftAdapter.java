/*
 * Fills a gift row with the gift's name, a count line and an image loaded from the gift's picture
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

public class GetGiftAdapter extends BaseQuickAdapter<SignGiftInfo, BaseViewHolder> {

    public GetGiftAdapter() {
        super(R.layout.pay_item_dialog_get_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignGiftInfo s) {
        helper.setText(R.id.tv_gift_name, s.getGiftName());
        // The count is resolved text followed by the number, so a gift number of 3 is appended as
        // "3".
        helper.setText(R.id.tv_gift_num, StringResolver.resolve("") + s.getGiftNum());
        ImageLoader.loadImage(mContext, s.getPicUrl(), (ImageView) helper.getView(R.id.iv_gift));
    }
}
