/*
 * Runs the anchor PK matchmaking panel. Starting a match asks BannerApi.getService for an opponent
 * in the current mode. While matching, errors are retried every second, and a found opponent gets
 * a PK invite. A successful invite posts the PK id on the EventBus, calls the MatchListener and
 * stops matching. The isMatching flag and pkDisposable are shared by the callbacks, and
 * setMatchingState updates both together with the tip and button texts.
 */
package com.obderen.agora.business.live.liveroom.pk.view.anchorpk;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveMatchUserInfo;
import com.obderen.agora.bean.LiveRoomInviteBean;
import com.obderen.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.obderen.agora.event.PKDialogPKIdEvent;
import com.app.base.mvp.BaseView;
import com.app.base.mvp.MvpView;
import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * des : 主播匹配dialog 窗口
 * <p>
 */
public class PkMatchDialog extends BaseView<PKArenaActivity> implements View.OnClickListener {
    TextView tipView;
    TextView pkButton;
    ImageView avatarView;
    /**
     * True while the match loop should continue; the callbacks check it so that a result or retry
     * arriving after matching stopped is dropped.
     */
    private boolean isMatching = false;
    private Disposable pkDisposable;
    /**
     * Mode 1 picks invite type 4 in sendInvite and shows the rule icon in setMatchMode; every
     * other value picks type 2 and hides it.
     */
    private int matchMode; // 匹配模式

    private ImageView ruleView;
    private TextView waitingTitleView;
    private MatchListener matchListener;

    /**
     * Sets only the waiting title by mode; unlike setMatchMode it leaves the rule icon's
     * visibility unchanged.
     */
    public PkMatchDialog(PKArenaActivity activity, ViewGroup parent, int matchMode) {
        super(activity, parent);
        this.matchMode = matchMode;
        if (matchMode == 1) {
            waitingTitleView.setText(StringResolver.resolve(""));
        } else {
            waitingTitleView.setText(StringResolver.resolve(""));
        }
    }

    /**
     * Disposes any pending request first, so that at most one match request from this dialog is
     * live at a time.
     */
    public void startMatch() {
        if (pkDisposable != null && !pkDisposable.isDisposed()) {
            pkDisposable.dispose();
        }
        Observable observable = BannerApi.getService(matchMode).
                compose(ApiParams.process());
        ApiCallback<LiveMatchUserInfo> callback = new ApiCallback<LiveMatchUserInfo>(((MvpView) activity), activity.getCompositeDisposable()) {
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleResult(LiveMatchUserInfo bean) {
                        // Only sends an invite if matching was not stopped while the request was
                        // in flight.
                        if (isMatching) {
                            //匹配到人后 发送pk邀请
                            sendInvite(bean.getUid(), bean);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // One resolved code passes the current flag to setMatchingState, which
                        // stops matching while it is on. Any other error schedules a retry.
                        if (StringResolver.resolve("").equals(code)) {
                            setMatchingState(isMatching);
                        } else {
                            // 在匹配过程中 则循环
                            if (isMatching) {
                                // Each retry runs startMatch after 1000 ms, and that call disposes
                                // the previous request before sending a new one.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startMatch();
                                    }
                                }, 1000);
                            }
                        }
                    }

                };
        observable.subscribe(callback);
        // Keeps the callback as the handle that setMatchingState and the next startMatch dispose,
        // which relies on ApiCallback also being a Disposable.
        pkDisposable = (Disposable) callback;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pk) {
            // Passes the current flag, so the button toggles: idle starts matching and matching
            // stops it.
            setMatchingState(isMatching);
        } else if (v.getId() == R.id.iv_back) {
            // Back always stops matching before closing the dialogs.
            setMatchingState(true);
            activity.dismissAllDialogs();
            activity.hideLoading();
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Resetting the view also cancels any running match.
        setMatchingState(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_match_pk;
    }

    @Override
    protected void initViews() {
        tipView = rootView.findViewById(R.id.tv_pk_tip);
        pkButton = rootView.findViewById(R.id.btn_pk);
        avatarView = rootView.findViewById(R.id.civ_match_avatar);
        waitingTitleView = rootView.findViewById(R.id.tv_pk_waiting_title);
        ruleView = rootView.findViewById(R.id.iv_rank_pk_rule);
        String avatar = UserSessionManager.getInstance(activity).getUserInfo().getAvatar();
        ImageLoader.loadImage(activity, avatar, avatarView);

        pkButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        ruleView.setOnClickListener(v -> ActivityNavigator.openLiveRoomDialog(activity, StringResolver.resolve("")));
    }

    public void sendInvite(String uid, LiveMatchUserInfo bean) {
        // The second argument is 4 for mode 1 and 2 otherwise, using matchMode as it is when the
        // invite is sent.
        Observable observable = BannerApi.invite(uid, matchMode == 1 ? 4 : 2, 1)
                .compose(ApiParams.process());
        ApiCallback<LiveRoomInviteBean> callback = new ApiCallback<LiveRoomInviteBean>(((MvpView) activity), activity.getCompositeDisposable()) {

                    @Override
                    public void handleResult(LiveRoomInviteBean data) {
                        // Publishes the PK id first, then notifies the listener, then stops
                        // matching, which disposes the finished match request.
                        EventBus.getDefault().post(new PKDialogPKIdEvent(data.getPkId()));
                        if (matchListener != null) {
                            matchListener.onMatched(bean, matchMode);
                        }
                        setMatchingState(true);
                    }

                    @Override
                    public void handleException(Throwable t, String code, String errorMsg) {
                    }
                };
        observable.subscribe(callback);
        Disposable disposable = (Disposable) callback;
    }

    /**
     * The argument is the current state, not the target state. false sets the flag, shows matching
     * texts and calls startMatch; true clears the flag, restores the texts and disposes
     * pkDisposable.
     */
    public void setMatchingState(boolean isMatching) {
        if (!isMatching) {
            this.isMatching = true;
            tipView.setText(StringResolver.resolve(""));
            pkButton.setText(StringResolver.resolve(""));
            startMatch();
        } else {
            this.isMatching = false;
            tipView.setText(StringResolver.resolve(""));
            pkButton.setText(StringResolver.resolve(""));
            if (pkDisposable != null && !pkDisposable.isDisposed()) {
                pkDisposable.dispose();
            }
        }
    }

    /**
     * Since matchMode is read when each request is built, a change applies from the next
     * startMatch or sendInvite.
     */
    public void setMatchMode(int matchMode) {
        if (matchMode == 1) {
            waitingTitleView.setText(StringResolver.resolve(""));
            ruleView.setVisibility(View.VISIBLE);
        } else {
            waitingTitleView.setText(StringResolver.resolve(""));
            ruleView.setVisibility(View.GONE);
        }
        this.matchMode = matchMode;
    }

    public void setMatchListener(MatchListener listener) {
        this.matchListener = listener;
    }

    /**
     * Receives the matched user and the mode used for the invite once that invite succeeds.
     */
    public interface MatchListener {
        void onMatched(LiveMatchUserInfo bean, int matchMode);
    }

}
