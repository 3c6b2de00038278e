/*
 * Shows an incoming PK invitation with the inviter's avatar and name, accept and reject buttons,
 * and a 10-second countdown. The accept button sends response 1, the reject button sends 2, and if
 * the countdown runs out a response is sent automatically. sendResponse posts the chosen code for
 * process.pkId. On success it cancels the timer and closes the page. On failure it shows a balance
 * dialog, opens first recharge, or shows a toast, depending on the error code. The shared
 * countDownTimer field is what lets both the timer and the network callback stop the countdown.
 */
package com.obderen.agora.business.live.liveroom.pk.view;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.ixlavan.base.path.NetworkTask;
import com.tool.tool.ImageLoader;

/**
 * Reads all invitation data from process.pkMessage, so that message must be set before initViews
 * runs.
 */
public class PkAcceptView extends PkPanel<PKArenaActivity> {
    private Button acceptButton;
    private LinearLayout rejectButton;
    /**
     * Package-private and not final because the timer's own onFinish and sendResponse's success
     * callback both read it to cancel it.
     */
    CountDownTimer countDownTimer;

    public PkAcceptView(PKArenaActivity viewDelegate, ViewGroup parent) {
        super(viewDelegate, parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_pk_layout_pk_accept;
    }

    @Override
    protected void initViews() {
        acceptButton = group.findViewById(R.id.btn_accept_pk);
        rejectButton = group.findViewById(R.id.btn_reject_pk);
        ImageView avatarView = group.findViewById(R.id.civ_pk_accept_avatar);
        TextView ivNick = group.findViewById(R.id.tv_pk_accept_nickname);
        TextView tvWaitTips = group.findViewById(R.id.tv_wait_dialog_title);
        final TextView rejectCoin = group.findViewById(R.id.tv_reject_price);
        // For match_type 4 the nickname label gets resolved text chosen by same_level instead of
        // the inviter's nickname.
        if (process.pkMessage.getMatch_type() == 4) {
            tvWaitTips.setText(StringResolver.resolve(""));
            if (process.pkMessage.getSame_level() == 1) {
                ivNick.setText(StringResolver.resolve(""));
            } else {
                ivNick.setText(StringResolver.resolve(""));
            }
        } else {
            ivNick.setText(process.pkMessage.getNickname());
        }

        ImageLoader.loadImage(process, process.pkMessage.getAvatar(), avatarView);
        // Runs for 10000 ms and ticks every 1000 ms. onTick gets the remaining milliseconds, so l
        // / 1000 shows whole seconds; for example, 7400 ms displays 7.
        countDownTimer =new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                acceptButton.setText(StringResolver.resolve("") + l / 1000+ StringResolver.resolve(""));
            }

            @Override
            public void onFinish() {
                // The activity is finished first, and only then is the automatic response sent.
                process.finish();
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                // Timeout policy: if match_type is 4 and refuse_switch is 1, it auto-sends 1, the
                // same code as accept. Every other case auto-sends 2, the same code as reject.
                if (process.pkMessage.getMatch_type() == 4 && process.pkMessage.getRefuse_switch() == 1) {
                    sendResponse(1);
                } else {
                    sendResponse(2);
                }
            }
        };
        countDownTimer.start();
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResponse(1);
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResponse(2);
            }
        });

        // The reject price label is visible only when refuse_switch is 1 and refuse_fee is
        // nonzero. If free refusals remain, it shows their count; otherwise it shows the fee
        // followed by the user's currency unit.
        if (process.pkMessage.getRefuse_switch() == 1 && process.pkMessage.getRefuse_fee() != 0) {
            rejectCoin.setVisibility(View.VISIBLE);
            if (process.pkMessage.getRefuse_free_times() > 0){
                rejectCoin.setText(StringResolver.resolve("") + process.pkMessage.getRefuse_free_times() + StringResolver.resolve(""));
            }else {
                rejectCoin.setText(StringResolver.resolve("") + process.pkMessage.getRefuse_fee() + ResourceStrings.getInstance().getUserUnit() + StringResolver.resolve(""));
            }
        } else {
            rejectCoin.setVisibility(View.GONE);
        }
        // Called with false once the panel is built, while the invitation is still pending.
        process.setMoveToBackEnabled(false);
    }

    /**
     * type is 1 from the accept button, 2 from the reject button, and either value from the
     * timeout. Both toast hooks return false, so errors are not toasted automatically and
     * handleException alone decides what the user sees.
     */
    public void sendResponse(int type) {
        BannerApi.respondPkInvite(process.pkId,type)
                .compose(ApiParams.transformer())
                .subscribeWith(new ApiCallback<Void>(process, process.getCompositeDisposable()) {
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleResult(Void result) {
                        // Stopping the timer here keeps onFinish from later sending a second,
                        // automatic response after this one has succeeded.
                        if(countDownTimer!=null){
                            countDownTimer.cancel();
                        }
                        process.closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String extra) {
                        // When the balance is not enough, a dialog appears only if extra is
                        // non-empty; otherwise nothing is shown. Any unrecognised error code
                        // toasts extra.
                        if (NetworkTask.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(errorCode)) {
                            if (!TextUtils.isEmpty(extra)) {
                                process.showPkDialog(extra);
                            }
                        } else if (NetworkTask.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(errorCode)) {
                            ActivityNavigator.showFirstRecharge(process);
                        } else {
                            process.toastMessage(extra);
                        }
                    }
                });
    }
}
