/*
 * Schedules and shows a live-stream invitation for users who are not goddesses. startTask checks
 * the current page, the decline count, the accept flag and the remaining anchor list. After the
 * configured delay it calls checkRecommendAnchorIsLiving, which takes the first recommended anchor
 * and asks the server for its live status. A non-null result opens LiveInvitedActivity through
 * showLiveInviteDialog and restarts startTask for the next round, while a null result or an error
 * moves straight on to the next anchor. The invite screen reports back through
 * addUserCloseDialogNum and changeAcceptInvite, and later rounds read those values.
 */
package com.brisavia.messagecenter.business.liveinvited;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixlavan.base.BaseApp;
import com.ixlavan.base.net.rx.ApiParams;
import com.ixlavan.base.net.rx.ApiCallback;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.IsLiveStatusBean;
import com.brisavia.messagecenter.util.ActivityStatusHelper;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.RecommendAnchorBean;
import com.garvavio.usermanager.model.UserInfo;
import com.melvodex.uikit.handler.NetworkTask;
import com.gardalix.StringResolver;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

/**
 * 直播邀请逻辑
 */
public class LiveInviteTaskManager {

    //延迟间隔时间 检测推荐主播是否在线
    private int mDelayTime;

    /**
     * True after the user accepted an invite; while true, startTask and showLiveInviteDialog both
     * return without acting.
     */
    private boolean mIsAcceptInvite = false;

    //用户未接受邀请次数
    private int mUserCloseDialogNum = 0;

    /**
     * Fires the delayed anchor check; a new instance is created on each startTask call that passes
     * every check.
     */
    private NetworkTask<LiveInviteTaskManager> mHandler;

    private UserInfo mUserInfo;

    /**
     * Read from the front by checkRecommendAnchorIsLiving, which removes each entry it checks;
     * once the list is empty, no more invites are scheduled.
     */
    private List<RecommendAnchorBean> mListRecommendAnchor;

    private Disposable mDisposable;

    private Context mContext;

    private static LiveInviteTaskManager INSTANCE;

    private LiveInviteTaskManager(Context context) {

        // The application context lets the singleton outlive any Activity that passes itself in.
        mContext = context.getApplicationContext();

        // Read once here; startTask's goddess check uses this object for the life of the
        // singleton.
        mUserInfo = UserSessionManager.getInstance(mContext).getUserInfo();

        mListRecommendAnchor = BaseApp.getInstance().getConfigData().getRecommendAnchorDataList();

    }

    /**
     * Lazy singleton; the context argument matters only on the first call that creates the
     * instance.
     */
    public static LiveInviteTaskManager getInstance(Context context) {

        if (INSTANCE == null) {
            synchronized (UserSessionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LiveInviteTaskManager(context);
                }
            }
        }

        return INSTANCE;
    }

    public void addUserCloseDialogNum() {

        this.mUserCloseDialogNum = mUserCloseDialogNum + 1;

    }

    public void changeAcceptInvite(boolean isAccept) {

        mIsAcceptInvite = isAccept;

    }

    public void checkRecommendAnchorIsLiving() {

        if (mListRecommendAnchor == null || mListRecommendAnchor.isEmpty()) {
            return;
        }

        // The head is removed before the request, so a retry after failure checks the next anchor.
        // For example, with [A, B, C], if A fails then B is checked and the list becomes [C].
        RecommendAnchorBean recommendAnchorBean = mListRecommendAnchor.get(0);

        mListRecommendAnchor.remove(0);

        final String uid = recommendAnchorBean.getUid();
        final String nickName = recommendAnchorBean.getNickname();

        Observable call = MsgApi.isLiveStatus(uid).compose(ApiParams.transformer());
        ApiCallback<IsLiveStatusBean> callback = new ApiCallback<IsLiveStatusBean>(null) {
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleResult(IsLiveStatusBean isLiveStatusBean) {

                // Any non-null status bean counts as live, and its record id becomes the invite's
                // target.
                if (isLiveStatusBean != null) {

                    String recordId = isLiveStatusBean.getRecord_id();

                    showLiveInviteDialog(recordId, nickName);

                    //进行下一次轮询
                    startTask();
                } else {
                    // Recurses until an anchor answers or the list is empty, which the guard at
                    // the top ends.
                    checkRecommendAnchorIsLiving();
                }

            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                checkRecommendAnchorIsLiving();
            }
        };

        call.subscribe(callback);
        mDisposable = (Disposable) callback;

    }

    /**
     * The checks run in order, and any failed check drops this invite without queueing a retry.
     */
    public void showLiveInviteDialog(String liveRecordId,String nickName) {

        //1.当前页面是否满足展示条件
        if (ActivityStatusHelper.currentActivityIfAllowShowLiveInviteWindow(null) == false) {
            return;
        }

        //2.当前页面存在
        Activity activity = ActivityStatusHelper.getCurrentShowActivity();
        if(activity == null){
            return;
        }

        //3.当前用户累计拒绝弹窗次数小于3，否则不在展示弹窗
        if (mUserCloseDialogNum >= 3) {
            return;
        }

        //4.判断用户是否已经去观看直播
        if (mIsAcceptInvite) {
            return;
        }

        // Both extras use resolved strings as keys; the activity reads the name and record id by
        // its own constants.
        Intent intent = new Intent(activity, LiveInvitedActivity.class);
        intent.putExtra(StringResolver.resolve(""), nickName);
        intent.putExtra(StringResolver.resolve(""), liveRecordId);

        activity.startActivity(intent);

    }


    @SuppressLint("HandlerLeak")
    public void startTask() {

        //1.判断当前用户是否是女神
        if (mUserInfo.isGoddess()) {
            return;
        }

        //2.判断当前页面是否满足展示条件
        if (ActivityStatusHelper.currentActivityIfAllowShowLiveInviteWindow(null) == false) {

            //延迟2秒在检查
            Handler handler = new Handler();
            // While the page disallows the window, this check repeats every 2000 ms. The decline,
            // accept and list checks below are not reached until the page allows it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTask();
                }
            }, 2000);

            return;
        }

        //3.判断当前用户累计拒绝弹窗次数小于3
        if (mUserCloseDialogNum >= 3) {
            return;
        }

        //4.判断用户是否已经去观看直播
        if (mIsAcceptInvite) {
            return;
        }

        //5.判断当前推荐列表是否为空
        if (mListRecommendAnchor == null || mListRecommendAnchor.isEmpty()) {
            return;
        }

        // The config value is in seconds, e.g. 30 gives 30000 ms; zero or a negative value
        // disables scheduling.
        mDelayTime = BaseApp.getInstance().getConfigData().getDelayStartLiveInvitedTime() * 1000;

        if (mDelayTime <= 0) {
            return;
        }

        mHandler = new NetworkTask<LiveInviteTaskManager>(this) {
            @Override
            public void handleMessage(Message msg) {

                // Returns quietly if the referenced manager is no longer available.
                LiveInviteTaskManager liveInviteTaskManager = mWeakReferenceObject.get();

                if (liveInviteTaskManager == null) {
                    return;
                }

                liveInviteTaskManager.checkRecommendAnchorIsLiving();

            }
        };

        // The message content is unused; only the delay matters, since handleMessage ignores msg.
        mHandler.sendEmptyMessageDelayed(0, mDelayTime);

    }

}
