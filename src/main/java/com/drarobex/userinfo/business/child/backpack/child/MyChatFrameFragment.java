/*
 * Lists backpack items in a vertical list with pull-to-refresh and lets the user apply one through
 * its use-now button. loadData fetches the list and refills items, the same list instance given to
 * the adapter, so notifyDataSetChanged is enough to redraw. useBackpackItem shows a loading view,
 * sends the use request with the item's id, and then reloads the list whether it succeeds or
 * fails, so the shown state always comes from the server rather than being changed locally. Each
 * request subscribes through an ApiCallback built with mCompositeDisposable.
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
import com.userinfo.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.BackpackBean;
import com.drarobex.userinfo.business.child.backpack.adapter.BackpackAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class MyChatFrameFragment extends BaseMvpFragment {
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private YRRefreshLayout refreshLayout;
    /**
     * Shared with the adapter; it must be cleared and refilled in place, not replaced, or the
     * adapter would keep drawing the old list.
     */
    private List<BackpackBean> items = new ArrayList<>();
    private  BackpackAdapter adapter;
    @Override
    public String getTitle() {
        return StringResolver.resolve("");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    /**
     * Ends every loading indicator at once: the initial loading view, the refresh animation and
     * the base loading view. Called on both outcomes of loadData and on a failed use request.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
        refreshLayout.finishRefresh();
        hideLoadingView();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_list);
        // The adapter holds this fragment's items list itself, which is why a later refill shows
        // up without handing the adapter new data.
        adapter = new  BackpackAdapter(items);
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

                int i = view.getId();
                if (i == R.id.tv_using_now_button) {
                    // The position indexes items directly, which holds because items and the
                    // adapter share one list.
                    useBackpackItem(items.get(position).getId());

                }
            }
        });
        // First load when the fragment is set up; later loads come from pull-to-refresh or after a
        // use request.
        loadData();

    }



    public void loadData() {
        // The list request takes the fixed argument 9; rxSchedulers is composed in before
        // subscribing.
        Observable<List<BackpackBean>> call = UserInfoApi2.getBackpackList(9)
                .compose(ApiParams.rxSchedulers());
        ApiCallback<List<BackpackBean>> listApiCallback = new ApiCallback<List<BackpackBean>>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                hideInitLoadingView();
            }

            @Override
            public void handleResult(List<BackpackBean> bean) {
                hideInitLoadingView();
                // The list is replaced in full, so an empty result leaves an empty list.
                items.clear();
                items.addAll(bean);
                adapter.notifyDataSetChanged();
            }
        };
       call.subscribe(listApiCallback);
    }
    public void useBackpackItem(int propId) {
        // This loading view is hidden by hideInitLoadingView, either directly on failure or
        // through the reload that follows success.
        showLoadingView();
        Observable<Void> call = UserInfoApi2.useProp(propId)
                .compose(ApiParams.rxSchedulers());
        ApiCallback<Void> listApiCallback = new ApiCallback<Void>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                hideInitLoadingView();
                toastMessage(msg);
                // Failure still reloads, so the list matches the server even after a rejected use.
                loadData();
            }

            @Override
            public void handleResult(Void bean) {
                // No local change on success; the refreshed list shows the item's new state.
                loadData();
            }
        };
        call.subscribe(listApiCallback);
    }
}
