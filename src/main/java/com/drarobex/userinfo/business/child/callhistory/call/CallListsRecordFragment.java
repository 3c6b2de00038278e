/*
 * Shows the called-records list with a loading view, a pull-to-refresh layout and a RecyclerView
 * backed by CallRecordAdapter. initEventAndData binds the views, routes pull-to-refresh to
 * refreshData and end-of-list loading to getMoreData, and then asks the presenter for the first
 * page. The CallListsView methods are the callbacks that CallListsPresenterImpl, built in
 * initPresenter with this fragment as its view, uses to update those widgets.
 */
package com.drarobex.userinfo.business.child.callhistory.call;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.GetCallListsItemResp;

import java.util.List;

public class CallListsRecordFragment extends BaseMvpFragment<CallListsPresenter> implements CallListsView {
    private CallRecordAdapter adapter;
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_balancedetails_fragment;
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // These lookups must finish before any presenter callback runs, because every view method
        // dereferences these fields.
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_video_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });
        adapter = new CallRecordAdapter(mActivity);
        // Passing recyclerView lets the adapter detect when the list reaches its end and request
        // the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Only the avatar view is registered as a child click in CallRecordAdapter; a tap on it
        // opens ActivityNavigator's route with that row's user id as a string.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.f_like_img) {
                    ActivityNavigator.routeWithString(mActivity, String.valueOf(adapter.getItem(i).getUser_id()));
                }
            }
        });
        // Called last so the listeners and adapter exist before any result arrives.
        mPresenter.init();
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void showLoadMoreComplete() {
        // Marks the current load as done so reaching the end again triggers another page request.
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        // Stops further load-more requests after an empty page.
        adapter.loadMoreEnd();
    }

    @Override
    protected CallListsPresenter initPresenter() {
        return new CallListsPresenterImpl(mActivity, this);
    }

    @Override
    public void appendData(List<GetCallListsItemResp.CallListsItem> mList) {
        // Appends a page below the existing rows, used for load-more.
        adapter.addData(mList);
    }

    @Override
    public void setData(List<GetCallListsItemResp.CallListsItem> mList) {
        // Replaces all rows, used by the first load and by refresh.
        adapter.setNewData(mList);
    }
}
