/*
 * Shows the recommended-user list in a pull-to-refresh RecyclerView that a presenter fills, with a
 * banner row and a clickable Banner widget. initEventAndData finds the views, wires the refresh,
 * load-more and row-click listeners, attaches the adapter and only then calls mPresenter.init().
 * The other RecommendView methods are the callbacks that update loading, list, banner and
 * load-more state. Banner data is only stored by showBanners; showList later splices a banner row
 * into the list, and setupBanner configures the widget and routes its clicks by jump type.
 */
package com.pelvonex.makefriend.business.home.child.recommend.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.DiscountDialog;
import com.ixlavan.base.helpers.UrlRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvonex.makefriend.LiveRoomHelper;
import com.pelvonex.makefriend.R;
import com.pelvonex.makefriend.bean.GetRecommendBannerListRespBean;
import com.pelvonex.makefriend.bean.GetRecommendUserListRespBean;
import com.pelvonex.makefriend.business.home.child.BaseChildFragment;
import com.pelvonex.makefriend.business.home.child.contract.RecommendPresenter;
import com.pelvonex.makefriend.business.home.child.contract.RecommendPresenterImpl;
import com.pelvonex.makefriend.business.home.child.contract.RecommendView;
import com.dralalia.livemodule.type.LiveTabType;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tool.tool.DensityUtils;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.melvodex.uikit.youth.banner.Banner;
import com.melvodex.uikit.youth.banner.Transformer;
import com.melvodex.uikit.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseChildFragment<RecommendPresenter> implements RecommendView {
    private RecommendAdapter adapter;
    private YRRefreshLayout refreshLayout;
    /**
     * Stays null until showBanners runs; showList adds the banner row only when this is non-null,
     * so banners must arrive before the list for that row to appear.
     */
    private List<GetRecommendBannerListRespBean.BannerListsBean> bannerList;
    private RecyclerView recyclerView;
    private LoadingView loadingView;


    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home_child_recommend;
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        // These lookups must run before anything touches the views; the other callbacks use these
        // fields without null checks.
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh hands off to the presenter; the spinner keeps spinning until
                // finishRefresh is called back.
                mPresenter.refreshData();
            }
        });

        // The adapter gets this fragment as well as the RecyclerView it will be attached to below.
        adapter = new RecommendAdapter(this, recyclerView);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapterHelper, View view, int i) {
                RecommendUserItem item = adapter.getItem(i);
                // Null positions and rows of any type other than 0 are ignored before the user id
                // is read, so the banner row never reaches this handler's logic.
                if (item == null || item.getItemType() != 0) {
                    return;
                }
                int id = view.getId();
                long iUserId = item.getIUserId();
                if (id == R.id.rl_content) {
                    // Playback is released before leaving for the live room so the list's audio
                    // does not keep playing.
                    releaseAudio();
                    LiveRoomHelper.enterLiveRoom(mActivity, iUserId + "");
                } else if (id == R.id.iv_sound_play) {
                    adapter.playAudio(i);
                } else if (id == R.id.rl_mizu_price_dialog) {
                    DiscountDialog.show(mActivity);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // Init runs last, once the adapter is attached, because callbacks such as showList and
        // showLoadMoreComplete call the adapter directly.
        mPresenter.init();
    }

    @Override
    public void pauseAllAudio() {
        // Guards against calls that arrive before initEventAndData has created the adapter.
        if (adapter != null) {
            adapter.pauseAll();
        }
    }

    @Override
    public void releaseAudio() {
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void showByAddMoreList(ArrayList<RecommendUserItem> result) {
        adapter.addData(result);
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String message) {
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the error view restarts the whole initial load.
                mPresenter.init();
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startAnimation();
    }

    @Override
    public void showList(ArrayList<RecommendUserItem> result) {
        // The banner row is a ListsBean with field type 1, inserted into the caller's list in
        // place. With 10 users it goes in at index 6 and the list grows to 11. With 6 or fewer
        // users it is appended, so 4 users give index 4. With an empty list the banner row is the
        // only row.
        if (result != null && bannerList != null) {
            GetRecommendUserListRespBean.ListsBean item = new GetRecommendUserListRespBean.ListsBean();
            item.setFieldType(1);
            if (result.size() > 6) {
                result.add(6, item);
            } else {
                result.add(item);
            }
        }
        adapter.setNewData(result);
        // autoPlay is posted on the RecyclerView and runs 200 ms after setNewData rather than in
        // the same pass.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.autoPlay();
            }
        }, 200);

    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public String getTitle() {
        return LiveTabType.RECOMMEND.getName();
    }

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenterImpl(mActivity, this);
    }

    @Override
    public void showBanners(List<GetRecommendBannerListRespBean.BannerListsBean> bannerList) {
        // Only the field changes; nothing is redrawn until the next showList or setupBanner call
        // reads it.
        this.bannerList = bannerList;

    }

    public void setupBanner(final Banner banner) {
        banner.setVisibility(View.VISIBLE);
        banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
        banner.setImageLoader(new BannerImageLoader());
        //设置过渡动画
        banner.setBannerAnimation(Transformer.DEFAULT);

        // Pages advance every 3000 ms on their own.
        banner.setDelayTime(3000);
        banner.setAutoPlay(true);

        // getDeclaredField looks only at fields declared on this exact runtime class. Any lookup,
        // cast or access failure is caught below, and the banner is then shown without the extra
        // margin.
        Class<? extends Banner> cls = banner.getClass();//得到Banner的Class对象
        try {
            Field layoutField = cls.getDeclaredField(StringResolver.resolve(""));//获取LinearLayout属性
            layoutField.setAccessible(true);//设置可获取对象
            LinearLayout linearLayout = (LinearLayout) layoutField.get(banner);//获取这个对象
            // The cast assumes the indicator layout sits in a RelativeLayout. Its right margin
            // becomes 15 dp converted to pixels for the current screen density.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.rightMargin = DensityUtils.dp2px(getActivity(), 15.0F);//设置右间距
            linearLayout.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
        banner.setIndicatorGravity(Banner.CENTER).setOnBannerListener(new OnBannerListener() {
            @Override
            public void onBannerClick(int i) {

                // The click position indexes the current bannerList field, the same list handed to
                // setImages at the end of setup.
                GetRecommendBannerListRespBean.BannerListsBean bean = bannerList.get(i);
                // Banners of type 2 do nothing when tapped.
                if (bean.getType() == 2) {
                    return;
                }
                // 1 opens the bean's URL and 8 asks the presenter to enter the live room whose id
                // is jump_id. 2, 3, 4, 5 and 7 each build a Router request. Any other value is
                // ignored.
                switch (bean.getJump_type()) {
                    case 1:
                        UrlRouter.route(mActivity, bean.getUrl());
                        break;
                    case 8:
                        mPresenter.enterLiveRoom(String.valueOf(bean.getJump_id()));
                        break;
                    // Cases 3 and 2 have the same shape and pass the constant values 1 and 0 as
                    // parameters.
                    case 3: {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.addParam(StringResolver.resolve(""), 1);
                        request.addParam(StringResolver.resolve(""), 0);
                        request.navigate(mActivity);
                        break;
                    }
                    case 2: {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.addParam(StringResolver.resolve(""), 1);
                        request.addParam(StringResolver.resolve(""), 0);
                        request.navigate(mActivity);
                        break;
                    }
                    // Cases 4 and 5 forward the banner's jump_id as their only parameter.
                    case 4: {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.addParam(StringResolver.resolve(""), bean.getJump_id());
                        request.navigate(mActivity);
                        break;
                    }

                    case 5: {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.addParam(StringResolver.resolve(""), bean.getJump_id());
                        request.navigate(mActivity);
                        break;
                    }
                    case 7: {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.addParam(StringResolver.resolve(""), StringResolver.resolve(""));
                        request.navigate(getActivity());
                        break;
                    }


                }
            }
        });
        // bannerList must already be set by showBanners, since it is both the image source here
        // and the lookup list for clicks.
        banner.setImages(bannerList).start();
    }

}
