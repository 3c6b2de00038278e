package com.obderen.agora.business.live.liveroom;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.obderen.agora.business.live.liveroom.pk.view.dialog.PkDialog;
import com.obderen.agora.business.live.liveroom.pk.view.dialog.PkFightingListDialog;
import com.obderen.agora.business.p2p.game.GameLotteryActivity;
import com.obderen.agora.business.wish.AnchorWishSettingActivity;
import com.obderen.agora.dialog.InputTextMsgDialog;
import com.obderen.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.obderen.agora.dialog.liveuserinfo.LiveRoomUserListDialog;
import com.obderen.agora.dialog.liveuserinfo.recommend.LeaveRecommendDialog;
import com.gardalix.StringResolver;
import com.app.base.mvp.YRBaseActivity;
import com.brisavia.messagecenter.common.gift.send.SendRequestGiftDialog;

import beauty.kit.ui.dialog.panel.BeautyDialog;

/** Opens the live room's panels and cards for the room screen and its view helper. */
public class LivePkRequester {

    private YRBaseActivity activity;
    private InputTextMsgDialog inputDialog;
    private PkDialog moreDialog;

    public LivePkRequester(YRBaseActivity activity) {
        this.activity = activity;
    }

    private void show(DialogFragment dialog) {
        if (activity != null && !activity.getSupportFragmentManager().isStateSaved()) {
            dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    /** The gift panel, sending to this user. */
    public void openGiftPanel(String targetUserId, boolean isAnchor) {
        show(SendRequestGiftDialog.getInstance(targetUserId, isAnchor));
    }

    public void sendGiftRequest(String recordId, boolean isAnchor) {
        openGiftPanel(recordId, isAnchor);
    }

    /** The lucky turntable of this room (scene). */
    public void sendGift(String roomId, String userId, int scene) {
        Intent intent = new Intent(activity, GameLotteryActivity.class);
        intent.putExtra(StringResolver.resolve(""), roomId);
        intent.putExtra(StringResolver.resolve(""), scene);
        activity.startActivity(intent);
    }

    /** The camera's beauty panel. */
    public void openEffectSetting() {
        show(BeautyDialog.newInstance());
    }

    public void openLiveSetting(boolean isAnchor) {
        openEffectSetting();
    }

    /** The anchor's wish lottery settings. */
    public void openWishPanel(String anchorId, String recordId) {
        Intent intent = new Intent(activity, AnchorWishSettingActivity.class);
        intent.putExtra(StringResolver.resolve(""), recordId);
        activity.startActivity(intent);
    }

    /** Audience, rank and manager lists of the room. */
    public void openUserList(String targetUserId, String anchorId, boolean isAnchor, String roomId, boolean isManager) {
        show(LiveRoomUserListDialog.newInstance(roomId, anchorId, isAnchor, targetUserId, isManager));
    }

    /** The "more" buttons of the room; a tapped button goes to the listener. */
    public void openMoreMenu(boolean isAnchor, PkDialog.PkDialogListener listener) {
        if (moreDialog == null) {
            moreDialog = new PkDialog(activity, isAnchor);
        }
        moreDialog.setPkDialogListener(listener);
        moreDialog.show();
    }

    /** The donors of a PK side (tab 1 this anchor, 2 the opponent). */
    public void sendPkRequest(int pkId, int anchorId, int tab) {
        show(PkFightingListDialog.newInstance(pkId, anchorId, tab));
    }

    public void openUrl(String url, String anchorId) {
        ActivityNavigator.openLiveRoomDialogWithUrl(activity, url, anchorId);
    }

    /** The PK arena, to invite this anchor. */
    public void requestPk(String anchorId, String recordId) {
        Intent intent = new Intent(activity, PKArenaActivity.class);
        intent.putExtra(PKArenaActivity.EXTRA_PK_STATE, 1);
        activity.startActivity(intent);
    }

    /** A user's card in the room. */
    public void sendCard(String uid, String recordId, String roomId, boolean isManager, boolean fromChat) {
        show(LiveRoomUserInfoDialog.newInstance(uid, roomId, recordId, isManager, fromChat));
    }

    /** The anchors recommended on leaving. */
    public void sendCardTo(LeaveRecommendDialog.OnCloseListener listener, String anchorId) {
        LeaveRecommendDialog dialog = LeaveRecommendDialog.getInstance(anchorId);
        dialog.setOnCloseListener(listener);
        show(dialog);
    }

    /** The chat input, addressed to a user when a name is given. */
    public void sendUserAction(String userName, String userId, String anchorId, InputTextMsgDialog.OnTextSendListener listener) {
        if (inputDialog == null) {
            inputDialog = new InputTextMsgDialog(activity, R.style.InputDialog);
        }
        inputDialog.setRoomId(anchorId);
        inputDialog.setReplyName(userName);
        inputDialog.setReplyUserId(userId);
        inputDialog.setOnTextSendListener(listener);
        inputDialog.show();
    }

    public void sendMessage(String message, String id, boolean trumpet, String horn, boolean isFollowing) {
        sendUserAction(message, id, horn, null);
    }

    public void sendAction(String message, String id) {
        sendUserAction(message, id, null, null);
    }

    public void release() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
        activity = null;
    }
}
