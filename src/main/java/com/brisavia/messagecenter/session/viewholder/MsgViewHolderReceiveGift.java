/*
 * Renders a gift message from its ReceiveGiftAttachment, showing the gift image plus a line with
 * the gift name and count whose wording depends on message direction. Tapping a received gift
 * fetches the gift's details from the server and shows them in a dialog. The holder keeps the
 * dialog it last created so that a repeat tap dismisses the old one before showing the new one.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.OneGiftData;
import com.brisavia.messagecenter.common.gift.receive.ReceiveQuestGiftInfoDialog;
import com.brisavia.messagecenter.session.attachment.ReceiveGiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.tool.tool.ImageLoader;

public class MsgViewHolderReceiveGift extends MsgViewHolderBase {


    private ImageView gift_images;
    private TextView tip_text,tip_text2;
    /**
     * Latest details dialog; kept so a new result replaces it instead of stacking a second dialog.
     */
    private ReceiveQuestGiftInfoDialog mReceiveQuestGiftInfoDialog;

    public MsgViewHolderReceiveGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    /**
     * Requests details for the gift id and count. On a result it dismisses any previous dialog and
     * creates a new one from the sender's account and the data; errors are ignored.
     */
    private void getInfo(int gift_id, int num) {
        MsgApi.getGiftInfo(
                gift_id,
                num
        ).compose(ApiParams.process())
                .subscribe(new ApiCallback<OneGiftData>(null) {
                    @Override
                    public void handleResult(OneGiftData data) {
                        if (mReceiveQuestGiftInfoDialog != null) {
                            mReceiveQuestGiftInfoDialog.dismiss();
                        }
                        mReceiveQuestGiftInfoDialog = ReceiveQuestGiftInfoDialog.getInstance(message.getFromAccount(),data);
                        // Showing needs the support fragment manager, so outside a
                        // FragmentActivity the dialog is created but never shown.
                        if(context instanceof FragmentActivity){
                            FragmentActivity activity = (FragmentActivity) context;
                            mReceiveQuestGiftInfoDialog.show(activity.getSupportFragmentManager(), ReceiveQuestGiftInfoDialog.class.getSimpleName());
                        }
                    }

                    @Override
                    public void handleException(Throwable t, String type, String msg) {
                    }
                });
    }


    @Override
    protected void bindContentView() {
        // A message without an attachment leaves the views as they are.
        if(message.getAttachment()==null){
            return;
        }
        // The cast throws ClassCastException if any other attachment type reaches this holder.
        ReceiveGiftAttachment qButton_attachment = (ReceiveGiftAttachment) message.getAttachment();

        String gift_images = qButton_attachment.getGift_images();
        int gift_num = qButton_attachment.getGift_num();
        String gift_name = qButton_attachment.getGift_name();


        // Both branches build prefix + name + middle + count, for example a gift named Rose with
        // count 3 gives prefix + "Rose" + middle + "3"; only the resolved strings differ by
        // direction.
        if (this.isReceivedMessage()) {
            tip_text.setText(StringResolver.resolve("")+gift_name+StringResolver.resolve("")+gift_num);
            tip_text2.setText(StringResolver.resolve(""));
        } else {
            tip_text.setText(StringResolver.resolve("")+gift_name+StringResolver.resolve("")+gift_num);
            tip_text2.setText(StringResolver.resolve(""));
        }

        // this.gift_images is the ImageView field; the local String of the same name holds the
        // image address.
        ImageLoader.loadImage(context,
                gift_images,
                this.gift_images);

    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_receive_gift;
    }

    @Override
    protected void inflateContentView() {
        gift_images = (ImageView) view.findViewById(R.id.gift_images);
        tip_text = (TextView) view.findViewById(R.id.tip_text);
        tip_text2 = (TextView) view.findViewById(R.id.tip_text2);
    }

    /**
     * Only received gifts react to a tap; taps on sent gifts do nothing.
     */
    @Override
    protected void onItemClick() {
        ReceiveGiftAttachment qButton_attachment = (ReceiveGiftAttachment) message.getAttachment();

        int gift_id = qButton_attachment.getGift_id();
        int gift_num = qButton_attachment.getGift_num();

        if (this.isReceivedMessage()) {
            //获取礼物的信息,弹窗显示
            getInfo(gift_id, gift_num);
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
