package com.drarobex.userinfo.business.child.balancedetails;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.AccountData;
import com.drarobex.userinfo.business.mypacket.child.mibi.BalanceDetailAdapter;
import com.drarobex.userinfo.business.mypacket.child.mibi.BalanceDetailView;
import com.gardalix.StringResolver;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

/** One tab of the coin log: recharges (0) or spending (1). */
public class BalanceDetailsFragment extends BaseMvpFragment<BalanceDetailsPresenter> implements BalanceDetailView {
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private BalanceDetailAdapter adapter;

    public static BalanceDetailsFragment newInstance(int type) {
        BalanceDetailsFragment fragment = new BalanceDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(StringResolver.resolve(""), type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_balancedetails_fragment;
    }

    @Override
    protected BalanceDetailsPresenter initPresenter() {
        int type = getArguments() == null ? 0 : getArguments().getInt(StringResolver.resolve(""));
        return new BalanceDetailsPresenter(mActivity, this, type);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        RecyclerView list = mContentView.findViewById(R.id.rv_video_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BalanceDetailAdapter(mActivity, list);
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> mPresenter.refresh());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadMore();
            }
        }, list);
        mPresenter.init();
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showDataEmpty() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmpty();
    }

    @Override
    public void showList(ArrayList<AccountData> list) {
        adapter.setNewData(list);
    }

    @Override
    public void showByAddMoreList(ArrayList<AccountData> list) {
        adapter.addData(list);
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }
}
