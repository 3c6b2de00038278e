/*
 * Shows a tabbed pager whose pages are built from a serialized tab item, plus a floating image
 * button that appears only when the presenter delivers a cover. initEventAndData restores the tab
 * item and layout flag, builds the tabs through initTabViews, then asks the presenter to load the
 * floating info; the presenter answers through showFloatingCover. Selecting a page or unhiding the
 * fragment reports the current page to statistics. A next-dialog event is posted once, after both
 * the view is created and the fragment becomes user-visible, in whichever order those happen.
 */
package com.quarebex.privatemodule.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.BaseMvpFragment;
import com.ixlavan.base.widget.TabFragmentPagerAdapter;
import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.business.child.recommend.view.RecommendFragment;
import com.quarebex.privatemodule.business.child.video.MovieVipFragment;
import com.quarebex.privatemodule.token.TabType;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.event.ShowMainNextDialogEvent;
import com.garvavio.usermanager.model.AppTabItemBean;
import com.garvavio.usermanager.constant.DynamicType;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.LogUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;
import app.stats.upload.StatisticsReporter;
import app.stats.upload.path.CacheSyncTask;
import app.stats.upload.path.Entry;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrivateIndexFragment extends BaseMvpFragment<PrivateIndexPresenterContract>
        implements PrivateIndexView {
    /**
     * Each key is used to read the arguments and also to write and read the saved state, so both
     * places must use the same keys.
     */
    private static final String KEY_TAB_ITEM = StringResolver.resolve("");
    private static final String KEY_FROM_VIDEO = StringResolver.resolve("");
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private ImageView floatingWindowView;
    private TabFragmentPagerAdapter pagerAdapter;
    /**
     * Pages in tab order; their indexes are the ViewPager positions that selectTab and
     * onPageSelected depend on.
     */
    private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();
    private RecommendFragment recommendFragment;
    /**
     * Stays null until onPageSelected fires; while it is null, reportCurrentPage reports nothing.
     */
    private BaseMvpFragment currentFragment;
    private MovieVipFragment movieVipFragment;
    private AppTabItemBean tabItem;
    /**
     * The next two flags are readiness conditions for showNextDialogIfReady, which clears both
     * once it posts.
     */
    private boolean isUserVisible = false;
    private boolean isViewCreated = false;
    /**
     * True picks the v1 tab strip with the status bar view shown; false picks the v2 strip and
     * hides the status bar view.
     */
    private boolean useV1Layout = false;

    @Override
    protected int getLayoutId() {
        return R.layout.private_private_index_fragment;
    }

    @Override
    public CharSequence getTitle() {
        return ResourceStrings.getInstance().getResourceString(R.string.private_fragment_title);
    }

    /**
     * 通过 savedInstanceState 获取值
     */
    @Override
    protected void initEventAndData(Bundle saveInstanceState) {
        if (getArguments() != null) {
            tabItem = (AppTabItemBean) getArguments().getSerializable(KEY_TAB_ITEM);
            useV1Layout = getArguments().getBoolean(KEY_FROM_VIDEO);
        }
        // Read after the arguments, so on recreation the saved values override the original
        // arguments.
        if (saveInstanceState != null) {
            tabItem = (AppTabItemBean) saveInstanceState.getSerializable(KEY_TAB_ITEM);
            useV1Layout = saveInstanceState.getBoolean(KEY_FROM_VIDEO);
        }

        initTabViews();
        mPresenter.loadFloatingInfo();
    }

    /**
     * Needs mContentView to exist, so it runs from initEventAndData and fills the fragment list
     * only once per instance.
     */
    private void initTabViews() {
        if (useV1Layout) {
            mContentView.findViewById(R.id.status_bar_view).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.tab_view_v1).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.tab_view_v2).setVisibility(View.GONE);
            tabStrip = mContentView.findViewById(R.id.tab_view_v1);
        } else {
            mContentView.findViewById(R.id.status_bar_view).setVisibility(View.GONE);
            mContentView.findViewById(R.id.tab_view_v1).setVisibility(View.GONE);
            mContentView.findViewById(R.id.tab_view_v2).setVisibility(View.VISIBLE);
            tabStrip = mContentView.findViewById(R.id.tab_view_v2);
        }

        viewPager = mContentView.findViewById(R.id.view_pager);
        floatingWindowView = mContentView.findViewById(R.id.iv_floating_window);

        floatingWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest routeRequest = Router.getInstance()
                        .build(StringResolver.resolve(""));
                routeRequest.withExtra(StringResolver.resolve(""), DynamicType.ORIGIN_BY_PRIVATE_VIDEO.getType());
                routeRequest.withExtra(StringResolver.resolve(""), 0);
                routeRequest.navigation(mActivity);

            }
        });

        // With no tab item the list stays empty, so selectTab finds index -1 and selects nothing.
        String tabCode = TabType.RECOMMEND.getType();
        if (tabItem != null) {
            tabCode = tabItem.getSelect();
            List<AppTabItemBean> list = tabItem.getTab_list();
            if (list != null && !list.isEmpty()) {
                // The loop variable hides the field, so inside the loop tabItem is the list entry.
                // Entries whose type is unknown are skipped. A repeated type adds another page and
                // replaces the stored field. For example, [RECOMMEND, VIDEO, RECOMMEND] gives
                // positions 0, 1 and 2, and recommendFragment is the page at 2.
                for (AppTabItemBean tabItem : list) {
                    TabType tabType = TabType.getInstanceByType(tabItem.getType());
                    if (tabType == null) {
                        continue;
                    }
                    switch (tabType) {
                        case RECOMMEND:
                            recommendFragment = new RecommendFragment();
                            recommendFragment.setTitle(TabType.RECOMMEND.getName());
                            fragments.add(recommendFragment);
                            break;
                        case VIDEO:
                            movieVipFragment = new MovieVipFragment();
                            movieVipFragment.setTitle(TabType.VIDEO.getName());
                            fragments.add(movieVipFragment);
                            break;
                    }
                }
            }
        }
        pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive, so swiping between tabs does not destroy their views.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                LogUtils.logInfo(StringResolver.resolve(""), StringResolver.resolve("") + i + StringResolver.resolve("") + i1);
            }

            @Override
            public void onPageSelected(int i) {
                // Ends with currentFragment set to fragments.get(i). Reporting follows, so each
                // selected page is counted.
                for (int j = 0; j < fragments.size(); j++) {
                    BaseMvpFragment fg = fragments.get(j);
                    if (i == j) {
                        currentFragment = fg;
                    }
                }
                reportCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                LogUtils.logInfo(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        });
        // Bound after the adapter is set, since the strip follows the pager's pages.
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dp2px(getContext(), 2.0F));

        selectTab(tabCode);
    }

    /**
     * Maps a tab type code to its page position and switches the pager to it. Empty or unknown
     * codes are ignored, and so is a type whose page was never created, because indexOf then
     * returns -1 and fails the bounds check.
     */
    public void selectTab(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        TabType tabType = TabType.getInstanceByType(type);
        if (tabType == null) {
            return;
        }
        // For any other TabType value the position stays 0, which selects the first page when
        // there is one.
        int postion = 0;
        switch (tabType) {
            case RECOMMEND:
                postion = fragments.indexOf(recommendFragment);
                break;
            case VIDEO:
                postion = fragments.indexOf(movieVipFragment);
                break;
        }
        if (postion >= 0 && fragments.size() > postion) {
            viewPager.setCurrentItem(postion);
        }
    }

    @Override
    protected PrivateIndexPresenterContract initPresenter() {
        return new PrivateIndexPresenter(mActivity, this);
    }

    @Override
    public void showFloatingCover(String cover) {
        // Reached only with a non-empty cover, because the presenter filters empty covers before
        // calling this.
        floatingWindowView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(mActivity, cover, floatingWindowView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reporting again when the fragment is shown counts a return to this fragment as a
            // page view.
            reportCurrentPage();
        }
    }

    /**
     * 存储一些数据.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_TAB_ITEM, tabItem);
        // Stored as a boxed Boolean through putSerializable; getBoolean still reads it back
        // because the Bundle value is a Boolean.
        outState.putSerializable(KEY_FROM_VIDEO, useV1Layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either this or setUserVisibleHint can be the second condition to arrive, so both call
        // the readiness check.
        isViewCreated = true;
        showNextDialogIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logInfo(PrivateIndexFragment.class.getSimpleName() + StringResolver.resolve("") + isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        showNextDialogIfReady();
    }

    private boolean hasShownNextDialog = false;

    // Posts the next-dialog event once, after the view exists and the page is visible.
    private void showNextDialogIfReady() {
        // Clearing both flags and setting hasShownNextDialog stops this instance from ever posting
        // the event again.
        if (isUserVisible && isViewCreated && !hasShownNextDialog) {
            isUserVisible = false;
            isViewCreated = false;
            hasShownNextDialog = true;

            ShowMainNextDialogEvent showMainNextDialogEvent = new ShowMainNextDialogEvent();
            showMainNextDialogEvent.setType(1);
            EventBus.getDefault().post(showMainNextDialogEvent);
        }
    }

    /**
     * Maps the current page's class to its statistics page constant; any other page, or null,
     * reports nothing.
     */
    private void reportCurrentPage() {
        if (currentFragment instanceof RecommendFragment) {
            StatisticsReporter.resolve(Entry.Page, CacheSyncTask.sf_tuijian);
        } else if (currentFragment instanceof MovieVipFragment) {
            StatisticsReporter.resolve(Entry.Page, CacheSyncTask.sf_shipin);
        }
    }


}
