package com.gardalix.module.home.main.widget;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardalix.StringResolver;
import com.gardalix.core.home.index.tab.RouteItem;
import com.gardalix.home.view.HomeTabView;
import com.gardalix.main.bean.MainIndexBottomTabSettingBean;
import com.garvavio.usermanager.model.AppTabItemBean;
import com.mkdd.ddkm.R;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's bottom tabs: builds them from the server's tab setting, keeps one page (fragment)
 * per tab, got from the Router, and switches between them. A Router path with no page gives no fragment:
 * the tab stays and shows nothing.
 */
public class PageRouter {
    private final FragmentActivity activity;
    private final BottomTabAdapter tabAdapter = new BottomTabAdapter();
    private final GridLayoutManager layoutManager;
    private final Map<RouteItem, Fragment> pages = new EnumMap<>(RouteItem.class);
    private RouteItem currentItem;
    private RouteItem pendingItem;
    private String pendingId;

    public PageRouter(FragmentActivity activity, HomeTabView presenter) {
        this.activity = activity;
        RecyclerView tabView = activity.findViewById(R.id.rv_main_tab);
        layoutManager = new GridLayoutManager(activity, 1);
        tabView.setLayoutManager(layoutManager);
        tabView.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switchTab(tabAdapter.getItem(position).getTab(), null);
            }
        });
    }

    public void setupTabs(MainIndexBottomTabSettingBean.AppTabListInfo appTabListInfo) {
        List<BottomTabItem> tabs = new ArrayList<>();
        if (appTabListInfo != null && appTabListInfo.getTab_list() != null) {
            for (AppTabItemBean bean : appTabListInfo.getTab_list()) {
                RouteItem item = RouteItem.getInstanceByType(bean.getType());
                if (item != null && findTab(tabs, item) == null) {
                    tabs.add(new BottomTabItem(item, bean));
                }
            }
        }
        removePages();
        layoutManager.setSpanCount(Math.max(1, tabs.size()));
        tabAdapter.setNewData(tabs);
        if (tabs.isEmpty()) {
            return;
        }
        RouteItem first = pendingItem;
        if (findTab(tabs, first) == null) {
            first = RouteItem.getInstanceByType(appTabListInfo.getDefault_tab());
        }
        if (findTab(tabs, first) == null) {
            first = tabs.get(0).getTab();
        }
        switchTab(first, pendingId);
    }

    /** Shows the tab's page; a tab that the setting has not (yet) given is opened once it comes. */
    public void switchTab(RouteItem item, String id) {
        BottomTabItem tab = findTab(tabAdapter.getData(), item);
        if (tab == null) {
            pendingItem = item;
            pendingId = id;
            return;
        }
        pendingItem = null;
        pendingId = null;
        currentItem = item;
        tabAdapter.setSelectedTab(item);

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment page : pages.values()) {
            transaction.hide(page);
        }
        Fragment page = pages.get(item);
        if (page == null) {
            RouteRequest request = Router.request().path(item.getPath());
            request.put(StringResolver.resolve(""), tab.getBean());
            request.put(StringResolver.resolve(""), id);
            page = request.navigation();
            if (page != null) {
                pages.put(item, page);
                transaction.add(R.id.fl_main_content, page);
            }
        }
        if (page != null) {
            transaction.show(page);
        }
        transaction.commitAllowingStateLoss();
    }

    public RouteItem getCurrentItem() {
        return currentItem;
    }

    public void setBadge(RouteItem item, int count) {
        BottomTabItem tab = findTab(tabAdapter.getData(), item);
        if (tab != null) {
            tab.setUnreadCount(count);
            tabAdapter.notifyDataSetChanged();
        }
    }

    private void removePages() {
        if (!pages.isEmpty()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            for (Fragment page : pages.values()) {
                transaction.remove(page);
            }
            transaction.commitAllowingStateLoss();
            pages.clear();
        }
        currentItem = null;
    }

    private static BottomTabItem findTab(List<BottomTabItem> tabs, RouteItem item) {
        for (BottomTabItem tab : tabs) {
            if (tab.getTab() == item) {
                return tab;
            }
        }
        return null;
    }
}
