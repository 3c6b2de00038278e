/*
 * Builds a tabbed home page from the tab settings in its arguments or saved state, creating one
 * child page per known tab type and showing them in a ViewPager. The page order in the list
 * matches the pager positions and tab strip positions. Each page that implements ResultListener is
 * told through onAllowed or onDenied whether it is shown, both when the page changes and when this
 * fragment itself is hidden or shown. updateSubTab moves the pager to a tab by type name. It can
 * only be called after initView has built the pages.
 */
package com.gardalix.main.business.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardalix.StringResolver;
import com.calroza.base.policy.ResultListener;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.prilaren.discovermodule.discover.DiscoverFragment;
import com.pelvonex.makefriend.business.home.MakeFriendIndexFragment;
import com.mkdd.ddkm.R;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.model.AppTabItemBean;
import com.tool.tool.LogUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMvpFragment {
    /**
     * Bundle key for the tab settings. It is read from the arguments, written to saved state and
     * passed to the routed private page.
     */
    public static final String KEY_TAB_ITEM = StringResolver.resolve("");

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    /**
     * Pages in pager order. HomePagerAdapter is given this same list instance, so every page is
     * added before the adapter is created.
     */
    private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();
    private AppTabItemBean tabItem;
    /**
     * These per-type references exist so updateSubTab can find each page's index. Each stays null
     * if its tab type is absent.
     */
    private MakeFriendIndexFragment makeFriendFragment;
    private Fragment privateFragment;
    private DiscoverFragment discoverFragment;
    /**
     * The page last selected by the pager or by updateSubTab. onHiddenChanged forwards visibility
     * to it.
     */
    private BaseMvpFragment currentFragment;

    private void initView() {
        tabStrip = mContentView.findViewById(R.id.tab_view);
        viewPager = mContentView.findViewById(R.id.view_pager);
        mContentView.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteRequest request = Router.request().path(StringResolver.resolve(""));
                request.put(StringResolver.resolve(""), 2);
                request.start(mActivity);
            }
        });

        // Defaults to the MakeFriend type. Settings replace it with their own selection, which may
        // be empty; in that case updateSubTab does nothing and the pager stays on page 0.
        String typeByNameReplace = HomeTabType.MakeFriend.getType();
        if (tabItem != null) {
            typeByNameReplace = tabItem.getSelect();
            List<AppTabItemBean> list = tabItem.getTab_list();
            if (list != null && !list.isEmpty()) {
                for (AppTabItemBean tab : list) {
                    // Tab types that do not resolve are skipped. If a type appears twice, both
                    // pages are added but the field keeps the later one.
                    HomeTabType homeTab = HomeTabType.getInstanceByType(tab.getType());
                    if (homeTab != null) {
                        switch (homeTab) {
                            case MakeFriend:
                                makeFriendFragment = MakeFriendIndexFragment.newInstance(tab);
                                fragments.add(makeFriendFragment);
                                break;
                            case Private:
                                // The private page is obtained through the router. It joins the
                                // pager only if it is a BaseMvpFragment. Otherwise privateFragment
                                // is set but absent from the list, so updateSubTab ignores it.
                                RouteRequest request = Router.request().path(StringResolver.resolve(""));
                                request.put(KEY_TAB_ITEM, tab);
                                request.put(StringResolver.resolve(""), false);
                                privateFragment = request.getFragment();
                                if (privateFragment instanceof BaseMvpFragment) {
                                    fragments.add((BaseMvpFragment) privateFragment);
                                }
                                break;
                            case Discover:
                                discoverFragment = DiscoverFragment.newInstance(tab);
                                fragments.add(discoverFragment);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // The adapter is built only after the list is complete, because it reads from the same
        // list.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The strip is bound after the pager has its adapter, so it sees every page.
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                LogUtils.logInfo(HomeFragment.class.getSimpleName() + StringResolver.resolve(""));
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                LogUtils.logInfo(HomeFragment.class.getSimpleName() + StringResolver.resolve("") + i + StringResolver.resolve("") + i1);
            }

            @Override
            public void onPageSelected(int i) {
                // Tell the selected page it is shown and every other page that it is hidden
                for (int k = 0; k < fragments.size(); k++) {
                    // For example, with three pages and page 1 selected, page 1 gets onAllowed
                    // while pages 0 and 2 get onDenied.
                    boolean visible = i == k;
                    BaseMvpFragment fragment = fragments.get(k);
                    if (visible) {
                        currentFragment = fragment;
                        if (fragment instanceof ResultListener) {
                            ((ResultListener) fragment).onAllowed();
                        }
                    } else if (fragment instanceof ResultListener) {
                        ((ResultListener) fragment).onDenied();
                    }
                }
            }
        });
        // The initial tab is applied last, once the pages, adapter and listener are all in place.
        updateSubTab(typeByNameReplace);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_home;
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter; this fragment only hosts the child pages.
        return null;
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabItem = (AppTabItemBean) arguments.getSerializable(KEY_TAB_ITEM);
        }
        // Saved state wins over arguments. onSaveInstanceState always writes this key, even when
        // the value is null.
        if (savedInstanceState != null) {
            tabItem = (AppTabItemBean) savedInstanceState.getSerializable(KEY_TAB_ITEM);
        }
        // Runs after tabItem is resolved, because initView builds the pages from it.
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.logInfo(StringResolver.resolve("") + hidden);
        BaseMvpFragment currentFragment = this.currentFragment;
        // Pages that do not implement ResultListener are not notified. Hiding this fragment denies
        // the current page, and showing it allows that page again.
        if (currentFragment instanceof ResultListener) {
            if (hidden) {
                ((ResultListener) currentFragment).onDenied();
            } else {
                ((ResultListener) currentFragment).onAllowed();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the settings lets a recreated fragment rebuild the same tabs.
        outState.putSerializable(KEY_TAB_ITEM, tabItem);
    }

    /**
     * Needs initView to have run, since it uses viewPager and the page fields. An empty or
     * unrecognised type is ignored.
     */
    public void updateSubTab(String tabType) {
        if (TextUtils.isEmpty(tabType)) {
            return;
        }
        HomeTabType type = HomeTabType.getInstanceByType(tabType);
        if (type == null) {
            return;
        }
        int tabIndex = 0;
        switch (type) {
            case MakeFriend:
                // indexOf on a null field returns -1 when that tab type was never added.
                tabIndex = fragments.indexOf(makeFriendFragment);
                break;
            case Private:
                tabIndex = fragments.indexOf(privateFragment);
                break;
            case Discover:
                tabIndex = fragments.indexOf(discoverFragment);
                break;
            default:
                break;
        }
        // Covers tab types that were not added, and private pages the router did not return as
        // BaseMvpFragment.
        if (tabIndex < 0 || fragments.size() <= tabIndex) {
            return;
        }
        viewPager.setCurrentItem(tabIndex);
        // Records the page directly instead of waiting only for the page-change listener.
        currentFragment = fragments.get(tabIndex);
    }
}
