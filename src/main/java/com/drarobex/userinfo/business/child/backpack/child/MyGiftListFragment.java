/*
 * Shows the user's gifts in a three-column grid with pull-to-refresh, loaded from
 * UserInfoApi2.getGiftList. initEventAndData binds the views, sets the refresh listener and
 * adapter, then calls loadData, which is also the refresh action. Each response stops the
 * first-load LoadingView and the refresh animation. On success, loadData replaces the contents of
 * giftList, the list the adapter was built on, and notifies the adapter.
 */
package com.drarobex.userinfo.business.child.backpack.child;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.AvchatGiftData;
import com.drarobex.userinfo.bean.GetAvchatGiftListResp;
import com.drarobex.userinfo.business.child.mygiftlist.GiftListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼物分页
 */
public class MyGiftListFragment extends BaseMvpFragment {

    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GiftListAdapter adapter;
    /**
     * Shared with GiftListAdapter; it is refilled in place and never reassigned, so the adapter
     * always sees the current data.
     */
    private List<AvchatGiftData> giftList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    /**
     * Stops both the first-load indicator and the pull-to-refresh animation, and runs on success
     * and failure alike.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Three gifts per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Built after the list exists, so the adapter holds the same giftList that loadData
        // refills.
        adapter = new GiftListAdapter(getContext(), giftList);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    public void loadData() {
        UserInfoApi2.getGiftList()
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<GetAvchatGiftListResp>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // A failed load leaves the previous gifts shown and only stops the
                        // indicators.
                        hideInitLoadingView();
                    }

                    @Override
                    public void handleResult(GetAvchatGiftListResp data) {
                        hideInitLoadingView();
                        giftList.clear();
                        // Only user_bag_gift_lists from the response is kept; clear then addAll
                        // turns, for example, 6 old gifts into the 4 returned.
                        giftList.addAll(data.getUser_bag_gift_lists());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public String getTitle() {
        return StringResolver.resolve("");
    }

}
