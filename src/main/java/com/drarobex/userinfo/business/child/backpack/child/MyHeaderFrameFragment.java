/*
 * Shows a refreshable vertical list of backpack items fetched with type argument 7 and lets the
 * user put one to use through the row button. The flow matches the entrance animation page: views
 * are bound, refresh and row clicks are wired to loadData and useItem, and the first load starts
 * at once. loadData toasts the server message on failure. useItem shows the base loading overlay
 * and reloads the list only after a successful use; a failed use just closes the indicators.
 */
package com.drarobex.userinfo.business.child.backpack.child;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.BackpackBean;
import com.drarobex.userinfo.business.child.backpack.adapter.BackpackAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的头像框分页
 */
public class MyHeaderFrameFragment extends BaseMvpFragment {

    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BackpackAdapter adapter;
    /**
     * Shared with BackpackAdapter and refilled in place, so the row positions passed to click
     * callbacks index it directly.
     */
    private List<BackpackBean> backpackList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    /**
     * Closes the initial LoadingView, the overlay shown by useItem and the refresh animation.
     * Every response path of both requests reaches it, either directly or through loadData.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
        hideLoadingView();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_list);
        // Built on backpackList so the clear-and-refill in loadData is what the rows show.
        adapter = new BackpackAdapter(backpackList);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_using_now_button) {
                    // position comes from the adapter, which renders backpackList, so this picks
                    // the tapped item's id.
                    useItem(backpackList.get(position).getId());
                }
            }
        });
        loadData();
    }

    public void loadData() {
        // Type argument 7 selects which backpack items are listed; the entrance animation page
        // makes the same call with 8.
        UserInfoApi2.getBackpackList(7).compose(ApiParams.process()).subscribe(new ApiCallback<List<BackpackBean>>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String message) {
                hideInitLoadingView();
                // Errors keep the old rows on screen and show the server message.
                toastMessage(message);
            }

            @Override
            public void handleResult(List<BackpackBean> list) {
                hideInitLoadingView();
                // Clear then addAll keeps the adapter's instance; for example, 4 old rows become
                // the 2 returned.
                backpackList.clear();
                backpackList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void useItem(int id) {
        // The overlay stays up until hideInitLoadingView runs, after the reload or on failure.
        showLoadingView();
        UserInfoApi2.useBackpackItem(id).compose(ApiParams.process()).subscribe(new ApiCallback<Void>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String message) {
                hideInitLoadingView();
            }

            @Override
            public void handleResult(Void data) {
                // Refetch so the list reflects the server state after the item is used.
                loadData();
            }
        });
    }

    @Override
    public String getTitle() {
        return StringResolver.resolve("");
    }

}
