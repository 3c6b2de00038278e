/*
 * Maps a PK state to a screen on the PkView and reacts to PK close and PK id events from EventBus.
 * The presenter registers on the default bus when it is built and unregisters in onDestroy, so
 * onDestroy must be called to stop event delivery.
 */
package com.obderen.agora.business.live.liveroom.pk.view;

import android.content.Context;

import com.obderen.agora.event.PKDialogCloseEvent;
import com.obderen.agora.event.PKDialogPKIdEvent;
import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.garvavio.usermanager.UserSessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PKArenaPresenterImpl extends BasePresenter<PkView> implements PKArenaPresenter {
    public PKArenaPresenterImpl(Context context, PkView pkView) {
        super(context, pkView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPkStateChanged(int pkState) {
        // State 1 shows the rule page. Any other value, including the default 0, shows the send
        // view through hideLoading. Both paths clear the container first.
        if (pkState == 1) {
            mView.dismissAllDialogs();
            mView.showRulePage();
        } else {
            mView.dismissAllDialogs();
            mView.hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the view calls must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPKDialogClose(PKDialogCloseEvent event) {
        // Only the user who sent the PK keeps the page open on status 2 or 3
        if (UserSessionManager.getInstance(mContext).getUid().equals(String.valueOf(event.getSendPkUid()))) {
            if (event.getStatus() == 1) {
                // Status 1 closes the sender's page. Any status other than 1, 2 or 3 leaves the
                // sender's page unchanged.
                mView.closeCurrPage();
            } else if (event.getStatus() == 2 || event.getStatus() == 3) {
                mView.toastMessage(StringResolver.resolve(""));
                mView.dismissAllDialogs();
                mView.showLoading();
            }

        } else {
            mView.closeCurrPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKDialogPKIdEvent(PKDialogPKIdEvent event) {
        // The id becomes the activity's pkId, which the next result view receives.
        mView.showMatchState(event.getPkId());
    }
}
