/*
 * Drives the in-call screen of a one-to-one voice call: it binds the layout's widgets, shows the
 * peer's profile and call duration, and passes button taps on to the two collaborators given at
 * construction. Each tap goes to onClick, which looks at the view id and calls either the
 * CallInfoProvider (gift panel, call info) or the CallLauncher (hang-up, sound, mic, follow),
 * while the matching setXxxSelected methods let the icons be updated separately. Short result
 * texts queue up in a list of at most three, and a posted Runnable drains them. A recharge tip and
 * a reusable game-list dialog cover top-up and mini-game actions.
 */
package com.evdedex.agora.business.p2p.voice.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.business.live.liveroom.pk.view.dialog.PkGameListDialog;
import com.obderen.agora.business.p2p.callback.CallInfoProvider;
import com.obderen.agora.business.p2p.callback.CallLauncher;
import com.obderen.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.obderen.agora.dialog.RewardReceiveDialog;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.app.base.mvp.UserUnlockState;
import com.app.base.mvp.YRBaseActivity;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.constant.DynamicType;
import com.tool.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * bindViews must run before any other method that touches a widget field, because every widget
 * reference is assigned there.
 */
public class CallingView extends UserUnlockState<YRBaseActivity> implements View.OnClickListener {

    ImageView portrait;
    TextView resultText1;
    TextView resultText2, resultText3;
    TextView nameText;
    ImageView gameSwitch;
    TextView funNumText;
    ImageView funSwitch;
    TextView durationText;
    ImageView giftButton;
    View hangUpButton;
    ImageView soundSwitch;
    ImageView micSwitch;
    TextView smallChargeText;
    TextView gotoRechargeText;
    /**
     * Supplies the current call's data (used for the peer's accid) and opens the gift panel.
     */
    private CallInfoProvider controller;
    /**
     * Receives every call action from this view; hangUp() and the hang-up button both pass it the
     * same argument.
     */
    private CallLauncher presenter;
    private RelativeLayout rechargeTipLayout;

    public CallingView(YRBaseActivity activity, ViewGroup parentView,
                       CallInfoProvider controller, CallLauncher presenter) {
        super(activity, parentView);
        this.controller = controller;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_gift == id) {
            controller.showGift();
        } else if (R.id.iv_hang_up == id) {
            presenter.hangUp(1);
        } else if (R.id.iv_switch_sound == id) {
            // The wanted state is the inverse of the icon's current state, but the icon itself is
            // not toggled here; it changes only through setSoundSelected, and the same holds for
            // the mic below.
            boolean selected = soundSwitch.isSelected();
            presenter.switchSound(!selected);
        } else if (R.id.iv_switch_mic == id) {
            boolean selected = micSwitch.isSelected();
            presenter.switchMic(!selected);
        } else if (R.id.iv_switch_fun == id) {
            // The fun switch's selected state comes from bindData (follow_status == 1) or
            // setFunSelected, so a tap closes when selected and opens otherwise.
            if (funSwitch.isSelected()) {
                presenter.closeFun();
            } else {
                presenter.openFun();
            }
        } else if (R.id.iv_switch_game == id) {
            // The peer's accid is passed as showGameDialog's roomId, which is what the
            // treasure-box activity later gets as its extra.
            showGameDialog(controller.getCallInfo().getYunxin_accid(), 1);
        }
    }

    void setSoundSelected(boolean selected) {
        soundSwitch.setSelected(selected);
    }

    public void showGiftIconOff() {
        giftButton.setImageResource(R.mipmap.agora_ic_video_gift_ds);
    }

    public void showGiftIconOn() {
        giftButton.setImageResource(R.mipmap.agora_ic_video_gift_qs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_acitvity_p2p_voice_chat_calling_layout;
    }

    @Override
    protected void bindViews() {
        portrait = rootView.findViewById(R.id.civ_portrait);
        resultText1 = rootView.findViewById(R.id.tv_result_01);
        resultText2 = rootView.findViewById(R.id.tv_result_02);
        resultText3 = rootView.findViewById(R.id.tv_result_03);
        nameText = rootView.findViewById(R.id.tv_name);
        gameSwitch = rootView.findViewById(R.id.iv_switch_game);
        funNumText = rootView.findViewById(R.id.tv_fun_num);
        funSwitch = rootView.findViewById(R.id.iv_switch_fun);
        durationText = rootView.findViewById(R.id.tv_calling_duration);
        giftButton = rootView.findViewById(R.id.iv_gift);
        hangUpButton = rootView.findViewById(R.id.iv_hang_up);
        soundSwitch = rootView.findViewById(R.id.iv_switch_sound);
        micSwitch = rootView.findViewById(R.id.iv_switch_mic);
        rechargeTipLayout = rootView.findViewById(R.id.rl_recharge_tip);
        smallChargeText = rootView.findViewById(R.id.tv_small_charge_content);
        gotoRechargeText = rootView.findViewById(R.id.tv_goto_recharge);
        // Goes to the recharge route, passing the message-origin type and 0.
        gotoRechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.routeWithIntPair(activity, DynamicType.ORIGIN_BY_MESSAGE.getType(), 0);
            }
        });
        // Closing only hides the tip; the next showRecharge makes it visible again.
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeTipLayout.setVisibility(View.GONE);
            }
        });


        // All five buttons share this class's onClick, which tells them apart by view id.
        giftButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        soundSwitch.setOnClickListener(this);
        micSwitch.setOnClickListener(this);
        funSwitch.setOnClickListener(this);

        // The game button gets a listener only when the turntable status is 1; otherwise it is
        // hidden, so its branch in onClick cannot be reached.
        if (AppConfig.getInstance().getConfig().getTurntableStatus() == 1) {
            gameSwitch.setOnClickListener(this);
        } else {
            gameSwitch.setVisibility(View.GONE);
        }

    }

    public void showRecharge(String tip) {
        // Goddess users still see the tip text but not the link to recharge.
        if (UserSessionManager.getInstance(activity).isGoddessUser()) {
            gotoRechargeText.setVisibility(View.GONE);
        } else {
            gotoRechargeText.setVisibility(View.VISIBLE);
        }
        // The tip is appended to a resolved prefix string.
        smallChargeText.setText(StringResolver.resolve("") + tip);
        rechargeTipLayout.setVisibility(View.VISIBLE);

    }

    // at most three messages are shown; the oldest is dropped every two seconds
    private List<String> messages;
    /**
     * Drops the oldest message and re-renders; showMessage("") adds nothing but reposts this
     * Runnable while messages remain, so the list drains by one every two seconds until empty.
     */
    private Runnable messageRemover = new Runnable() {
        @Override
        public void run() {
            messages.remove(0);
            showMessage("");
        }
    };

    /**
     * An empty msg only re-renders the current list. Example: with [a, b, c] queued,
     * showMessage("d") removes a, giving [b, c, d] across the three text views.
     */
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (messages == null) messages = new ArrayList<>();
            // Checking before the add keeps the list at three entries at most.
            if (messages.size() > 2) {
                messages.remove(0);
            }
            messages.add(msg);
        }
        if (messages != null && messages.size() > 0) {
            resultText1.setVisibility(View.VISIBLE);
            resultText1.setText(messages.get(0));
            // Cancelling first keeps only one remover pending; without it, each quick message
            // would queue another Runnable and several entries would vanish together.
            resultText1.removeCallbacks(messageRemover);
            resultText1.postDelayed(messageRemover, 2000);
            // Lower rows are hidden as the list shrinks: going from three to two hides the third
            // row, from two to one the second, so by the time it is empty only the first row is
            // left to hide.
            if (messages.size() > 1) {
                resultText2.setVisibility(View.VISIBLE);
                resultText2.setText(messages.get(1));
                if (messages.size() > 2) {
                    resultText3.setVisibility(View.VISIBLE);
                    resultText3.setText(messages.get(2));
                } else {
                    resultText3.setVisibility(View.GONE);
                }
            } else {
                resultText2.setVisibility(View.GONE);
            }

        } else {
            resultText1.setVisibility(View.GONE);
        }

    }

    /**
     * A null data leaves the current display unchanged.
     */
    public void bindData(AgoraCallInfoData data) {
        if (data == null) {
            return;
        }
        nameText.setText(data.getNickname());
        funNumText.setText(data.getFans());
        ImageLoader.loadImage(activity, data.getAvatar(), portrait);
        // Only a follow_status of exactly 1 selects the fun switch; any other value clears it.
        if (data.getFollow_status() == 1) {
            funSwitch.setSelected(true);
        } else {
            funSwitch.setSelected(false);
        }
    }

    void setFunSelected(boolean selected) {
        funSwitch.setSelected(selected);
    }

    void setMicSelected(boolean selected) {
        micSwitch.setSelected(selected);
    }

    public void hangUp() {
        presenter.hangUp(1);
    }

    public void setDuration(String duration) {
        durationText.setText(duration);
    }

    /**
     * Created lazily and reused; the listener is replaced on each call so its callbacks use the
     * latest roomId.
     */
    private PkGameListDialog dialog;

    public void showGameDialog(String roomId, int linkUid) {
        if (dialog == null) {
            dialog = new PkGameListDialog();
        }
        dialog.setListener(new PkGameListDialog.GameListListener() {
            @Override
            public void onWebGameOpen(String url, String name) {
                // Goddess users get a reward dialog (mode 0) in place of the web game.
                if (UserSessionManager.getInstance(activity).isGoddessUser()) {
                    new RewardReceiveDialog(activity,
                            controller.getCallInfo().getYunxin_accid(), 0).show();
                } else {
                    ActivityNavigator.openLiveRoomDialogWithUrl(activity,
                            url, name);
                }
            }

            @Override
            public void onRankClick() {
            }

            @Override
            public void onMoreClick() {
                if (UserSessionManager.getInstance(activity).isGoddessUser()) {
                    // Goddess users get the reward dialog with mode 1 in place of the treasure-box
                    // screen.
                    new RewardReceiveDialog(activity,
                            controller.getCallInfo().getYunxin_accid(), 1).show();
                } else {
                    Intent intent = new Intent(activity, GameTreasureBoxActivity.class);
                    // The room id goes under a resolved extra key.
                    intent.putExtra(StringResolver.resolve(""), roomId);
                    activity.startActivity(intent);
                }
            }
        });
        // Shown through the activity's support fragment manager, tagged with the dialog's simple
        // class name.
        dialog.show(activity.getSupportFragmentManager(), PkGameListDialog.class.getSimpleName());
    }
}
