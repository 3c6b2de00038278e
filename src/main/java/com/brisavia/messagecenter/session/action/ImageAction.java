/*
 * Turns the photo button into a priced flow. A tap first fetches private-photo price data from
 * MsgApi, then shows a wheel of prices, and the image selector opens only after a price is
 * submitted. mPrivatePhotoPriceData and selectPrice carry state from the dialog to onPicked, which
 * attaches the price and the gold name to the outgoing image message as remote extension.
 * onClick(boolean) skips the price step and opens the selector directly when its flag is true.
 */
package com.brisavia.messagecenter.session.action;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiParams;
import com.ixlavan.base.net.rx.ApiCallback;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.PrivatePhotoPriceData;
import com.brisavia.messagecenter.session.widget.PickerItem;
import com.brisavia.messagecenter.session.widget.WheelView;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAction extends PickImageAction {

    /**
     * This stays null until the first successful fetch and is kept after that, so later images
     * also carry the price extension, including ones picked through onClick(true).
     */
    private PrivatePhotoPriceData mPrivatePhotoPriceData;
    /**
     * Holds the id of the last submitted wheel item; it is 0 until a price is submitted and is not
     * reset after a message is sent.
     */
    private int selectPrice = 0;

    public ImageAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo, false);
    }

    @Override
    public void onClick() {
        getInfo();
    }

    private void getInfo() {
        MsgApi.getPrivatePhotoPrice()
                .compose(ApiParams.transformer())
                .subscribeWith(new ApiCallback<PrivatePhotoPriceData>(null) {
                    // Failures are ignored, so a failed fetch opens neither the dialog nor the
                    // selector, and the user sees nothing.
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }

                    @Override
                    public void handleResult(PrivatePhotoPriceData privatePhotoPriceData) {
                        mPrivatePhotoPriceData = privatePhotoPriceData;
                        // The data is stored before the dialog is built, because showPriceDialog
                        // reads it straight away.
                        showPriceDialog();
                    }
                });
    }

    private void showPriceDialog() {
        // A new dialog is created on each successful fetch; it is final so that both button
        // listeners can cancel it.
        final Dialog mBottomPrizeDialog = new Dialog(getActivity());

        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.msgcenter_prize_dialog_2, null);
        final WheelView wva = (WheelView) layout.findViewById(R.id.prize_picker);

        ((TextView) layout.findViewById(R.id.prize_unit)).setText(mPrivatePhotoPriceData.getGold_name());
        ((TextView) layout.findViewById(R.id.sf_text)).setText(mPrivatePhotoPriceData.getText_a());
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        layout.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
                // The price must be stored before the selector opens, because onPicked reads
                // selectPrice once the image comes back. The id is the price passed to PickerItem
                // when the wheel was filled.
                selectPrice = wva.getSeletedItem().getId();
                showSelectorAfterPrice();
            }
        });

        List<PickerItem> dummy = new ArrayList<PickerItem>();

        for (PrivatePhotoPriceData.PriceData pricedata : mPrivatePhotoPriceData.getPrice_lists()) {
            // Each item takes the price as its id and the name as its label, so the wheel shows
            // names and returns prices.
            dummy.add(new PickerItem(pricedata.getPrice(), pricedata.getName()));

        }

        wva.setOffset(1);
        wva.setItems(dummy);

        mBottomPrizeDialog.setContentView(layout);
        Window window = mBottomPrizeDialog.getWindow();
        // A transparent window background leaves the inflated layout to draw the dialog's visible
        // area.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        // Wrap-content sizing with centre gravity keeps the dialog the size of its layout, in the
        // middle of the screen.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        lp.alpha = 9f;
        window.setAttributes(lp);
        // Tapping outside only cancels the dialog: selectPrice is left unchanged and no selector
        // opens.
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }

    @Override
    public void onClick(boolean pickedGoddess) {
        // A false flag does nothing at all.
        if (pickedGoddess) {
            showSelectorAfterPrice();
        }
    }

    @Override
    protected void onPicked(File file) {
        IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file,
                file.getName());
        Map<String, Object> map = new HashMap<>();
        // The extension is attached only after price data has loaded; otherwise a plain image
        // message is sent.
        if (mPrivatePhotoPriceData != null) {
            map.put(StringResolver.resolve(""), selectPrice);
            map.put(StringResolver.resolve(""), mPrivatePhotoPriceData.getGold_name());
            message.setRemoteExtension(map);
        }
        sendMessage(message);
    }
}
