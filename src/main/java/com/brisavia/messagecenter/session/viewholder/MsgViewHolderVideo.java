/*
 * Binds a video chat message whose remote extension may carry a price, choosing between a free
 * path and a paid, view-once path. Each bind reads price and unit from the remote extension, then
 * shows one of three states: the ordinary thumbnail with duration through the base thumb holder, a
 * blurred preview with price and duration, or a destroyed overlay once the local extension holds
 * the viewed marker. Tapping a priced received video opens a confirmation dialog whose positive
 * button calls the pay API. A successful charge notifies the peer, marks the message locally, adds
 * a local tip message and opens the player, while insufficient balance opens a recharge dialog
 * that routes elsewhere.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.error.ErrorCode;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.UserUnlockState;
import com.bumptech.glide.request.RequestOptions;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.PayPrivateVideo;
import com.brisavia.messagecenter.business.session.WatchSnapChatPictureActivity3;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.constant.DynamicType;
import com.tool.tool.DensityUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.dialog.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.alibaba.fastjson.JSONObject;

/**
 * 视频消息
 */
public class MsgViewHolderVideo extends MsgViewHolderThumbBase {
    /**
     * Price read from the remote extension; 0 selects the free path in bindContentView and
     * onItemClick. As a holder field it keeps the last value written by getContentResId or
     * bindContentView.
     */
    private int video_price = 0;
    /**
     * 0不用管这个值
     */
    private String price_unit = "";

    /**
     * Price label on the blurred preview, hidden whenever video_price is 0.
     */
    private TextView pic_price_text;
    /**
     * Duration label, filled both by the free branch and by refreshStatus.
     */
    private TextView time_text;

    public MsgViewHolderVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    //阅后即焚功能
    private ImageView message_item_snap_chat_image;
    //阅后即焚功能
    private ImageView message_item_snap_chat_image_destroy;
    /**
     * Overlay holding the price and duration; hidden in inflateContentView and shown again by the
     * free branch and by refreshStatus.
     */
    private FrameLayout price_tip_layout;

    /**
     * Only reveals the destroyed overlay; the preview, price layout and thumbnail keep their
     * current visibility, which after inflateContentView is hidden.
     */
    private void destory_do() {
        message_item_snap_chat_image_destroy.setVisibility(View.VISIBLE);
    }

    //上传一个自定义消息
    private void onShowVideoDo() {
        // Payload for the peer carrying this message's uuid, the price and the unit, sent as a
        // custom notification to the session account.
        JSONObject demo = new JSONObject();
        demo.put(StringResolver.resolve(""), message.getUuid());
        demo.put(StringResolver.resolve(""), video_price);
        demo.put(StringResolver.resolve(""), price_unit);
        sendCustomNotify(message.getSessionId(), demo, false);
        // Replaces the whole local extension with a one-entry map whose value is 1 and persists it
        // with updateIMMessage; later binds and taps check the local extension for their key to
        // choose the destroyed branch.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(StringResolver.resolve(""), 1);
        message.setLocalExtension(map);
        NIMClient.getService(MsgService.class).updateIMMessage(message);
        // Tip message in the same session, marked success and saved locally rather than sent; the
        // true flag asks the SDK to notify message observers so the list can show it.
        IMMessage msgg = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
        msgg.setContent(StringResolver.resolve(""));
        msgg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msgg, true);
        // The player opens only after the notification, the marker and the tip have all been
        // issued.
        WatchVideoActivity.start(context, message);
    }

    /**
     * Charges video_price, passed as a string, against the message sender's account, with the
     * stream passed through UserUnlockState.process() before subscribing.
     */
    private void payPrivateVideoPrice() {
        MsgApi.payPrivateVideoPrice(String.valueOf(video_price), message.getFromAccount())
                .compose(UserUnlockState.process())
                .subscribe(new ApiCallback<PayPrivateVideo>(null) {
                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        // Here message is the error text parameter, not the IM message field. Only
                        // the not-enough and wrong-payment codes react; any other code is dropped
                        // without feedback.
                        if (ErrorCode.NETWORK_ERROR_PAY_NOT_ENOUGH.getType().equals(code)) {
                            showRechargeDialog(message, DynamicType.ORIGIN_BY_PERSONAL, 0);
                        } else if (ErrorCode.NETWORK_ERROR_PAY_WRONG.getType().equals(code)) {
                            ToastUtils.showToast(context, message);
                        }
                    }

                    @Override
                    public void handleResult(PayPrivateVideo result) {
                        // An empty balance_status counts as a successful charge and unlocks the
                        // video; any non-empty value leads to the recharge dialog instead.
                        if (TextUtils.isEmpty(result.getBalance_status())) {
                            onShowVideoDo();
                        } else {
                            showRechargeDialog(StringResolver.resolve(""), DynamicType.ORIGIN_BY_PERSONAL, 0);
                        }
                    }
                });
    }

    /**
     * Paid, not-yet-viewed state: shows the preview and the price layout, fills the labels, loads
     * a blurred image and mirrors the transfer progress.
     */
    private void refreshStatus() {
        message_item_snap_chat_image.setVisibility(View.VISIBLE);
        price_tip_layout.setVisibility(View.VISIBLE);
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        String path = attachment.getPath();
        String thumbPth = attachment.getThumbPath();
        // The attachment duration is in milliseconds and is cast to whole seconds before
        // formatting; for example 65000 ms becomes 65 seconds.
        int duration = (int) TimeUtil.getSecondsByMilliseconds(attachment.getDuration());
        // The resolved pattern takes the integer price first and the unit string second, e.g. 50
        // and the stored unit.
        pic_price_text.setText(String.format(StringResolver.resolve(""), video_price, price_unit));
        time_text.setText(TimeUtil.secToTime(duration));
        // A blur radius of 25 hides the content before payment. The thumbnail path is preferred,
        // then the source file path.
        if (!TextUtils.isEmpty(thumbPth)) {
            RequestOptions options = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default) // 设置占位图
                    .error(R.drawable.nim_image_default); // 设置错误图
            ImageLoader.loadImageWithOptions(context, thumbPth, message_item_snap_chat_image, options);
        } else if (!TextUtils.isEmpty(path)) {
            RequestOptions options = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default) // 设置占位图
                    .error(R.drawable.nim_image_default); // 设置错误图
            ImageLoader.loadImageWithOptions(context, path, message_item_snap_chat_image, options);
        } else {
            // path为空，则下载附件
            message_item_snap_chat_image.setImageResource(R.drawable.nim_image_default);
            // With neither file available locally, shows the placeholder and asks the base holder
            // to download the attachment.
            downloadAttachment();
        }
        // Cover and bar appear while sending or transferring; otherwise only the cover is hidden
        // and the bar keeps its visibility.
        if (message.getStatus() == MsgStatusEnum.sending || message.getAttachStatus() == AttachStatusEnum.transferring) {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressCover.setVisibility(View.GONE);
        }
        // The percentage label is set from the adapter's progress in every state, not just during
        // transfer.
        progressLabel.setText(StringUtil.getPercentString(getMsgAdapter().getProgress(message)));
    }

    /**
     * The message parameter shadows the IM message field and is the text to show. Every caller
     * passes ORIGIN_BY_PERSONAL and 0, which the confirm button forwards as route parameters.
     */
    private void showRechargeDialog(String message, DynamicType origin, int originId) {
        Dialog tipDialog = new Dialog(context);
        RelativeLayout rl_content = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.msgcenter_dialog_knight_balance_out_tip, null);
        TextView tipText = rl_content.findViewById(R.id.tip_text);
        tipText.setText(message);
        rl_content.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        rl_content.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // The dialog is dismissed first, then the route is built with the origin type and
                // id and navigated from the holder's context.
                RouteRequest routeRequest = Router.getInstance().create(StringResolver.resolve(""));
                routeRequest.put(StringResolver.resolve(""), origin.getType());
                routeRequest.put(StringResolver.resolve(""), originId);
                routeRequest.navigate(context);
            }
        });
        rl_content.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setContentView(rl_content);
        // A transparent background lets the layout draw its own shape; the width is fixed at 285
        // dp converted to pixels and the height wraps the content.
        Window window = tipDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DensityUtils.dpToPx(context, 285.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Neither back nor an outside tap closes it, so one of the three buttons must be pressed.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

    /**
     * Confirmation showing price and unit; only the positive button starts payment, and the
     * negative button does nothing beyond closing.
     */
    private void showTipDialog() {
        DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(context);
        builder.setMessage(String.format(StringResolver.resolve(""), video_price, price_unit));
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveText(StringResolver.resolve(""));
        builder.setNegativeText(StringResolver.resolve(""));
        builder.setListener(new DialogHelper.DialogClickListener() {
            @Override
            public void onPosClick() {
                payPrivateVideoPrice();
            }

            @Override
            public void onNegClick() {
            }
        });
        builder.create().show();
    }

    /**
     * Chooses the item state from price and local marker. Free videos use the base thumb binding;
     * priced ones show either the destroyed overlay or the blurred preview.
     */
    @Override
    protected void bindContentView() {
        Map<String, Object> map = message.getRemoteExtension();
        if (map != null) {
            // Price and unit are read only when the resolved key is present; otherwise video_price
            // keeps its prior value in this holder.
            if (map.containsKey(StringResolver.resolve(""))) {
                video_price = (int) map.get(StringResolver.resolve(""));
                price_unit = (String) map.get(StringResolver.resolve(""));
            }
        }
        if (video_price == 0) {
            pic_price_text.setVisibility(View.GONE);
        } else {
            pic_price_text.setVisibility(View.VISIBLE);
        }
        // Free branch: shows the thumbnail and the duration, then lets the base class load the
        // image and progress.
        if (video_price == 0) {
            thumbnail.setVisibility(View.VISIBLE);
            price_tip_layout.setVisibility(View.VISIBLE);
            VideoAttachment fileAttachment = (VideoAttachment) message.getAttachment();
            int duration = (int) TimeUtil.getSecondsByMilliseconds(fileAttachment.getDuration());
            time_text.setText(TimeUtil.secToTime(duration));
            super.bindContentView();
        } else {
            // Priced branch: a key in the local extension means already viewed, so only the
            // destroyed overlay is shown.
            Map<String, Object> localMap = message.getLocalExtension();
            //是否被销毁
            if (localMap != null && localMap.containsKey(StringResolver.resolve(""))) {
                //被销毁了
                destory_do();
            } else {
                refreshStatus();
            }
        }
    }


    /**
     * Repeats the same price parsing as bindContentView; the returned layout is the same for free
     * and paid videos.
     */
    @Override
    protected int getContentResId() {
        Map<String, Object> map = message.getRemoteExtension();
        if (map != null) {
            if (map.containsKey(StringResolver.resolve(""))) {
                video_price = (int) map.get(StringResolver.resolve(""));
                price_unit = (String) map.get(StringResolver.resolve(""));
            }
        }
        return R.layout.nim_message_item_video;
    }

    /**
     * Looks up the base holder's thumbnail and progress views plus this layout's overlay views,
     * then hides the four optional views so each bind branch turns on only what it needs.
     */
    @Override
    protected void inflateContentView() {
        // 内容容器
        thumbnail = (MsgThumbImageView) findViewById(R.id.message_item_thumb_thumbnail);

        // 进度条
        progressBar = (ProgressBar) findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = (TextView) findViewById(R.id.message_item_thumb_progress_text);
        message_item_snap_chat_image = view.findViewById(R.id.message_item_snap_chat_image);
        price_tip_layout = view.findViewById(R.id.price_tip_layout);
        message_item_snap_chat_image_destroy = view.findViewById(R.id.message_item_snap_chat_image_destroy);
        pic_price_text = view.findViewById(R.id.pic_price_text);
        time_text = view.findViewById(R.id.time_text);
        message_item_snap_chat_image_destroy.setVisibility(View.GONE);
        message_item_snap_chat_image.setVisibility(View.GONE);
        price_tip_layout.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
    }

    /**
     * Free videos open the player directly. Priced ones open the destroyed screen if already
     * viewed, ask for payment if received, and otherwise open the player for the sender's own
     * copy.
     */
    @Override
    protected void onItemClick() {
        if (video_price == 0) {
            WatchVideoActivity.start(context, message);
        } else {
            Map<String, Object> localMap = message.getLocalExtension();
            //是否被销毁
            if (localMap != null && localMap.containsKey(StringResolver.resolve(""))) {
                //被销毁了
                WatchSnapChatPictureActivity3.actionStart(context, 2);
            } else if (isReceivedMessage()) {
                showTipDialog();
            } else {
                WatchVideoActivity.start(context, message);
            }
        }
    }

    /**
     * Session type is fixed to P2P and the JSON is sent as its string form; all three callbacks
     * are empty, so a failed send is not reported.
     */
    public void sendCustomNotify(String sessionId, JSONObject demo, boolean sendToOnlineUserOnly) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(demo.toString());
        notification.setSendToOnlineUserOnly(sendToOnlineUserOnly);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void v) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * 从附件原图生成缩略图
     *
     * @param sourcePath 附件原图地址
     * @return 生成成功时返回缩略图地址，否则返回null
     */
    @Override
    protected String thumbFromSourceFile(String sourcePath) {
        // Writes the extracted frame to the attachment's save path and returns that path, or null
        // when extraction fails.
        String thumbPath = ((VideoAttachment) message.getAttachment()).getThumbPathForSave();
        return BitmapDecoder.extractThumbnail(sourcePath, thumbPath) ? thumbPath : null;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}
