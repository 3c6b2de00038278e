/*
 * Shows a recommendation feed: a vertical list whose header is an auto-playing image banner, with
 * loading, paging and errors driven by a presenter through the RecommendView callbacks.
 * initEventAndData must run first because it creates the adapter, attaches the banner header to it
 * and only then starts the presenter. The presenter's results come back through showMediaList,
 * appendMediaList and showFocusList, which fill the list and the banner. Taps on list items and
 * banner slides open detail screens or router destinations chosen by view id or by the slide's
 * jump_type.
 */
package com.quarebex.privatemodule.business.child.recommend.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.UrlRouter;
import com.app.base.mvp.BaseMvpFragment;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.bean.RecommendInfoResp;
import com.quarebex.privatemodule.business.activity.PictureDetailActivity;
import com.quarebex.privatemodule.business.activity.VideoDetailActivity;
import com.quarebex.privatemodule.business.recommend.RecommendPresenter;
import com.quarebex.privatemodule.business.recommend.RecommendPresenterImpl;
import com.quarebex.privatemodule.business.recommend.RecommendView;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tool.tool.DensityUtils;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.melvodex.uikit.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields below are assigned in initEventAndData and initHeaderBanner, so the view callbacks
 * assume those have already run.
 */
public class RecommendFragment extends BaseMvpFragment<RecommendPresenter>
        implements RecommendView {
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    private Banner banner;
    /**
     * Inflates the header against adapter.getHeaderLayout() without attaching it, then hands it to
     * the adapter, so the adapter must already exist. The banner auto-advances every 3000 ms.
     */
    private void initHeaderBanner() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.private_item_recommend_header_view, adapter.getHeaderLayout(), false);
        adapter.addHeaderView(view);
        banner = view.findViewById(R.id.banner_advertisement);
        banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
        // Each slide is a RoundedImageView with 8 dp corners; displayImage expects every banner
        // item to be a FocusInfo.
        banner.setImageLoader(new com.melvodex.uikit.youth.banner.loader.ImageViewLoader() {
            @Override
            public ImageView createImageView(Context context, Object path) {
                RoundedImageView roundedImageView = new RoundedImageView(context);
                float cornerRadius = DeviceUtils.dpToPx(context, 8.0F);
                roundedImageView.setCornerRadius(cornerRadius);
                return roundedImageView;
            }
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Any item that is not a FocusInfo throws ClassCastException here, so only
                // showFocusList's list should reach setImages.
                RecommendInfoResp.FocusInfo focusInfo = (RecommendInfoResp.FocusInfo) path;
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.private_loading_logo02)
                        .placeholder(R.drawable.private_loading_logo02);
                // The same logo drawable is shown while the image loads and if loading fails.
                ImageLoader.loadImageWithOptions(getActivity(), focusInfo.images,
                        imageView, options);
            }
        });
        banner.setBannerAnimation(com.melvodex.uikit.youth.banner.Transformer.DEFAULT);
        banner.setDelayTime(3000);
        banner.setAutoPlay(true);
        // Shift the banner's internal layout away from the right edge
        Class aClass = banner.getClass();
        try {
            // The field name comes from StringResolver at runtime. The reflected field must be a
            // LinearLayout laid out in a RelativeLayout, and it gets a 15 dp right margin.
            Field field = aClass.getDeclaredField(StringResolver.resolve(""));
            field.setAccessible(true);
            LinearLayout layout = (LinearLayout) field.get(banner);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            params.rightMargin = DensityUtils.dpToPx(getActivity(), 15.0F);
            layout.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.private_fg_privacy_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // These ids must exist in the layout returned by getLayoutId, since mContentView is
        // inflated from it.
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rcy_content);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter starts empty; rows arrive later through showMediaList.
        recyclerView.setAdapter(adapter = new RecommendAdapter(mActivity, new ArrayList<>()));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Reads the row from the fragment's adapter field, which is the same instance the
                // listener is passed.
                RecommendInfoResp.ResourceInfo item = RecommendFragment.this.adapter.getItem(position);
                // Picks the action by which child was tapped. A video tap on an item without a
                // movie does nothing, and picture taps open the album by its id.
                if (R.id.rl_item_video == viewId) {
                    if (item.movie == null) {
                        return;
                    }
                    VideoDetailActivity.launch(mActivity, item.movie.movie_id);
                } else if (R.id.rl_content == viewId) {
                    PictureDetailActivity.actionStart(mActivity, item.album.album_id);
                } else if (R.id.iv_see_more_goddess == viewId) {
                    Router.getInstance().build(StringResolver.resolve("")).navigate(mActivity);
                }
            }
        });
        // Pull-to-refresh reloads through loadRecommendData rather than start, so the full-screen
        // loading view is not reused for it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadRecommendData();
            }
        });

        // The banner is set up before the presenter starts, so showFocusList always finds a
        // banner.
        initHeaderBanner();
        mPresenter.start();
    }


    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenterImpl(mActivity, this);
    }

    /**
     * Lets the adapter show its failed load-more footer.
     */
    @Override
    public void showLoadMoreError() {
        adapter.loadMoreFail();
    }

    @Override
    public void showError(String errorMsg) {
        loadingView.setVisibility(View.VISIBLE);
        // The error view's click restarts the whole load through the presenter.
        loadingView.showError(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // Resets the view before showing the spinner, so an earlier error or empty state does not
        // stay on screen.
        loadingView.resetState();
        loadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        // Only ends the pull-to-refresh animation; the full-screen loading view is hidden in
        // finishRefresh.
        refreshLayout.finishRefresh();
    }

    @Override
    public void finishRefresh() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showEmptyState() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmpty();
    }

    /**
     * Tells the adapter there are no more pages, so it stops asking for them.
     */
    @Override
    public void showNoMoreData() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showMediaList(List<RecommendInfoResp.ResourceInfo> list) {
        // The load-more listener is registered again each time a first page arrives, and the
        // adapter forwards those requests to the presenter's showLoading. setNewData then replaces
        // every row with the new list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.showLoading();
            }
        }, recyclerView);
        adapter.setNewData(list);
    }

    @Override
    public void appendMediaList(List<RecommendInfoResp.ResourceInfo> list) {
        // Adds the next page after the existing rows.
        adapter.addData(list);
    }

    @Override
    public void showFocusList(List<RecommendInfoResp.FocusInfo> list) {
        // The click listener holds this same list, so a slide position indexes the items passed to
        // setImages below.
        banner.setIndicatorGravity(Banner.CENTER).setOnBannerListener(new com.melvodex.uikit.youth.banner.listener.OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                RecommendInfoResp.FocusInfo focusInfo = list.get(position);
                // Slides of type 2 are not clickable.
                if (focusInfo.type == 2) {
                    return;
                }
                // jump_type 1 opens the slide's URL. Types 2 and 3 share one route with the int
                // extras 3 and 0. Types 4 and 5 pass jump_id, so jump_id 12 is sent as 12. Types 6
                // and 7 pass a fixed string extra, and type 8 asks the presenter to enter a room
                // with jump_id as text, for example "12". Any other value is ignored.
                int jump_type = focusInfo.jump_type;
                switch (jump_type) {
                    case 1:
                        UrlRouter.route(getActivity(), focusInfo.getUrl());
                        break;
                    case 2:
                    case 3: {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.withInt(StringResolver.resolve(""), 3);
                        request.withInt(StringResolver.resolve(""), 0);
                        request.navigate(getActivity());
                        break;
                    }
                    case 4: {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.withInt(StringResolver.resolve(""), focusInfo.getJump_id());
                        request.navigate(getActivity());
                        break;
                    }
                    case 5: {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.withInt(StringResolver.resolve(""), focusInfo.getJump_id());
                        request.navigate(getActivity());
                        break;
                    }

                    case 6: {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.withString(StringResolver.resolve(""), StringResolver.resolve(""));
                        request.navigate(getActivity());
                        break;
                    }
                    case 7: {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.withString(StringResolver.resolve(""), StringResolver.resolve(""));
                        request.navigate(getActivity());
                        break;
                    }

                    case 8:
                        mPresenter.enterAnchorRoom(String.valueOf(focusInfo.getJump_id()));
                        break;
                    default:
                        break;
                }
            }
        });
        // Each call replaces the banner's slides and starts it again.
        banner.setImages(list).start();
    }

    @Override
    public void stopLoadMore() {
        // Ends the current page load, so scrolling to the end can request the next one.
        adapter.loadMoreComplete();
    }
}
