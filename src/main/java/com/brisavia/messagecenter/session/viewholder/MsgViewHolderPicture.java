/*
 * Renders a picture message in the chat list in one of two forms: a normal thumbnail when the
 * message carries no price, or a blurred, priced preview that the receiver pays to open. Price and
 * unit come from the message's remote extension. A key in the local extension records that the
 * picture was already opened. Tapping an unopened, priced, received picture shows a confirm
 * dialog, and payPrivatePhotoPrice then calls the server. When payment succeeds, onShowPicDo
 * notifies the session peer, sets the local key, saves a tip message and opens the viewer. The
 * fields pic_price and price_unit are shared by binding, click handling and both dialogs.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.ixlavan.base.constant.NetworkErrorCode;
import com.bumptech.glide.request.RequestOptions;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.PayPrivatePhoto;
import com.brisavia.messagecenter.business.session.WatchSnapChatPictureActivity3;
import com.brisavia.messagecenter.util.NavigationHelper;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.constant.DynamicType;
import com.tool.tool.DensityUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.dialog.CommonDialog.AlertDialogBuilder;
import com.melvodex.uikit.dialog.CommonDialog.DialogClickListener;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.alibaba.fastjson.JSONObject;

/**
 * Extends the thumbnail holder so the base class's thumbnail, progress views and rendering handle
 * free pictures; the paid states use the extra views below.
 */
public class MsgViewHolderPicture extends MsgViewHolderThumbBase {


    /**
     * Blurred preview shown for a priced picture that has not been opened yet.
     */
    private ImageView message_item_snap_chat_image;
    /**
     * Overlay that is the only visible content once a priced picture has been opened.
     */
    private ImageView message_item_snap_chat_image_destroy;
    private LinearLayout price_tip_layout;
    private TextView pic_price_text;

    /**
     * Zero means a free picture; any other value selects the paid flow in bindContentView and
     * onItemClick.
     */
    private int pic_price = 0;
    /**
     * Unit text shown after the price in the preview label and the pay prompt.
     */
    private String price_unit = "";


    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * The other content views stay hidden here because bindContentView sets them all to GONE
     * before calling this.
     */
    private void destory_do() {
        message_item_snap_chat_image_destroy.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only after a successful payment; the local key is persisted before navigating so that
     * returning to the list rebinds the item in its opened state.
     */
    private void onShowPicDo(){
        JSONObject params = new JSONObject();
        params.put(StringResolver.resolve(""), this.message.getUuid());
        params.put(StringResolver.resolve(""), pic_price);
        params.put(StringResolver.resolve(""), price_unit);
        // Passing false to setSendToOnlineUserOnly means delivery is not limited to a peer who is
        // currently online.
        sendCustomNotify(this.message.getSessionId(),params,false);

        Map<String, Object> map = new HashMap<>();
        // This map replaces the whole local extension; later checks only test whether the key is
        // present, not its value.
        map.put(StringResolver.resolve(""), 1);
        this.message.setLocalExtension(map);
        // Persists the new local extension so the opened state survives list refreshes and
        // rebinding.
        NIMClient.getService(MsgService.class).updateIMMessage(this.message);

        IMMessage msg = MessageBuilder.createTipMessage(this.message.getSessionId(), this.message.getSessionType());
        msg.setContent(StringResolver.resolve(""));
        msg.setStatus(MsgStatusEnum.success);
        // The true argument asks the SDK to notify its observers, so the tip appears in the open
        // session at once.
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);


        NavigationHelper.toWatchSnapChatPictureActivity2(context, this.message);
    }



    /**
     * Charges pic_price, sent as a string, against the sender's account. Insufficient balance is
     * handled on two paths: a pay error code, or a normal response whose balance status is
     * non-empty. Both paths open the recharge dialog.
     */
    private void payPrivatePhotoPrice() {
        MsgApi.payPrivatePhotoPrice(
                String.valueOf(pic_price),
                message.getFromAccount()
        ).compose(ApiParams.process())
                .subscribe(new ApiCallback<PayPrivatePhoto>(null) {
                    @Override
                    public void handleException(Throwable t, String type, String msg) {
                        // Only the two pay error codes get a reaction; any other error type is
                        // passed over without feedback.
                        if (NetworkErrorCode.NETWORK_ERROR_PAY_NOT_ENOUGH.getType().equals(type)) {
                            //余额不足
                            showRechargeDialog(msg, DynamicType.ORIGIN_BY_PERSONAL, 0);
                        } else if (NetworkErrorCode.NETWORK_ERROR_PAY_WRONG.getType().equals(type)) {
                            //支付失败
                            ToastUtils.showToast(context, msg);
                        }
                    }

                    @Override
                    public void handleResult(PayPrivatePhoto data) {
                        // A non-empty balance status counts as insufficient balance even though
                        // the call succeeded; only an empty one proceeds to show the picture.
                        if (!TextUtils.isEmpty(data.getBalance_status())) {
                            //余额不足
                            showRechargeDialog(StringResolver.resolve(""), DynamicType.ORIGIN_BY_PERSONAL, 0);
                        } else {
                            //支付成功
                            onShowPicDo();
                        }
                    }
                });
    }

    /**
     * Builds the unpaid preview. It loads the thumbnail path first, then the local file path, and
     * falls back to the default drawable when both are empty.
     */
    private void refreshStatus() {
        message_item_snap_chat_image.setVisibility(View.VISIBLE);
        price_tip_layout.setVisibility(View.VISIBLE);

        this.isReceivedMessage();

        // The cast requires the attachment to be a FileAttachment.
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        String path = fileAttachment.getPath();
        String url = fileAttachment.getThumbPath();

        // The format string takes the price first and then the unit, the same argument order used
        // by showTipDialog.
        pic_price_text.setText(String.format(StringResolver.resolve(""),pic_price,price_unit));

        if (!TextUtils.isEmpty(url)) {
            // A blur radius of 25 hides the picture until it is paid for; the placeholder also
            // covers loading and load errors.
            RequestOptions option = new RequestOptions().transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            ImageLoader.loadImageWithOptions(context, url, message_item_snap_chat_image, option);
        } else {
            if (!TextUtils.isEmpty(path)) {
                RequestOptions option = new RequestOptions().transform(new BlurTransformation(25))
                        .placeholder(R.drawable.nim_image_default)
                        .error(R.drawable.nim_image_default);
                ImageLoader.loadImageWithOptions(context, path, message_item_snap_chat_image, option);
            } else {
                message_item_snap_chat_image.setImageResource(R.drawable.nim_image_default);
                //照片未加载出来
                downloadAttachment();


            }
        }

        // The progress cover is shown while the message is still sending or its attachment is
        // transferring.
        if (message.getStatus() == MsgStatusEnum.sending || message.getAttachStatus() == AttachStatusEnum.transferring) {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressCover.setVisibility(View.GONE);
        }
        // The percentage label is refreshed from the adapter's stored progress whether or not the
        // cover is visible.
        progressLabel.setText(StringUtil.getPercentString(getMsgAdapter().getProgress(message)));


    }

    /**
     * Builds a modal recharge prompt from a custom layout. It can only be closed by its three
     * buttons, because both outside touches and back are disabled. Confirm routes to a path
     * resolved by StringResolver, passing the origin type and the position.
     */
    private void showRechargeDialog(String tip, DynamicType type, int position){
        Dialog dialog = new Dialog(context);
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.msgcenter_dialog_knight_balance_out_tip, null);

        TextView tipText = view.findViewById(R.id.tip_text);
        tipText.setText(tip);

        ImageView buttonCancel = view.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        ImageView buttonConfirm = view.findViewById(R.id.button_confirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


                RouteRequest request = Router.request()
                        .path(StringResolver.resolve(""));
                request.addParam(StringResolver.resolve(""), type.getType());
                request.addParam(StringResolver.resolve(""), position);
                request.navigate(context);
            }
        });

        ImageView close_img = view.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Fixes the width at 285dp converted to pixels; the height follows the content.
        lp.width = DensityUtils.dpToPx(context, 285.0F);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
    }


    /**
     * Asks the receiver to confirm paying the formatted price; only the positive button starts
     * payment, and the negative button takes no action.
     */
    @SuppressLint("DefaultLocale")
    private void showTipDialog() {

        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.setMessage(String.format(StringResolver.resolve(""),pic_price,price_unit));
        alertDialogBuilder.setGravity(Gravity.CENTER);
        alertDialogBuilder.setPositiveText(StringResolver.resolve(""));
        alertDialogBuilder.setNegativeText(StringResolver.resolve(""));
        alertDialogBuilder.setListener(new DialogClickListener() {
            @Override
            public void onPosClick() {
                payPrivatePhotoPrice();
            }

            @Override
            public void onNegClick() {

            }
        });
        alertDialogBuilder.create().show();

    }




    /**
     * Holders are recycled, so every content view is hidden and pic_price is reset before one of
     * three states is chosen. With price 0, the base thumbnail is shown. With a nonzero price and
     * the local key present, only the opened overlay is shown. With a nonzero price and no key,
     * the blurred preview is built.
     */
    @Override
    protected void bindContentView() {
        message_item_snap_chat_image_destroy.setVisibility(View.GONE);
        message_item_snap_chat_image.setVisibility(View.GONE);
        price_tip_layout.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
        pic_price = 0;
        Map<String, Object> ext = message.getRemoteExtension();
        if (ext != null && ext.containsKey(StringResolver.resolve(""))) {
            // The cast unboxes the extension value, so the value must be an Integer or the cast
            // throws ClassCastException.
            pic_price = (int) ext.get(StringResolver.resolve(""));
            price_unit = (String) ext.get(StringResolver.resolve(""));
        }

        if (pic_price == 0) {
            thumbnail.setVisibility(View.VISIBLE);
            // Free pictures fall through to the base class's normal thumbnail binding.
            super.bindContentView();
        } else {
            Map<String, Object> local_map = message.getLocalExtension();
            if (local_map != null && local_map.containsKey(StringResolver.resolve(""))) {
                //是否已阅读过的照片
                destory_do();
            } else {
                refreshStatus();
            }
        }


    }

    /**
     * Reads the price from the remote extension as a side effect, though the same layout is
     * returned for free and paid pictures.
     */
    @Override
    protected int getContentResId() {
        Map<String, Object> ext = message.getRemoteExtension();
        if (ext != null && ext.containsKey(StringResolver.resolve(""))) {
            pic_price = (int) ext.get(StringResolver.resolve(""));
            price_unit = (String) ext.get(StringResolver.resolve(""));
        }

        return R.layout.nim_message_item_snapchat;
    }

    /**
     * Looks up the base class's thumbnail and progress fields as well as the paid views in the one
     * layout, and starts everything hidden until bindContentView picks a state.
     */
    @Override
    protected void inflateContentView() {

        thumbnail = (MsgThumbImageView) findViewById(R.id.message_item_thumb_thumbnail);
        progressBar = (ProgressBar) findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = (TextView) view.findViewById(R.id.message_item_thumb_progress_text);

        message_item_snap_chat_image = (ImageView) view.findViewById(R.id.message_item_snap_chat_image);
        price_tip_layout = (LinearLayout) view.findViewById(R.id.price_tip_layout);
        message_item_snap_chat_image_destroy = (ImageView) view.findViewById(R.id.message_item_snap_chat_image_destroy);
        pic_price_text = (TextView) view.findViewById(R.id.pic_price_text);

        message_item_snap_chat_image_destroy.setVisibility(View.GONE);
        message_item_snap_chat_image.setVisibility(View.GONE);
        price_tip_layout.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
    }

    /**
     * There are four outcomes. A free picture opens the standard viewer, and an opened paid
     * picture opens WatchSnapChatPictureActivity3 with 1. An unopened paid picture shows the pay
     * prompt when it was received, while the sender's own copy opens directly without a charge.
     */
    @Override
    protected void onItemClick() {
        if (pic_price == 0) {
            WatchMessagePictureActivity.start(context, message);
        } else {
            Map<String, Object> ext = message.getLocalExtension();
            if (ext != null && ext.containsKey(StringResolver.resolve(""))) {
                WatchSnapChatPictureActivity3.actionStart(context, 1);
            } else {
                if (isReceivedMessage()) {
                    showTipDialog();
                } else {
                    NavigationHelper.toWatchMessagePictureActivity(context, message);
                }
            }

        }

    }


    /**
     * Sends the JSON text as a P2P custom notification to the given session; the callbacks take no
     * action, so the outcome is not acted on.
     */
    public void sendCustomNotify(String target, JSONObject params, boolean isOnline) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(target);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(params.toString());
        notification.setSendToOnlineUserOnly(isOnline);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // 使用全尺寸地址作为缩略图地址
        return path;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    /**
     * Both sides return 0 as the bubble background resource.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
