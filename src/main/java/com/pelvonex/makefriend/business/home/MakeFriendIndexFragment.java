/*
 * Hosts the home screen's tab strip and ViewPager. The tab bean comes from the arguments or the
 * saved state and goes to the presenter, which calls back showTabs with the pages to display. The
 * fragment tracks the visible child in currentFragment and passes its own pause, resume and hide
 * changes to that child as onDenied or onAllowed, while page swipes do the same across all child
 * pages. A Handler loop alternates between two SVGA animations on the bottom switch every two
 * seconds, and the same toggle decides where a tap on that switch routes. A one-time dialog event
 * is posted once the view exists and the fragment is visible.
 */
package com.pelvonex.makefriend.business.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardalix.StringResolver;
import com.calroza.base.policy.ResultListener;
import com.app.base.mvp.BaseMvpFragment;
import com.ixlavan.base.widget.BaseFragmentPagerAdapter;
import com.pelvonex.makefriend.R;
import com.pelvonex.makefriend.business.home.child.BaseChildFragment;
import com.pelvonex.makefriend.business.home.child.newuser.NewUserFragment;
import com.pelvonex.makefriend.business.home.child.recommend.view.RecommendFragment;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.RefreshHintEvent;
import com.garvavio.usermanager.event.ShowMainNextDialogEvent;
import com.garvavio.usermanager.model.AppTabItemBean;
import com.tool.tool.DeviceUtils;
import com.tool.tool.LogUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;
import app.stats.upload.StatisticsReporter;
import app.stats.upload.path.CacheSyncTask;
import app.stats.upload.path.Entry;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MakeFriendIndexFragment extends BaseMvpFragment<HomePresenter> implements HomeView, ResultListener {
    /**
     * The same key is used for the arguments, the saved state and both reads in initEventAndData,
     * so all of them must stay in step.
     */
    private static final String TAB_BEAN_KEY = StringResolver.resolve("");
    private AppTabItemBean tabBean;
    private PagerSlidingTabStripUser tabStrip;
    private BaseFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;


    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenterImpl(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabBean = (AppTabItemBean) bundle.getSerializable(TAB_BEAN_KEY);
        }

        // Saved state is read after the arguments and replaces them, so a recreated fragment uses
        // the bean stored by onSaveInstanceState.
        if (savedInstanceState != null) {
            tabBean = (AppTabItemBean) savedInstanceState.getSerializable(TAB_BEAN_KEY);
        }

        // The check prevents a second registration of the same instance, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();

        LogUtils.logInfo(StringResolver.resolve("") + lastTitle);
        // initView must run first, because showTabs, reached through this call, uses the viewPager
        // and tabStrip found there.
        mPresenter.loadTabs(tabBean);
    }

    /**
     * Child page treated as visible. It is set by showTabs and by page selection, and it is read
     * by onAllowed, onDenied and the statistics report. It stays null until a page is assigned.
     */
    private Fragment currentFragment;
    private void initView() {

        // The floating window is shown and made clickable only when isGoddessUser and
        // getIsRecharge are both false; a RefreshHintEvent can hide it again later.
        if (!UserSessionManager.getInstance(mActivity).isGoddessUser()
                && !UserSessionManager.getInstance(mActivity).getUserInfo().getIsRecharge()) {
            View ivFloatingWindow = mContentView.findViewById(R.id.iv_floating_window);
            ivFloatingWindow.setVisibility(View.VISIBLE);
            ivFloatingWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteRequest request = Router.getInstance()
                            .build(StringResolver.resolve(""));
                    request.putInt(StringResolver.resolve(""), 0);
                    request.putInt(StringResolver.resolve(""), 0);
                    request.start(mActivity);
                }
            });
        } 

        tabStrip = (PagerSlidingTabStripUser) mContentView.findViewById(R.id.tab_view);
        viewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        svgaBottomSwitch = mContentView.findViewById(R.id.iv_bottom_switch);

        // An existing handler has its pending callbacks cleared first, so running initView again
        // does not start a second animation loop next to the first.
        if(loopHandler == null){
            loopHandler = new Handler();
        } else {
            loopHandler.removeCallbacksAndMessages(null);
        }

        // The runnable reposts itself, so playSvga runs every 2000 ms, starting 2000 ms after this
        // call, until onDestroy removes the callbacks.
        loopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSvga();
                loopHandler.postDelayed(this, 2000);
            }
        }, 2000);

        svgaBottomSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route follows svgaToggle, which playSvga flips on each tick, so the tap
                // destination alternates in step with the animation swaps.
                if(svgaToggle){
                    Router.getInstance().build(StringResolver.resolve("")).start(mActivity);

                } else {
                    Router.getInstance().build(StringResolver.resolve("")).start(mActivity);
                }
            }
        });


        svgaLoader = new SVGAParser(mActivity);

        // Shows a first animation before the loop's first tick. Decoding reports back through a
        // callback, so the view field is checked before use, and stepToFrame(0, true) starts
        // playback from the first frame.
        svgaLoader.decodeFromAssets(StringResolver.resolve(""),
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaBottomSwitch != null) {
                            svgaBottomSwitch.setVideoItem(videoItem);
                            svgaBottomSwitch.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });

        onPageActionStatics();
    }

    private SVGAImageView svgaBottomSwitch;
    boolean svgaToggle;
    private Handler loopHandler;
    private SVGAParser svgaLoader;

    /**
     * Decodes one of two asset animations depending on svgaToggle and flips the toggle at once,
     * before the decode callback runs, so successive calls alternate: true, then false, then true.
     */
    private void playSvga(){
        if(svgaToggle){

            svgaLoader.decodeFromAssets(StringResolver.resolve(""),
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            if (svgaBottomSwitch != null) {
                                svgaBottomSwitch.setVideoItem(videoItem);
                                svgaBottomSwitch.stepToFrame(0, true);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        } else {
            svgaLoader.decodeFromAssets(StringResolver.resolve(""),
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            if (svgaBottomSwitch != null) {
                                svgaBottomSwitch.setVideoItem(videoItem);
                                svgaBottomSwitch.stepToFrame(0, true);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }

        svgaToggle = !svgaToggle;
    }

    /**
     * Together these gate maybeShowNextDialog: view created, visible to the user, and not yet
     * shown.
     */
    private boolean visibleToUser = false;
    private boolean viewCreated = false;
    private boolean dialogShown = false;

    /**
     * Called from both onViewCreated and setUserVisibleHint because either may happen last. The
     * event goes out on the call that completes the pair, and only once per instance, since
     * dialogShown is never set back to false.
     */
    private void maybeShowNextDialog() {
        if (!visibleToUser || !viewCreated || dialogShown) return;

        // 重置状态防止重复触发
        visibleToUser = false;
        viewCreated = false;
        dialogShown = true;
        // 核心逻辑（弹窗处理）
        ShowMainNextDialogEvent event = new ShowMainNextDialogEvent();
        event.setType(2);
        EventBus.getDefault().post(event);
    }

    /**
     * Reports a page statistic only for the recommend and new-user pages; for any other current
     * page, or null, nothing is reported.
     */
    private void onPageActionStatics(){

        if(currentFragment instanceof RecommendFragment){
            StatisticsReporter.report(Entry.Page, CacheSyncTask.jy_tuijian);
        } else if(currentFragment instanceof NewUserFragment){
            StatisticsReporter.report(Entry.Page, CacheSyncTask.jy_xinren);
        }
    }

    @Override
    public void showTabs(List<BaseMvpFragment> data, int selectTab) {
        // Keeps every page in memory, so swiping never destroys a child and its state survives;
        // with 3 pages the limit is 3.
        viewPager.setOffscreenPageLimit(data.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(StringResolver.resolve(""), StringResolver.resolve("") + position + StringResolver.resolve("") + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Each BaseChildFragment is told whether it is the selected page: all others get
                // onDenied, and the selected one becomes currentFragment and gets onAllowed. Other
                // fragment types are skipped, so selecting one leaves currentFragment on the
                // previous child.
                for (int i = 0; i < data.size(); i++) {
                    Fragment fragment = data.get(i);
                    if(!(fragment instanceof BaseChildFragment)){
                        continue;
                    }
                    BaseChildFragment childFragment = (BaseChildFragment) fragment;
                    boolean isCurrentPage = position == i;
                    if(!isCurrentPage){
                        childFragment.onDenied();
                    } else {
                        currentFragment = fragment;
                        childFragment.onAllowed();
                    }
                }

                onPageActionStatics();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        });
        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), data);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(getContext(), 2.0F));

        /**
         * 设置ViewPager展示哪一个page
         */
        if (data.size() > selectTab) {
            // The size check skips selection for an empty list. currentFragment is set directly
            // because ViewPager does not fire onPageSelected for the item it already shows, such
            // as index 0 on a new adapter.
            viewPager.setCurrentItem(selectTab);
            currentFragment = data.get(selectTab);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home;
    }

    @Override
    public CharSequence getTitle() {
        return StringResolver.resolve("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event) {
        // Runs on the main thread, whatever thread posts the event, because it changes a view.
        View hint = mContentView.findViewById(R.id.iv_floating_window);
        hint.setVisibility(View.GONE);
    }

    /**
     * The bean travels in the arguments, so the system can recreate the fragment with it;
     * initEventAndData reads it back under the same key.
     */
    public static MakeFriendIndexFragment newInstance(AppTabItemBean bean) {
        MakeFriendIndexFragment fragment = new MakeFriendIndexFragment();

        Bundle args = new Bundle();
        args.putSerializable(TAB_BEAN_KEY, bean);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TAB_BEAN_KEY, tabBean);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        maybeShowNextDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logInfo(MakeFriendIndexFragment.class.getSimpleName() + StringResolver.resolve("") + isVisibleToUser);

        // Storing false here as well means a later onViewCreated alone cannot post the dialog
        // event while the fragment is not visible.
        visibleToUser = isVisibleToUser;
        maybeShowNextDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        onDenied();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is still resumed along with its activity, so the current child is
        // allowed only when this fragment is shown.
        if (!isHidden()) {
            onAllowed();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.logInfo(StringResolver.resolve("") + hidden);
        if (hidden) {
            onDenied();
        } else {
            onAllowed();
            // The statistic is reported again each time the fragment is shown, not only on page
            // swipes.
            onPageActionStatics();
        }

        mPresenter.onVisibilityChanged(hidden);
    }

    @Override
    public void onAllowed() {
        // Forwards only when the current child implements ResultListener; before any child is
        // assigned, nothing happens.
        if(currentFragment instanceof ResultListener){
            ResultListener listener = (ResultListener) currentFragment;
            listener.onAllowed();
        }
    }

    @Override
    public void onDenied() {
        if(currentFragment instanceof ResultListener){
            ResultListener listener = (ResultListener) currentFragment;
            listener.onDenied();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animation loop; without this the self-reposting runnable would keep firing and
        // keep a reference to this fragment.
        if(loopHandler != null){
            loopHandler.removeCallbacksAndMessages(null);
            loopHandler = null;
        }
        // Matches the registration in initEventAndData, so events are no longer delivered to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private String lastTitle;

}
