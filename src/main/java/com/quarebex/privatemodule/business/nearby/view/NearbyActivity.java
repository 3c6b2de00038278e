/*
 * Hosts the nearby user list screen and implements NearbyView by turning presenter callbacks into
 * LoadingView states, refresh-layout completion and BaseQuickAdapter load-more states.
 * initEventAndData binds the views and wires pull-to-refresh to refresh, the adapter's load-more
 * trigger to loadMore and row taps to RouteLauncher. It then starts loadFirstPage and checks a
 * permission. The presenter and the layout are supplied to the base activity through the
 * initPresenter and getLayoutId overrides.
 */
package com.quarebex.privatemodule.business.nearby.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.util.permission.PermissionHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.RouteLauncher;
import com.quarebex.privatemodule.business.nearby.presenter.NearbyPresenter;
import com.quarebex.privatemodule.business.nearby.presenter.NearbyPresenterImpl;
import com.quarebex.privatemodule.business.nearby.presenter.NearbyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvodex.uikit.dialog.CommonDialog.AlertDialogBuilder;
import com.melvodex.uikit.dialog.CommonDialog.DialogClickListener;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public class NearbyActivity extends YRBaseActivity<NearbyPresenter> implements NearbyView {

    private RecyclerView recyclerView;
    private YRRefreshLayout refreshLayout;
    private NearbyUserAdapter adapter;
    private LoadingView loadingView;

    /**
     * Shows a prompt only when the permission is missing. Its positive button requests the
     * permission if the helper reports it can still be requested, and otherwise shows a toast. The
     * request result is ignored, and the list has already begun loading by the time this runs.
     */
    private void checkLocationPermission() {
        final PermissionHelper permissionHelper = new PermissionHelper(mContext);
        if (!permissionHelper.hasPermission(StringResolver.resolve(""))) {
            AlertDialogBuilder mBuilder = new AlertDialogBuilder(mContext);
            mBuilder.setTitle(StringResolver.resolve(""));
            mBuilder.setMessage(StringResolver.resolve(""));
            mBuilder.setPositiveText(StringResolver.resolve(""));

            mBuilder.setGravity(Gravity.CENTER);
            mBuilder.setDialogClickListener(new DialogClickListener() {
                @Override
                public void onPosClick() {
                    if (permissionHelper.canRequestPermission(mContext, StringResolver.resolve(""))) {
                        permissionHelper.request(new String[]{StringResolver.resolve("")})
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                    }
                                });
                    } else {
                        toastMessage(StringResolver.resolve(""));
                    }
                }

                @Override
                public void onNegClick() {
                }
            });

            // The dialog cannot be cancelled, so it closes through its buttons; the negative
            // handler is empty.
            mBuilder.setCancelable(false);
            mBuilder.build().show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_fragment_nearby;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        loadingView = findViewById(R.id.loading_init);

        refreshLayout = findViewById(R.id.refresh_view);
        recyclerView = findViewById(R.id.rv_user_list);

        // A pull reloads page 1, and the presenter later calls finishRefresh to stop the
        // indicator.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refresh();
            }
        });

        adapter = new NearbyUserAdapter();
        // The adapter calls this when its load-more footer is reached; the footer state is then
        // settled by finishLoadMore, showNoMoreData or loadMoreFail.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadMore();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The activity's adapter field is used because the callback's own adapter
                // parameter shadows the field name.
                NearbyUser nearbyUser = (NearbyUser) NearbyActivity.this.adapter.getItem(position);
                RouteLauncher.openRoute(mContext, nearbyUser.getIUserIdPst());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so setUsers and showEmpty have a list
        // to update; the permission prompt follows the first request.
        mPresenter.loadFirstPage();

        checkLocationPermission();
    }

    /**
     * Called by loadFirstPage before each first-page request, including retries from the error
     * view.
     */
    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadingView.showContent();
    }

    @Override
    public void loadMoreFail() {
        adapter.loadMoreFail();
    }

    @Override
    protected NearbyPresenter initPresenter() {
        return new NearbyPresenterImpl(mContext, this);
    }

    @Override
    public void finishLoadMore() {
        adapter.loadMoreComplete();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * The retry click runs loadFirstPage again, which resets the page to 1 and brings back the
     * loading state.
     */
    @Override
    public void showError(String error) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadFirstPage();
            }
        });
    }

    /**
     * Called once data or an empty result arrives, for both the first load and refresh.
     */
    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showEmpty() {
        loadingView.showEmpty();
    }

    /**
     * Puts the adapter's load-more footer into its end state once a page comes back null or empty.
     */
    @Override
    public void showNoMoreData() {
        adapter.loadMoreEnd();
    }

    /**
     * Used for later pages; setUsers below replaces the whole list instead.
     */
    @Override
    public void appendUsers(ArrayList<NearbyUser> users) {
        adapter.addData(users);
    }

    @Override
    public void setUsers(ArrayList<NearbyUser> users) {
        adapter.setNewData(users);
    }

}
