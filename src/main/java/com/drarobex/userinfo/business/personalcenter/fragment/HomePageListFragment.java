package com.drarobex.userinfo.business.personalcenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.BasePresenter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.tool.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * A list tab of a user's homepage: the user (the homepage's user id argument) is loaded page by page; each row
 * shows a picture and a line of text.
 */
public abstract class HomePageListFragment<T> extends BaseMvpFragment {

    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private String userId;
    private int page = 1;

    /** One page of this tab's items of the user. */
    protected abstract Observable<?> request(int page, String userId);

    /** The picture of a row, or null. */
    protected abstract String imageOf(T item);

    /** The text of a row. */
    protected abstract CharSequence textOf(T item);

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_balancedetails_fragment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        userId = getArguments() == null ? null : getArguments().getString(StringResolver.resolve(""));
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        RecyclerView list = mContentView.findViewById(R.id.rv_video_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.userinfo_item_homepage) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv_title, textOf(item));
                String image = imageOf(item);
                if (image != null && !image.isEmpty()) {
                    ImageLoader.loadImage(mContext, image, (ImageView) helper.getView(R.id.iv_cover));
                } else {
                    ImageView cover = helper.getView(R.id.iv_cover);
                    Glide.with(mContext).clear(cover);
                    cover.setImageDrawable(null);
                }
            }
        };
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> load(1));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                load(page + 1);
            }
        }, list);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        load(1);
    }

    private void load(final int toPage) {
        request(toPage, userId).compose(ApiParams.<List<T>>process())
                .subscribe(new ApiCallback<List<T>>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<T> result) {
                        refreshLayout.finishRefresh();
                        loadingView.setVisibility(View.GONE);
                        loadingView.stopLoading();
                        List<T> items = result == null ? new ArrayList<>() : result;
                        page = toPage;
                        if (toPage == 1) {
                            adapter.setNewData(items);
                            if (items.isEmpty()) {
                                loadingView.setVisibility(View.VISIBLE);
                                loadingView.showEmpty();
                            }
                        } else {
                            adapter.addData(items);
                        }
                        if (items.isEmpty()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        refreshLayout.finishRefresh();
                        if (toPage == 1) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.showError(msg, v -> load(1));
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }
}
