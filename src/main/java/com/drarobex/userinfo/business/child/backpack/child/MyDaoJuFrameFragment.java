/*
 * Shows prop items in a three-column grid with pull-to-refresh, where tapping an item marks it
 * selected in the adapter. loadData fetches the prop list and hands it to the adapter with
 * setNewData, which replaces the adapter's data, so this fragment keeps no list of its own. The
 * selection is kept only in the adapter; nothing in this fragment reads it or sends it in a
 * request.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.userinfo.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.BackPackPropItemBean;
import com.drarobex.userinfo.business.child.backpack.adapter.BackpackDaoJuAdapter;

import java.util.List;

import io.reactivex.Observable;

public class MyDaoJuFrameFragment extends BaseMvpFragment{


    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BackpackDaoJuAdapter adapter;

    @Override
    public String getTitle() {
        return StringResolver.resolve("");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_backpack_daoju;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_list);
        // Created without data; rows arrive only through setNewData in loadData.
        adapter = new  BackpackDaoJuAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Qualified with MyDaoJuFrameFragment.this because the callback's own parameter is
               // also named adapter.
               MyDaoJuFrameFragment.this.adapter.setSelectedPosition(position);
            }
        });
        // First load when the fragment is set up; later loads come only from pull-to-refresh.
        loadData();

    }



    public void loadData() {
        // Takes no arguments, unlike the list request in MyChatFrameFragment.
        Observable<List<BackPackPropItemBean>> call = UserInfoApi2.getPropList()
                .compose(ApiParams.rxSchedulers());
        ApiCallback<List<BackPackPropItemBean>> listApiCallback = new ApiCallback<List<BackPackPropItemBean>>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                // On failure the refresh animation stops and the grid keeps whatever it showed
                // before.
                refreshLayout.finishRefresh();
            }

            @Override
            public void handleResult(List<BackPackPropItemBean> bean) {
                refreshLayout.finishRefresh();
                // The new result replaces the grid's data in full.
                adapter.setNewData(bean);
            }
        };
        call.subscribe(listApiCallback);
    }

}
