package com.prilaren.discovermodule.discover;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardalix.StringResolver;
import com.garvavio.usermanager.model.AppTabItemBean;
import com.garvavio.usermanager.model.RecommendVideo;
import com.ixlavan.base.net.rx.ApiCallback;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.prilaren.discovermodule.DiscoverNavigator;
import com.prilaren.discovermodule.R;
import com.prilaren.discovermodule.adapter.MyVideoAdapter;
import com.prilaren.discovermodule.api.DiscoverApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's discover tab: recommended short videos in a grid, page by page (pull to refresh, more at the
 * end); a tapped video opens the short-video pager at that video.
 */
public class DiscoverFragment extends BaseMvpFragment<Presenter> {
    private static final String KEY_TAB_ITEM = StringResolver.resolve("");
    private MyVideoAdapter adapter;
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private int page;

    public static DiscoverFragment newInstance(AppTabItemBean tab) {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TAB_ITEM, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discover_fragment_discover;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        adapter = new MyVideoAdapter(mActivity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                openVideo(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                openVideo(position);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(page + 1);
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(refresh -> loadPage(1));
        loadingView.showLoading();
        loadPage(1);
    }

    private void openVideo(int position) {
        DiscoverNavigator.openVideoList(mActivity, new ArrayList<>(adapter.getData()), position, 0);
    }

    private void loadPage(final int pageIndex) {
        DiscoverApi.getRecommendVideos(pageIndex).subscribe(new ApiCallback<List<RecommendVideo>>(this, mCompositeDisposable) {
            @Override
            public void handleResult(List<RecommendVideo> videos) {
                refreshLayout.finishRefresh();
                loadingView.setVisibility(View.GONE);
                page = pageIndex;
                if (pageIndex == 1) {
                    adapter.setNewData(videos == null ? new ArrayList<RecommendVideo>() : new ArrayList<>(videos));
                    if (videos == null || videos.isEmpty()) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showEmpty();
                    }
                } else if (videos != null && !videos.isEmpty()) {
                    adapter.addData(videos);
                }
                if (videos == null || videos.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                refreshLayout.finishRefresh();
                if (pageIndex == 1 && adapter.getData().isEmpty()) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showError(msg, v -> {
                        loadingView.showLoading();
                        loadPage(1);
                    });
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }
}
