/*
 * Builds a swipeable tab bar of child pages from a serializable tab configuration that comes from
 * the fragment arguments or from saved state. Known tab types each become one page, then every
 * appended entry becomes another page after them. A floating button is shown to some users and
 * hidden again when a RefreshHintEvent arrives on the EventBus. Page-view statistics are reported
 * whenever the selected page changes. updateSubTab jumps to the page for a tab type using the
 * fragment references kept while building the list.
 */
package com.dralalia.livemodule.business.livelist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.widget.TabPagerAdapter;
import com.dralalia.livemodule.R;
import com.pelvonex.makefriend.business.home.child.append.AppendFragment;
import com.pelvonex.makefriend.business.home.child.newuser.NewUserFragment;
import com.pelvonex.makefriend.business.home.child.recommend.view.RecommendFragment;
import com.dralalia.livemodule.type.LiveTabType;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.RefreshHintEvent;
import com.garvavio.usermanager.model.AppTabAppendBean;
import com.garvavio.usermanager.model.AppTabItemBean;
import com.tool.tool.DeviceUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import app.stats.upload.StatisticsReporter;
import app.stats.upload.path.CacheSyncTask;
import app.stats.upload.path.Entry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes a null presenter, so all work happens directly in the fragment.
 */
public class LiveFragment extends BaseMvpFragment {

    /**
     * One key serves both the arguments bundle and the saved-state bundle, so either source yields
     * the same tab configuration.
     */
    public static final String ARG_TAB_ITEM = StringResolver.resolve("");
    /**
     * These three references exist only so updateSubTab can find their positions. Each stays null
     * when its type is absent from the configuration.
     */
    private BaseMvpFragment focusFragment;
    private RecommendFragment recommendFragment;
    private NewUserFragment newUserFragment;
    /**
     * Page order is the order of the known tab_list entries, followed by the appended entries. The
     * pager adapter shares this same list.
     */
    private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private PagerSlidingTabStripUser tabStrip;
    private TabPagerAdapter pagerAdapter;
    private AppTabItemBean tabItem;

    @Override
    protected int getLayoutId() {
        return R.layout.livemodule_fragment_live;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Registration here pairs with unregister in onDestroy, so hintWindow can be delivered
        // while the fragment exists.
        EventBus.getDefault().register(this);//注册
        // The button appears only when both checks fail: the user is not a goddess user and has no
        // recharge flag.
        if (!UserSessionManager.getInstance(mActivity).isGoddessUser() && !UserSessionManager.getInstance(mActivity).getUserInfo().getIsRecharge()) {
            View floatWindow = mContentView.findViewById(R.id.iv_floating_window);
            floatWindow.setVisibility(View.VISIBLE);
            floatWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
                    request.putInt(StringResolver.resolve(""), 0);
                    request.putInt(StringResolver.resolve(""), 0);
                    request.start(mActivity);
                }
            });
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabItem = (AppTabItemBean) bundle.getSerializable(ARG_TAB_ITEM);
        }
        // Read after the arguments, so a restored state replaces whatever the arguments supplied.
        if (savedInstanceState != null) {
            tabItem = (AppTabItemBean) savedInstanceState.getSerializable(ARG_TAB_ITEM);
        }
        tabStrip = (PagerSlidingTabStripUser) getView().findViewById(R.id.tab_view);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);

        mContentView.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
                request.putInt(StringResolver.resolve(""), 3);
                request.start(mActivity);
            }
        });
        // Recommend is the default only when there is no configuration. Otherwise the configured
        // select value is used, and an empty value makes updateSubTab do nothing.
        String type = LiveTabType.RECOMMEND.getType();
        if (tabItem != null) {
            type = tabItem.getSelect();
            List<AppTabItemBean> tabList = tabItem.getTab_list();
            if (tabList != null && !tabList.isEmpty()) {
                for (AppTabItemBean item : tabList) {
                    // Types that getInstanceByType does not recognise are skipped. A duplicate
                    // type adds another page, and the field then points at the last one added.
                    LiveTabType itemType = LiveTabType.getInstanceByType(item.getType());
                    if (itemType != null) {
                        switch (itemType) {
                            case FOCUS: {
                                RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
                                // The focus page comes from the router rather than a constructor,
                                // and is cast to the base fragment type.
                                focusFragment = (BaseMvpFragment) request.getFragment();
                                focusFragment.setTitle(LiveTabType.FOCUS.getName());
                                fragments.add(focusFragment);
                                break;
                            }
                            case RECOMMEND: {
                                recommendFragment = new RecommendFragment();
                                recommendFragment.setTitle(LiveTabType.RECOMMEND.getName());
                                fragments.add(recommendFragment);
                                break;
                            }
                            case NEW: {
                                newUserFragment = new NewUserFragment();
                                newUserFragment.setTitle(LiveTabType.NEW.getName());
                                fragments.add(newUserFragment);
                                break;
                            }
                        }
                    }
                }
            }
            // Appended tabs always come after the typed tabs. Each one gets its own AppendFragment
            // built from its show style and id.
            ArrayList<AppTabAppendBean> tabAppend = tabItem.getTab_list_append();
            if (tabAppend != null) {
                for (AppTabAppendBean tabAppendBean : tabAppend) {
                    int showType = tabAppendBean.getShow_style();
                    String id = tabAppendBean.getId();
                    String title = tabAppendBean.getTitle();
                    BaseMvpFragment fragment = AppendFragment.newInstance(showType, id);
                    fragment.setTitle(title);
                    fragments.add(fragment);
                }
            }
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dp2px(getContext(), 2.0F));
        // Setting the limit to the page count keeps every page alive off screen instead of
        // rebuilding it on each swipe.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(StringResolver.resolve(""), StringResolver.resolve("") + position + StringResolver.resolve("") + positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                // Reports each time the user or code lands on a new page.
                onPageActionStatics();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(StringResolver.resolve(""), StringResolver.resolve(""));

            }
        });
        // The change listener is already attached at this point, so selecting a page here goes
        // through onPageSelected like any other change.
        updateSubTab(type);
        // Reports the page on screen once setup ends, including when the current item stayed at
        // position 0.
        onPageActionStatics();
    }

    /**
     * Picks the statistic by position, not by tab type, so it follows the configured tab order.
     * Positions 3 and above report nothing.
     */
    private void onPageActionStatics() {
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            StatisticsReporter.report(Entry.Page, CacheSyncTask.zb_gz);
        } else if (position == 1) {
            StatisticsReporter.report(Entry.Page, CacheSyncTask.zb_tj);
        } else if (position == 2) {
            StatisticsReporter.report(Entry.Page, CacheSyncTask.zb_xx);
        }
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }


    /**
     * Runs on the main thread because it changes view visibility. It hides the floating button
     * whatever it was showing before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent message) {//关闭悬浮窗
        View floatWindow = mContentView.findViewById(R.id.iv_floating_window);
        floatWindow.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the configuration so the restore step in initEventAndData rebuilds the same tabs.
        outState.putSerializable(ARG_TAB_ITEM, tabItem);
    }

    /**
     * 根据 Tab 类型切换到对应页面
     *
     * @param showTab 为空时不切换
     */
    public void updateSubTab(String showTab) {
        if (TextUtils.isEmpty(showTab)) {
            return;
        }
        LiveTabType itemType = LiveTabType.getInstanceByType(showTab);
        if (itemType == null) {
            return;
        }
        // Index 1 only survives for a type the switch does not handle. In that case the second
        // page is chosen if it exists.
        int index = 1;
        switch (itemType) {
            case FOCUS:
                index = fragments.indexOf(focusFragment);
                break;
            case NEW:
                index = fragments.indexOf(newUserFragment);
                break;
            case RECOMMEND:
                index = fragments.indexOf(recommendFragment);
                break;
        }
        // indexOf returns -1 when the type's page was never created. For example, a configuration
        // without a FOCUS entry leaves focusFragment null, indexOf gives -1, and nothing changes.
        if (index < 0 || fragments.size() <= index) {
            return;
        }
        viewPager.setCurrentItem(index);
    }

}
