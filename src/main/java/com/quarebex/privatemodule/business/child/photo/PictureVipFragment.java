/*
 * Shows a paged vertical list of picture entries with pull-to-refresh and load-more, acting as the
 * view for PicturePresenterImpl. initEventAndData binds the views, builds the shared image
 * transformation and requests page 1 behind a full-screen loading view. The presenter then calls
 * back into showList, appendList, showNoMoreData or showError. The pageIndex field is shared by
 * the refresh listener, the load-more listener and showError, which together keep it equal to the
 * page last requested. The adapter is created by the first showList, so its presence tells the
 * other callbacks whether any page has been shown yet.
 */
package com.quarebex.privatemodule.business.child.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.BaseMvpFragment;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.bean.ImageListResp;
import com.quarebex.privatemodule.business.activity.PictureDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PictureVipFragment extends BaseMvpFragment<PicturePresenter> implements PictureVipView {

    private RecyclerView recyclerView;
    private YRRefreshLayout refreshLayout;

    /**
     * Page last requested: reset to 1 by refresh, raised by load-more, and lowered again by
     * showError when a later page fails.
     */
    private int pageIndex = 1;
    private LoadingView loadingView;
    private PictureAdapter pictureAdapter;
    /**
     * Built once in initEventAndData and reused for every cover image, so it must exist before the
     * adapter binds any row.
     */
    RoundedCornersTransformation roundedCornersTransformation;
    MultiTransformation<Bitmap> multiTransformation;

    @Override
    protected int getLayoutId() {
        return R.layout.private_fg_privacy_list;
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {

        // The corner radius is 5dp converted to pixels for this device; the rounding uses no
        // margin and runs after CenterCrop.
        int radius =  DeviceUtils.dp2px(getActivity(), 5.0F);
        roundedCornersTransformation = new RoundedCornersTransformation(radius, 0);
        multiTransformation = new MultiTransformation<>(new CenterCrop(), roundedCornersTransformation);
        // getView() is dereferenced here, so this must run after the fragment's view has been
        // created.
        loadingView = getView().findViewById(R.id.loading_init);
        refreshLayout = getView().findViewById(R.id.refresh_view);
        recyclerView = getView().findViewById(R.id.rcy_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, discarding any load-more progress.
                pageIndex = 1;
                mPresenter.loadPictures(pageIndex);
            }
        });

        showLoading();
        // pageIndex already starts at 1, so the first request leaves it unchanged.
        mPresenter.loadPictures(1);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadingView.startAnimation();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    protected PicturePresenter initPresenter() {
        return new PicturePresenterImpl(mActivity, this);
    }

    /**
     * The first call creates the adapter and registers load-more against recyclerView; later
     * calls, which come from refresh, replace its data in place.
     */
    @Override
    public void showList(List<ImageListResp.MovieListItemData> dataList) {
        if (pictureAdapter == null) {
            pictureAdapter = new PictureAdapter(dataList);
            pictureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The counter is incremented before the request so the presenter gets the next
                    // page; showError reverts it if that page fails.
                    pageIndex++;
                    mPresenter.loadPictures(pageIndex);
                }
            }, recyclerView);
            recyclerView.setAdapter(pictureAdapter);
        } else {
            pictureAdapter.setNewData(dataList);
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        // Before any page is shown there is no adapter, so an empty first page shows nothing here.
        if (pictureAdapter != null) {
            pictureAdapter.loadMoreEnd();
        }
    }


    @Override
    public void appendList(List<ImageListResp.MovieListItemData> dataList) {
        if (pictureAdapter != null) {
            pictureAdapter.addData(dataList);
        }
    }

    /**
     * With no adapter, the first load failed, so the error appears in the loading view. Otherwise
     * the page counter goes back one so the next load-more retries the same page. For example, a
     * failed page 3 leaves pageIndex at 2, and the next scroll asks for page 3 again.
     */
    @Override
    public void showError() {
        finishRefresh();
        if (pictureAdapter == null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showError();
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            pictureAdapter.loadMoreFail();
        }
    }

    @Override
    public void loadMoreComplete() {
        if (pictureAdapter != null) {
            pictureAdapter.loadMoreComplete();
        }
    }

    public class PictureAdapter extends BaseQuickAdapter<ImageListResp.MovieListItemData, BaseViewHolder> {

        public PictureAdapter(List<ImageListResp.MovieListItemData> dataList) {
            super(R.layout.private_picture_vip_recy_item, dataList);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ImageListResp.MovieListItemData item) {

            // The listener is set on every bind and captures this row's item, so a recycled row
            // opens the detail for the entry it now shows.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureDetailActivity.actionStart(PictureVipFragment.this.getContext(), item.getMovie_id());
                }
            });

            // Ratings 1 to 6 pick a star drawable; any other value leaves the star image as it is.
            switch (item.getStar_rating()) {
                case 1:
                    baseViewHolder.setImageResource(R.id.iv_star, R.drawable.base_one_star);
                    break;
                case 2:
                    baseViewHolder.setImageResource(R.id.iv_star, R.drawable.base_two_star);
                    break;
                case 3:
                    baseViewHolder.setImageResource(R.id.iv_star, R.drawable.base_three_star);
                    break;
                case 4:
                    baseViewHolder.setImageResource(R.id.iv_star, R.drawable.base_four_star);
                    break;
                case 5:
                    baseViewHolder.setImageResource(R.id.iv_star, R.drawable.base_five_star);
                    break;
                case 6:
                    baseViewHolder.setImageResource(R.id.iv_star, R.drawable.base_six_star);
                    break;
            }

            baseViewHolder.setText(R.id.movie_title, item.getTitle());
            baseViewHolder.setText(R.id.tv_name, item.getUser_nickname());
            baseViewHolder.setText(R.id.tv_watch_num, item.getView_num() + com.gardalix.StringResolver.resolve(""));
            baseViewHolder.setText(R.id.tv_picture_num, ""+com.gardalix.StringResolver.resolve("") + item.getImage_num() +  com.gardalix.StringResolver.resolve(""));

            String imgUrl = item.getCover();
            // The cover uses the shared crop-and-round transformation, with one drawable for both
            // placeholder and error; the avatar below is loaded without a transformation and uses
            // a default header image.
            ImageLoader.loadImageWithOptions(mContext, imgUrl, ((ImageView) baseViewHolder.getView(R.id.my_img_a)),
                    RequestOptions.bitmapTransform(multiTransformation)
                            .placeholder(R.drawable.private_loading_logo01).error(R.drawable.private_loading_logo01));

            String userAvatar = item.getUser_avatar();
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01).error(R.mipmap.uikit_ic_default_user_header_01);
            ImageLoader.loadImageWithOptions(mContext, userAvatar, ((ImageView) baseViewHolder.getView(R.id.rim_user_portrait)), options );
        }
    }

}
