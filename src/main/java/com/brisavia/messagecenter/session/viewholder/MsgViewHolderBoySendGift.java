/*
 * Renders a gift message: a gift image, a line whose text depends on whether the message was
 * received or sent, a line with the gift name and count, and an optional lucky-income line.
 * inflateContentView finds the four views once; bindContentView reads the BoySendGiftAttachment
 * and fills them for each bound message. Taps on the row do nothing and no receipt is shown.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.session.attachment.BoySendGiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.tool.tool.ImageLoader;

public class MsgViewHolderBoySendGift extends MsgViewHolderBase {

    private ImageView gift_images;
    private TextView tip_text;
    private TextView tip_text2;
    private TextView mTvLuckGiftIncome;

    public MsgViewHolderBoySendGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        gift_images =  (ImageView) view.findViewById(R.id.gift_images);
        tip_text =  (TextView) view.findViewById(R.id.tip_text);
        tip_text2 =  (TextView) view.findViewById(R.id.tip_text2);
        mTvLuckGiftIncome = (TextView) view.findViewById(R.id.tv_luck_gift_income);
    }

    @Override
    protected void bindContentView() {

        if(message.getAttachment() == null) {
            return;
        }

        // The cast has no instanceof check, so any other attachment type throws
        // ClassCastException.
        BoySendGiftAttachment ic = (BoySendGiftAttachment) message.getAttachment();
        String gift_images = ic.getGift_images();
        String gift_name = ic.getGift_name();
        int gift_num = ic.getGift_num();
        String lucky_get = ic.getLucky_get();
        // Visibility is set in both branches because the holder is recycled; TextUtils.isEmpty
        // treats null and "" alike, so either hides the line.
        if(!TextUtils.isEmpty(lucky_get)){
            mTvLuckGiftIncome.setVisibility(View.VISIBLE);
            mTvLuckGiftIncome.setText(lucky_get);
        }else{
            mTvLuckGiftIncome.setVisibility(View.GONE);
        }
        String gift_price_text = ic.getGift_price_text();
        // Received and sent messages get different first-line labels.
        if(this.isReceivedMessage()) {
            tip_text.setText(StringResolver.resolve(""));
        } else {
            tip_text.setText(StringResolver.resolve(""));
        }
        // The count is appended as a decimal int, e.g. name "Rose" and count 3 give resolved
        // prefix + "Rose" + resolved separator + "3".
        tip_text2.setText(StringResolver.resolve("")+gift_name+StringResolver.resolve("")+gift_num);
        // The local String gift_images holds the image URL and hides the field of the same name,
        // so this.gift_images is needed to reach the ImageView target.
        ImageLoader.loadImage(context,gift_images,this.gift_images);
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_send_gift;
    }

    @Override
    protected void onItemClick() {

    }


}
