/*
 * Shows home-screen popups one at a time from a single FIFO queue that holds three kinds of
 * entries: route path strings, prepared RouteRequest objects and Dialog instances. Each enqueue
 * method adds one entry, then calls processQueue, which takes the head entry only while the
 * showing flag is clear and then sets it. Dialog entries are shown, with a delay when the live
 * module asks for one, and strings and route requests are handed to the Router. The showing flag
 * is cleared by the close or dismiss listeners that the enqueue methods attach to their dialogs,
 * or by an outside call to resetShowing, which lets the next entry through.
 */
package com.gardalix.ui.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.gardalix.StringResolver;
import com.gardalix.home.view.HomeTabView;
import com.gardalix.home.view.HomeView;
import com.gardalix.main.bean.HelloGoddessRespBean;
import com.gardalix.main.bean.WonderfulRecommendBean;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.bean.UpdateAppInfoRespBean;
import com.app.base.mvp.YRBaseActivity;
import com.dralalia.livemodule.LiveModuleUtils;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.tool.tool.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DialogQueue {
    /**
     * Entries are kept as Object because processQueue picks its action by runtime type: Dialog is
     * shown, String is built into a route, and RouteRequest is navigated as is.
     */
    private Queue<Object> pending = new LinkedList<>();
    /**
     * While true, processQueue returns at once, so at most one entry is in progress; only the
     * dialog listeners and resetShowing set it back to false.
     */
    private boolean showing = false;
    private YRBaseActivity activity;
    private Dialog currentDialog;

    public DialogQueue(YRBaseActivity activity, HomeView homeView, HomeTabView homeTabView) {
        this.activity = activity;
    }

    /**
     * Queues a route path entry; whether it opens at once depends on whether another entry is
     * still marked as showing.
     */
    public void enqueueText() {
        pending.offer(StringResolver.resolve(""));
        processQueue();
    }

    public void enqueueAlert() {
        LogUtils.logInfo(StringResolver.resolve(""));
        pending.offer(StringResolver.resolve(""));
        processQueue();
    }

    public void enqueueYoungPeopleTip() {
        LogUtils.logInfo(StringResolver.resolve(""));
        YoungPeopleTipDialog dialog = new YoungPeopleTipDialog(activity);
        // Closing the tip clears the flag and pulls the next entry, which chains the queue to this
        // dialog's close button.
        dialog.setOnCloseClick(new YoungPeopleTipDialog.YoungPeopleCloseListener() {
            @Override
            public void onCloseClick() {
                showing = false;
                processQueue();
            }
        });
        pending.offer(dialog);
        processQueue();
    }

    public void enqueueLink() {
        LogUtils.logInfo(StringResolver.resolve(""));
        pending.offer(StringResolver.resolve(""));
        processQueue();
    }

    /**
     * Removes every waiting entry as well as the visible dialog; showing is left unchanged, and
     * resetShowing is what clears it.
     */
    public void dismissCurrent() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        pending.clear();
    }

    public void resetShowing() {
        showing = false;
    }


    public void enqueueRecommendDialog(List<WonderfulRecommendBean> recommendList) {
        LogUtils.logInfo(StringResolver.resolve(""));
        // When recommendations are disabled, nothing is queued, but the queue is still advanced so
        // entries already waiting get their turn.
        if (AppConfig.getInstance().isRecommendDisabled()) {
            processQueue();
            return;
        }
        Dialog dialog = new WonderfulRecommendDialog(activity, recommendList);
        // The dismiss listener fires on every kind of dismissal, including back press, so the
        // queue moves on however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;
                processQueue();
            }
        });
        pending.offer(dialog);
        processQueue();
    }

    public void processQueue() {
        // Returning here leaves the polled entry in place, so anything enqueued while busy waits
        // until the flag is cleared.
        if (showing)
            return;
        Object next = pending.poll();
        if (next == null)
            return;
        // The flag is set for every polled entry, including route strings and requests, not only
        // dialogs.
        showing = true;
        if (next instanceof Dialog) {
            if (activity != null) {
                currentDialog = (Dialog) next;
                // When the live module asks for a delay, the show is posted to the current
                // thread's Looper 2000 ms later.
                if (LiveModuleUtils.shouldDelayDialog(activity))
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity state is checked again at run time because it may have
                            // finished or been destroyed during the delay; in that case the dialog
                            // is not shown.
                            if (!activity.isFinishing() && !activity.isDestroyed())
                                currentDialog.show();
                        }
                    }, 2000);
                else if (!activity.isFinishing() && !activity.isDestroyed())
                    currentDialog.show();
            }
        }
        // Queued strings are route paths; route requests carry their own extras.
        if (next instanceof String)
            Router.getInstance().build((String) next).navigation(activity);
        else if (next instanceof RouteRequest)
            Router.getInstance().navigate(activity, (RouteRequest) next);
    }

    /**
     * Copies the update fields into string extras on one RouteRequest, which is queued rather than
     * navigated at once.
     */
    public void enqueueUpdate(UpdateAppInfoRespBean bean) {
        LogUtils.logInfo(StringResolver.resolve(""));
        String versionNo = bean.getNewVersion();
        String downLoadUrl = bean.getApkFileUrl();
        String updateLog = bean.getUpdateLog();
        // The numeric type and the boolean flag are sent as text, so a forced update arrives as
        // "true" and a type of 2 as "2".
        String updateType = String.valueOf(bean.getType());
        String md5 = bean.getMd5_code();
        boolean forceUpdate = bean.isForceUpdate();
        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
        request.withString(StringResolver.resolve(""), versionNo);
        request.withString(StringResolver.resolve(""), downLoadUrl);
        request.withString(StringResolver.resolve(""), updateLog);
        request.withString(StringResolver.resolve(""), updateType);
        request.withString(StringResolver.resolve(""), md5);
        request.withString(StringResolver.resolve(""), String.valueOf(forceUpdate));
        pending.offer(request);
        processQueue();
    }

    public void enqueueGoddessDialog(List<HelloGoddessRespBean.DataBean> data) {
        LogUtils.logInfo(StringResolver.resolve(""));
        GoddessSelectDialog dialog = new GoddessSelectDialog(activity, data);
        // The back key and the close action both call this listener, which clears the flag and
        // moves on to the next queued entry.
        dialog.setOnCloseClick(new GoddessSelectDialog.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                showing = false;
                processQueue();
            }
        });
        pending.offer(dialog);
        processQueue();
    }
}
