/*
 * Opens the gift, game and request-gift dialogs over the activity passed in, attaching the
 * fragment dialogs through its support fragment manager with each dialog's simple class name as
 * tag. The send and receive gift dialogs are built anew on every call, while the game dialog is
 * created once and shown again on later calls. The request-gift confirmation is a plain alert
 * whose positive button starts a router request.
 */
package com.obderen.agora.business.p2p;

import android.view.Gravity;

import com.gardalix.StringResolver;
import com.app.base.mvp.YRBaseActivity;
import com.brisavia.messagecenter.bean.OneGiftData;
import com.brisavia.messagecenter.common.gift.receive.ReceiveQuestGiftInfoDialog;
import com.brisavia.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.constant.DynamicType;
import com.melvodex.uikit.dialog.CommonDialog.AlertDialogBuilder;
import com.melvodex.uikit.dialog.CommonDialog.DialogClickListener;

import io.reactivex.disposables.Disposable;
import shared.ui.dialog.game.fragment.GameDialog;

public class GiftDialogController {

    private YRBaseActivity activity;
    SendRequestGiftDialog sendGiftDialog;
    ReceiveQuestGiftInfoDialog receiveGiftDialog;
    GameDialog gameDialog;
    /**
     * Static, so a single value is shared by every controller instance; showReceiveGiftDialog
     * disposes it whenever it is still active.
     */
    private static Disposable pendingRequest;

    public GiftDialogController(YRBaseActivity activity, P2pView view) {
        this.activity = activity;
    }

    public void showSendGiftDialog(String toAccount) {
        sendGiftDialog = SendRequestGiftDialog.getInstance(toAccount);
        sendGiftDialog.show(activity.getSupportFragmentManager(), SendRequestGiftDialog.class.getSimpleName());
    }

    public void showReceiveGiftDialog(String fromAccount, OneGiftData giftInfo) {
        // A null gift returns before anything is disposed or dismissed, so a receive dialog
        // already on screen stays open.
        if(giftInfo==null)return;
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
        // The old receive dialog is dismissed before the field is overwritten; otherwise it would
        // stay visible with no reference left to close it.
        if(receiveGiftDialog!=null){
            receiveGiftDialog.dismiss();
        }
        receiveGiftDialog = ReceiveQuestGiftInfoDialog.getInstance(fromAccount, giftInfo);
        receiveGiftDialog.show(activity.getSupportFragmentManager(), ReceiveQuestGiftInfoDialog.class.getSimpleName());
    }

    public void showGameDialog() {
        // Created lazily on first use; later calls reuse and re-show the same fragment instance.
        if (gameDialog == null) {
            gameDialog = GameDialog.newInstance();
        }
        gameDialog.show(activity.getSupportFragmentManager(), GameDialog.class.getSimpleName());
    }

    public void showRequestGiftConfirm(String msg) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(StringResolver.resolve(""));
        builder.setMessage(msg);
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveButton(StringResolver.resolve(""));
        builder.setNegativeButton(StringResolver.resolve(""));
        builder.setListener(new DialogClickListener() {
            @Override
            public void onPosClick() {
                // The route gets two extras, the origin type taken from
                // DynamicType.ORIGIN_BY_MESSAGE and the integer 0, and is started with the
                // controller's activity as context.
                RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
                request.putExtra(StringResolver.resolve(""), DynamicType.ORIGIN_BY_MESSAGE.getType());
                request.putExtra(StringResolver.resolve(""), 0);
                request.start(activity);
            }

            @Override
            public void onNegClick() {
            }
        });
        builder.build().show();

    }

    public void release(){

    }

}
