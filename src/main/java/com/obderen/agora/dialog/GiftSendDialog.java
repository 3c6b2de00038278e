/*
 * Shows a centered dialog with a transparent background for one medal: its price, name, avatar,
 * icon and optional requirement text. The bottom button is set up from the canSend flag and the
 * medal status; when it is clickable it calls sendGift. sendGift posts the request through MsgApi
 * and acts on the response code: 200 shows the server message and dismisses, 120011 opens a
 * confirmation dialog that routes on confirm, and 120010 routes directly. The sending field is
 * shared by the click path and the response callbacks, so only one request can be pending at a
 * time.
 */
package com.obderen.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderen.agora.R;
import com.obderen.agora.bean.MedalInfo;
import com.gardalix.StringResolver;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.resp.SendGiftResp;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.constant.DynamicType;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.dialog.AlertDialogs;
import com.ixlavan.base.helpers.ResourceStrings;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class GiftSendDialog extends Dialog {
    private Context context;
    private MedalInfo medalInfo;
    /**
     * When true the button always sends; when false the medal status decides whether it sends or
     * only shows text.
     */
    private boolean canSend;
    /**
     * Forwarded unchanged to sendGift as the room of the request.
     */
    private String roomId;

    public GiftSendDialog(Context context, MedalInfo medalInfo, boolean canSend, String roomId) {
        super(context);
        this.context = context;
        this.medalInfo = medalInfo;
        this.canSend = canSend;
        this.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root's own layout attributes are not applied; the window
        // sizing below gives the dialog its size instead.
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.agora_dialog_liveroom_media_show, null);

        TextView btnOk = rl.findViewById(R.id.tv_btn_ok);
        TextView tvPrice = rl.findViewById(R.id.tv_price);
        TextView tvName = rl.findViewById(R.id.tv_name);
        TextView tvTips = rl.findViewById(R.id.tv_tips);//勋章点亮需求
        ImageView ivAvatar = rl.findViewById(R.id.iv_avatar);
        ImageView ivMediaIcon = rl.findViewById(R.id.iv_media_icon);

        // The window background is made transparent so only the layout's own background shows, and
        // the window wraps the content and sits centered.
        setContentView(rl);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // With no medal the dialog still shows the bare layout, and the button gets no text or
        // listener.
        if (medalInfo == null) {
            return;
        }

        tvPrice.setText(medalInfo.getGift_price());
        tvName.setText(medalInfo.getGift_name());
        ImageLoader.loadImage(context, medalInfo.getUser_avatar(), ivAvatar);
        ImageLoader.loadImage(context, medalInfo.getGift_icon(), ivMediaIcon);

        // INVISIBLE rather than GONE keeps the tips row's space, so the layout does not shift when
        // there is no requirement text.
        if (TextUtils.isEmpty(medalInfo.getSend_require_content())) {
            tvTips.setVisibility(View.INVISIBLE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(medalInfo.getSend_require_content());
        }

        //设置底下按钮
        if (canSend) {
            //显示按钮，并设置点击赠送
            btnOk.setText(StringResolver.resolve(""));
            // Each tap passes 0 as gift_id, the medal's gift id as gift_code, the room id and true
            // for isFromLiveList.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGift(0, medalInfo.getGift_id(), roomId, StringResolver.resolve(""), true);
                }
            });
        } else {
            // The emptiness check runs first, so a null status never reaches equals; only a status
            // equal to the resolved value gets a clickable button.
            if (!TextUtils.isEmpty(medalInfo.getStatus()) && medalInfo.getStatus().equals(StringResolver.resolve(""))) {
                btnOk.setText(StringResolver.resolve(""));
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点亮
                        sendGift(0, medalInfo.getGift_id(), roomId, StringResolver.resolve(""), true);
                    }
                });
            } else {
                // Any other status leaves the button as plain text with no listener, and removing
                // the background stops it from looking tappable.
                btnOk.setText(StringResolver.resolve(""));
                btnOk.setBackground(null);
            }
        }
    }

    /**
     * Set just before a request starts and cleared in onNext or onError, so taps made while a
     * response is pending cannot start a second request.
     */
    private boolean sending;

    /**
     * 发送勋章
     */
    public void sendGift(int gift_id, int gift_code, String roomId, String toUserId, boolean isFromLiveList) {
        // While a request is pending, further taps only show a toast and return.
        if (sending) {
            ToastUtils.showToast(context, StringResolver.resolve(""));
            return;
        }
        sending = true;
        MsgApi.postSendGift(gift_id, gift_code, roomId, toUserId, isFromLiveList)
                .subscribe(new Observer<BaseNewRespBean<SendGiftResp>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean<SendGiftResp> p) {
                        sending = false;
                        // A 200 code shows the server's own message and closes this dialog; every
                        // other code leaves it open.
                        if (p.getCode() == 200) {
                            ToastUtils.showToast(context, p.getMessage());
                            dismiss();
                        } else if (p.getCode() == 120011) {
                            AlertDialogs.AlertDialogBuilder builder = new AlertDialogs.AlertDialogBuilder(context);
                            builder.setTitle(StringResolver.resolve(""));
                            // The message has three parts, with the user unit from ResourceStrings
                            // in the middle.
                            builder.setMessage(StringResolver.resolve("") + ResourceStrings.getInstance().getUserUnit() + StringResolver.resolve(""));
                            builder.setGravity(Gravity.CENTER);
                            builder.setPosText(StringResolver.resolve(""));
                            builder.setNegText(StringResolver.resolve(""));
                            builder.setListener(new AlertDialogs.DialogClickListener() {
                                @Override
                                public void onPosClick() {
                                    RouteRequest rr = Router.getInstance().build(StringResolver.resolve(""));
                                    // The origin type follows isFromLiveList: true gives
                                    // ORIGIN_BY_LiveList and false gives ORIGIN_BY_MESSAGE. Both
                                    // callers in this class pass true.
                                    rr.putInt(StringResolver.resolve(""), isFromLiveList ? DynamicType.ORIGIN_BY_LiveList.getType() : DynamicType.ORIGIN_BY_MESSAGE.getType());
                                    rr.putInt(StringResolver.resolve(""), 0);
                                    rr.navigate(context);
                                }

                                @Override
                                public void onNegClick() {

                                }
                            });
                            builder.create().show();
                        } else if (p.getCode() == 120010) {
                            // Unlike 120011, this code routes at once with no confirmation and no
                            // extras, and the dialog stays open.
                            RouteRequest rr = Router.getInstance().build(StringResolver.resolve(""));
                            rr.navigate(context);
                        }

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // A failed request only clears the flag and logs, with no toast, so the
                        // user can tap again.
                        sending = false;
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
