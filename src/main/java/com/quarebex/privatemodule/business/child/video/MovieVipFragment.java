package com.quarebex.privatemodule.business.child.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlavan.base.net.rx.ApiCallback;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.api.ApiClient;
import com.quarebex.privatemodule.bean.VideoListResp;
import com.quarebex.privatemodule.business.activity.VideoDetailActivity;
import com.tool.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The private tab's video page: premium videos page by page (pull to refresh, more at the end); a tap opens the video. */
public class MovieVipFragment extends BaseMvpFragment<Presenter> {
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private MovieAdapter adapter;
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.private_fg_privacy_list;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        RecyclerView recyclerView = mContentView.findViewById(R.id.rcy_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new MovieAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                VideoDetailActivity.launch(mActivity, adapter.getItem(position).getMovie_id()));
        adapter.setOnLoadMoreListener(() -> loadPage(page + 1), recyclerView);
        refreshLayout.setOnRefreshListener(refresh -> loadPage(1));
        loadingView.showLoading();
        loadPage(1);
    }

    private void loadPage(final int pageIndex) {
        ApiClient.getMovieList(pageIndex).subscribe(new ApiCallback<List<VideoListResp.MovieListItemData>>(this, mCompositeDisposable) {
            @Override
            public void handleResult(List<VideoListResp.MovieListItemData> movies) {
                refreshLayout.finishRefresh();
                loadingView.setVisibility(View.GONE);
                page = pageIndex;
                boolean empty = movies == null || movies.isEmpty();
                if (pageIndex == 1) {
                    adapter.setNewData(empty ? new ArrayList<>() : new ArrayList<>(movies));
                    if (empty) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showEmpty();
                    }
                } else if (!empty) {
                    adapter.addData(movies);
                }
                if (empty) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                refreshLayout.finishRefresh();
                if (adapter.getData().isEmpty()) {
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

    static class MovieAdapter extends BaseQuickAdapter<VideoListResp.MovieListItemData, BaseViewHolder> {

        MovieAdapter() {
            super(R.layout.private_movie_vip_recy_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoListResp.MovieListItemData item) {
            helper.setText(R.id.movie_title, item.getTitle());
            helper.setText(R.id.tv_name, item.getUser_nickname());
            helper.setText(R.id.tv_num_view, String.valueOf(item.getView_num()));
            helper.setGone(R.id.rim_tip, false);
            ImageLoader.loadImage(mContext, item.getCover(), (ImageView) helper.getView(R.id.my_img_a));
            ImageLoader.loadImage(mContext, item.getUser_avatar(), (ImageView) helper.getView(R.id.rim_user_portrait));
        }
    }
}
