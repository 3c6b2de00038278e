/*
 * Hosts the main tabbed home screen for a logged-in user and acts as the view for a
 * MainIndexPresenter, which drives loading, dialogs, badges and location reporting. Startup runs
 * initEventAndData, which sends a logged-out user elsewhere, then handleIntent, which lazily
 * builds the tab router, cover, floating window and dialog queue, applies any deep-link extras and
 * starts the presenter. When the presenter delivers tab settings, permissions are requested, and
 * that may start a location request whose result goes back to the presenter. Pop-ups wait in a
 * DialogQueue and advance on an EventBus event or on resume; the selected tab type survives
 * recreation through the saved state.
 */
package com.gardalix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gardalix.core.bootstrap.RechargePoller;
import com.gardalix.core.bootstrap.location.LocationCallback;
import com.gardalix.core.bootstrap.location.LocationHelper;
import com.gardalix.home.view.HomeTabView;
import com.gardalix.home.view.HomeView;
import com.gardalix.home.view.MainIndexPresenter;
import com.gardalix.module.home.main.widget.CoverView;
import com.gardalix.module.home.main.widget.FloatingWindow;
import com.gardalix.module.home.main.widget.PageRouter;
import com.gardalix.ui.popup.DialogQueue;
import com.gardalix.ui.popup.NetLossDialog;
import com.gardalix.core.home.index.tab.RouteItem;
import com.gardalix.main.bean.HelloGoddessRespBean;
import com.gardalix.main.bean.MainIndexBottomTabSettingBean;
import com.gardalix.main.bean.WonderfulRecommendBean;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.bean.UpdateAppInfoRespBean;
import com.ixlavan.base.helpers.UrlRouter;
import com.app.base.mvp.ActivityStack;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.permission.rx.RxPermission;
import com.brisavia.messagecenter.event.MyLivingInfo;
import com.mkdd.ddkm.R;
import com.netease.nim.uikit.support.permission.BaseMPermission;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.ShowMainNextDialogEvent;
import com.tool.tool.ImageLoader;
import com.tool.tool.LogUtils;
import com.melvodex.uikit.loading.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MainActivity extends YRBaseActivity<HomeTabView> implements HomeView, LocationCallback {

    /**
     * Requested together at startup, then passed again to getDeniedPermissions to find out which
     * of them the user refused.
     */
    private static final String[] PERMISSIONS = {
        StringResolver.resolve(""),
        StringResolver.resolve(""),
        StringResolver.resolve(""),
        StringResolver.resolve(""),
        StringResolver.resolve(""),
        StringResolver.resolve(""),
        StringResolver.resolve("")
    };
    /**
     * These keys are read both as intent extras and as saved-state keys, so a restored bundle and
     * an incoming intent share one naming scheme.
     */
    public static final String EXTRA_URL = StringResolver.resolve("");
    public static final String EXTRA_TYPE = StringResolver.resolve("");
    public static final String EXTRA_ID = StringResolver.resolve("");

    /**
     * Created lazily in handleIntent and kept across later intents; badge and tab calls assume
     * handleIntent has already run.
     */
    private PageRouter pageRouter;
    private CoverView coverView;
    private FloatingWindow floatingWindow;
    private DialogQueue dialogQueue;
    private NetLossDialog loadingDialog;
    /**
     * Starts at 0, so the first back press is always far more than 600 ms after it and never
     * exits.
     */
    private long lastBackPressTime;

    private LoadingView initLoadingView;

    @SuppressLint("CheckResult")
    private void requestStartupPermissions() {
        // Location is requested when all permissions are granted, or when one particular entry is
        // still allowed despite other denials; if that entry was denied, the presenter gets a null
        // location at once, so it still receives a report.
        new RxPermission(mContext)
                .request(PERMISSIONS)
                .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    registerFloatingListener();
                                } else {
                                    toastMessage(StringResolver.resolve(""));
                                    List<String> denyList = BaseMPermission.getDeniedPermissions(mContext, PERMISSIONS);
                                    if (!denyList.contains(StringResolver.resolve(""))) {
                                        registerFloatingListener();
                                    } else {
                                        mPresenter.reportLocation(null);
                                    }

                                }
                            }
                        }
                );
    }

    @Override
    public void showCoverView() {
        if (coverView != null) {
            coverView.showCover();
        }
    }

    @Override
    public void hideCoverView() {
        if (coverView != null) {
            coverView.hideCover();
        }
    }

    /**
     * The helper gets only a weak reference, so a pending location request does not keep a
     * destroyed activity alive.
     */
    public void registerFloatingListener() {
        LocationHelper.getInstance().setCallback(new WeakReference<LocationCallback>(this));
        LocationHelper.getInstance().requestLocation(mContext);
    }

    @Override
    public void onLocationResult(Location location) {
        // A failed fix is still reported, as null, so the presenter always gets exactly one answer
        // per request.
        if (location == null) {
            mPresenter.reportLocation(null);
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Latitude and longitude are joined into one string with a separator between them, e.g.
        // 31.2 and 121.5 give "31.2", the separator, then "121.5".
        mPresenter.reportLocation(latitude + StringResolver.resolve("") + longitude);
    }


    /**
     * Lets the presenter check the fragment manager's saved state before showing fragments that
     * would fail after onSaveInstanceState.
     */
    @Override
    public boolean isStateSaved() {
        return getSupportFragmentManager().isStateSaved();
    }

    @Override
    public void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showHelloGoddess(List<HelloGoddessRespBean.DataBean> dataBeanList) {
        dialogQueue.enqueueGoddessDialog(dataBeanList);
    }

    @Override
    public void showAlertDialog() {
        dialogQueue.enqueueAlert();
    }

    @Override
    public void showNoticeDialog() {
        dialogQueue.enqueueText();
    }

    @Override
    public void showYoungPeopleTip() {
        dialogQueue.enqueueYoungPeopleTip();
    }

    @Override
    public void showLinkDialog() {
        dialogQueue.enqueueLink();
    }

    @Override
    public void showWonderfulRecommend(List<WonderfulRecommendBean> data) {
        dialogQueue.enqueueRecommendDialog(data);
    }

    @Override
    public void showUpdateDialog(UpdateAppInfoRespBean bean) {
        dialogQueue.enqueueUpdate(bean);
    }

    @Override
    public void showLoadingDialog() {
        // One NetLossDialog instance is reused for every call instead of building a new one each
        // time.
        if (loadingDialog == null) {
            loadingDialog = new NetLossDialog();
        }
        // The dialog goes on whichever activity is on top of the stack, not necessarily this one;
        // if the top activity is not a FragmentActivity, nothing is shown.
        Activity topAct = ActivityStack.getTopActivity();
        if (topAct instanceof FragmentActivity) {
            loadingDialog.show(((FragmentActivity) topAct).getSupportFragmentManager(), NetLossDialog.class.getSimpleName());
        }
    }

    /**
     * super is never called, so a single press does not finish the activity; e.g. presses at 1000
     * and 1500 ms differ by 500 and close all activities, while 1000 and 1700 differ by 700 and
     * only record 1700.
     */
    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // a second press within 600 ms exits the app
        if (time - lastBackPressTime < 600) {
            MiApplication.getInstance().finishActivities();
        } else {
            lastBackPressTime = time;
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Returning here skips EventBus registration and all view setup, so nothing below runs for
        // a logged-out user.
        if (!UserSessionManager.getInstance(this).isLoggedIn()) {
            Router.getInstance()
                    .build(StringResolver.resolve(""))
                    .navigate(this);
            finish();
            return;
        }
        EventBus.getDefault().register(this);

        initLoadingView = findViewById(R.id.loading_init);

        // The anchor tips are shown only when the application already holds living info at
        // startup.
        MyLivingInfo livingInfo = MiApplication.getInstance().getLivingInfo();
        if (null != livingInfo) {
            bindLivingTips(livingInfo);
        }

        handleIntent(getIntent(), savedInstanceState);
    }

    @Override
    protected HomeTabView initPresenter() {
        return new MainIndexPresenter(this, this);
    }

    /**
     * Set by bindLivingTips; currentAnchor is the tip most recently taken from anchorList, and the
     * tip click opens that anchor's record.
     */
    private LinearLayout tipsLayout;
    private ImageView avatarView;
    private TextView nameView;

    private List<MyLivingInfo.LivingInfo> anchorList;
    private MyLivingInfo.LivingInfo currentAnchor;


    // shows each anchor tip for one second, one after another
    private void showNextAnchor() {
        // Each call removes the head of anchorList, so the chain ends when the list is empty or
        // when a null entry is met, which also drops any anchors after it.
        if (anchorList.size() == 0) {
            return;
        }

        currentAnchor = anchorList.remove(0);
        if (currentAnchor == null) {
            return;
        }

        // Each anchor costs two seconds: one hidden, then one visible, before the next call, so
        // three anchors take about six seconds.
        Observable.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        tipsLayout.setVisibility(View.VISIBLE);
                        nameView.setText(currentAnchor.getNickname());
                        ImageLoader.loadImage(mContext, currentAnchor.getAvatar(), avatarView);

                        Observable.timer(1L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        tipsLayout.setVisibility(View.GONE);
                                        showNextAnchor();
                                    }
                                });

                    }
                });
    }

    @Override
    public void process(int type) {
        // The int from the presenter is passed straight to the Message tab's badge; entries does
        // the same for the Personal tab.
        pageRouter.setBadge(RouteItem.Message, type);
    }

    @Override
    public void entries(int type) {
        pageRouter.setBadge(RouteItem.Personal, type);
    }

    public void bindLivingTips(MyLivingInfo livingInfo) {
        tipsLayout = findViewById(R.id.ll_tips);
        avatarView = tipsLayout.findViewById(R.id.avatar);
        nameView = tipsLayout.findViewById(R.id.tv_name);

        String msg = livingInfo.getMsg();
        TextView tvDesc = tipsLayout.findViewById(R.id.tv_des);
        tvDesc.setText(msg);

        // The click handler reads currentAnchor when tapped, so it opens whichever anchor is
        // showing at that moment, or the last one shown.
        anchorList = livingInfo.getAnchor();

        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest mRouteRequest = Router.getInstance().build(StringResolver.resolve(""));
                mRouteRequest.withString(StringResolver.resolve(""), String.valueOf(currentAnchor.getRecord_id()));
                mRouteRequest.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mRouteRequest.navigate(mContext);
            }
        });

        showNextAnchor();
    }

    /** A tab page has shown (make-friends 2, private 1): the next queued pop-up may show. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMainNextDialog(ShowMainNextDialogEvent event) {
        // resetShowing comes before processQueue so the queue can move on to its next dialog;
        // onResume uses the same pair.
        if (null != dialogQueue) {
            dialogQueue.resetShowing();
            dialogQueue.processQueue();
        }
    }

    @Override
    public void showWindow(String animation, String coin) {
        // Ignored until handleIntent has created the floating window.
        if (null != floatingWindow) {
            floatingWindow.showWindow(animation, coin);
        }
    }

    /** The recharge poll ran out for a user who has not paid on a new day: the first-recharge page opens (it marks the day). */
    public void onPollLimitReached() {
        Router.getInstance().build(StringResolver.resolve("")).navigate(this);
    }

    /**
     * Only stops the location request started by registerFloatingListener; onDestroy calls it so
     * updates end with the activity.
     */
    public void stopFloatingWindow() {
        LocationHelper.getInstance().stopLocation(mContext);
    }

    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        String clickUrl = intent.getStringExtra(EXTRA_URL);
        String clickType = intent.getStringExtra(EXTRA_TYPE);
        String clickId = intent.getStringExtra(EXTRA_ID);

        // values from a restored state take precedence over the intent
        if (null != savedInstanceState) {
            clickType = savedInstanceState.getString(EXTRA_TYPE);
            clickId = savedInstanceState.getString(EXTRA_ID);
        }

        if (!TextUtils.isEmpty(clickUrl)) {
            UrlRouter.route(this, clickUrl);
        }

        // The null checks make repeated calls from onNewIntent reuse the existing views and queue;
        // only deep-link routing, tab switching, presenter init and polling run again each time.
        if (null == pageRouter) {
            pageRouter = new PageRouter(this, mPresenter);
        }

        if (null == coverView) {
            FrameLayout coverLayout = findViewById(R.id.fl_cover);
            coverView = new CoverView(this, coverLayout, this, mPresenter);
        }

        if (null == floatingWindow) {
            FrameLayout floatingLayout = findViewById(R.id.fl_floating_window);
            floatingWindow = new FloatingWindow(this, floatingLayout);
        }

        if (null == dialogQueue) {
            dialogQueue = new DialogQueue(this, this, mPresenter);
        }

        // RouteItem.getInstanceByType maps the type string to a tab, and clickId goes along to
        // that tab.
        if (!TextUtils.isEmpty(clickType)) {
            pageRouter.switchTab(RouteItem.getInstanceByType(clickType), clickId);
        }

        mPresenter.init();

        // Polling starts on every handleIntent call while the config flag is on, including calls
        // made from onNewIntent.
        if (AppConfig.getInstance().isPollingEnabled()) {
            RechargePoller.getInstance().startPolling(this);
        }
    }

    @Override
    public void onTabSettingLoaded(MainIndexBottomTabSettingBean.AppTabListInfo appTabListInfo) {
        // Permissions, and therefore location, are requested only after the presenter has loaded
        // the tab settings, not at activity start.
        requestStartupPermissions();
        pageRouter.setupTabs(appTabListInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_index;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String clickType = intent.getStringExtra(EXTRA_TYPE);
        String clickId = intent.getStringExtra(EXTRA_ID);
        // With no tab type in the new intent, the current tab's type is filled in so handleIntent
        // reselects that tab instead of leaving the selection untouched; clickId is written back
        // unchanged.
        if (TextUtils.isEmpty(clickType)) {
            if (null != pageRouter) {
                RouteItem currentRouteItem = pageRouter.getCurrentItem();
                if (null != currentRouteItem) {
                    clickType = currentRouteItem.getType();
                }
                intent.putExtra(EXTRA_TYPE, clickType);
                intent.putExtra(EXTRA_ID, clickId);
            }
        }
        // Passing null state makes the intent's extras the only source for this call.
        handleIntent(intent, null);
    }

    @Override
    public void hideInitLoadingView() {
        // initLoadingView is looked up in initEventAndData, after the login check, so these
        // loading calls expect a logged-in start.
        initLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != dialogQueue) {
            Activity preActivity = ActivityStack.getPreviousActivity();
            LogUtils.logInfo(StringResolver.resolve(""));
            // The queue advances on resume only when the previous activity on the stack is also a
            // MainActivity.
            if (preActivity instanceof MainActivity) {
                LogUtils.logInfo(StringResolver.resolve("") + preActivity.getClass());
                dialogQueue.resetShowing();
                dialogQueue.processQueue();
            }
        }
        if (null != floatingWindow) {
            floatingWindow.resumePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != floatingWindow) {
            floatingWindow.pausePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != dialogQueue) {
            // The showing dialog is dismissed so it does not outlive the activity.
            dialogQueue.dismissCurrent();
        }
        stopFloatingWindow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != pageRouter) {
            RouteItem currentRouteItem = pageRouter.getCurrentItem();
            if (null != currentRouteItem) {
                // Only the tab type is saved; handleIntent reads it back and it replaces the type
                // from the launching intent.
                outState.putString(EXTRA_TYPE, currentRouteItem.getType());
            }
        }
    }

    @Override
    public void showInitLoadingView() {
        initLoadingView.setVisibility(View.VISIBLE);
        initLoadingView.startLoading();
    }

    @Override
    public void showInitFailedView(String errorMessage) {
        // The retry button reruns the presenter's init, which can then call showInitLoadingView
        // again.
        initLoadingView.showFailed(errorMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }
}
