/*
 * Shows a pull-to-refresh, load-more list of nearby users and acts as the view half of the nearby
 * contract. initEventAndData binds the layout views and wires refresh, load-more and item clicks
 * to the presenter. It then starts the first load with init, and the presenter answers through the
 * View callbacks below, which switch the full-screen loading view, the refresh header and the
 * adapter's load-more state. An EventBus subscription, registered in initEventAndData and removed
 * in onDestroy, hides a floating button, and a permission prompt is raised once setup is done.
 */
package com.brisavia.messagecenter.business.nearby;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.ixlavan.base.util.permission.PermissionHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.business.nearby.view.NearbyAdapter;
import com.brisavia.messagecenter.business.nearby.view.NearbyUserItem;
import com.brisavia.messagecenter.util.NavigationHelper;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.RefreshHintEvent;
import com.melvodex.uikit.dialog.DialogHelper;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearByFragment extends BaseMvpFragment<NearbyContract.Presenter> implements NearbyContract.View {

    /**
     * Full-screen state view for the first load: it shows a spinner, an error with retry, or the
     * empty state.
     */
    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvUserList;
    /**
     * Holds the user rows; the presenter replaces them through showList and appends to them
     * through showByAddMoreList.
     */
    private NearbyAdapter mNearbyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_fragment_nearby;
    }

    @Override
    protected void initEventAndData(Bundle arg0) {

        // EventBus throws when the same subscriber registers twice, so the check stops a repeated
        // initEventAndData call from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The floating button is shown only when the user is neither a goddess user nor has
        // getIsRecharge set; otherwise it keeps its layout visibility. Tapping it routes to a page
        // with two int extras, both set to zero.
        if ((!UserSessionManager.getInstance(mActivity).isGoddessUser())
                && !UserSessionManager.getInstance(mActivity).getUserInfo().getIsRecharge()) {
            View view = mContentView.findViewById(R.id.iv_floating_window);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                    request.putExtra(StringResolver.resolve(""), 0);
                    request.putExtra(StringResolver.resolve(""), 0);
                    request.navigate(mActivity);
                }
            });
        }
        mLoadingInit = (LoadingView) mContentView.findViewById(R.id.loading_init);
        mRefreshView = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        mRvUserList = (RecyclerView) mContentView.findViewById(R.id.rv_user_list);

        // Pull-to-refresh restarts from the first page; the presenter stops the header through
        // finishRefresh on both success and failure.
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });

        mNearbyAdapter = new NearbyAdapter();
        // When the adapter asks for more rows the presenter fetches the next page, and it must
        // answer with showLoadMoreComplete, showLoadMoreEnd or showLoadMoreFailed so the adapter
        // leaves its loading state.
        mNearbyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvUserList);

        mNearbyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so the user id comes from the row
                // that was tapped.
                NavigationHelper.toUserHomepageActivity(mActivity, mNearbyAdapter.getItem(position).getIUserId());

            }
        });

        mRvUserList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvUserList.setAdapter(mNearbyAdapter);

        // Must come after the views are bound, since init calls showInitLoadingView at once; the
        // fetch itself is asynchronous, so the permission prompt below can appear while it loads.
        mPresenter.init();

        requestPermissions();
    }

    /**
     * Runs on the main thread because it changes view visibility; any RefreshHintEvent hides the
     * floating button, whether or not it was shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event) {
        View view = mContentView.findViewById(R.id.iv_floating_window);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initEventAndData so the bus keeps no reference to a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // The dialog appears only while the permission is not yet granted, and it is raised again
        // on each initEventAndData call until the permission is granted.
        final PermissionHelper rxPermissions = new PermissionHelper(mActivity);
        if (!rxPermissions.isGranted(StringResolver.resolve(""))) {
            DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(mActivity);
            builder.setTitle(StringResolver.resolve(""));
            builder.setMessage(StringResolver.resolve(""));
            builder.setPositiveButton(StringResolver.resolve(""));
            builder.setGravity(17);
            builder.setOnClickListener(new DialogHelper.DialogClickListener() {
                @Override
                public void onPosClick() {
                    // When canRequestPermission says the system prompt can no longer be shown, the
                    // user gets only a toast.
                    if (rxPermissions.canRequestPermission(mActivity, StringResolver.resolve(""))) {
                        rxPermissions.request(new String[]{StringResolver.resolve("")})
                                .subscribe(new Consumer<Boolean>() {
                                    // The grant result is not used, and the list does not reload
                                    // after it.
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
            // Not cancelable, so the dialog stays until its positive button is pressed.
            builder.setCancelable(false);
            builder.build().show();
        }
    }

    @Override
    public CharSequence getTitle() {
        return StringResolver.resolve("");
    }

    @Override
    protected NearbyContract.Presenter initPresenter() {
        return new NearbyPresenter(mActivity, this);
    }

    //----------------消息中心相关方法----------------

    //初始化加载首页时，隐藏加载布局
    @Override
    public void hideInitLoadingView() {
        // Called after a successful init or refresh, before showList or showDataEmpty.
        mLoadingInit.setVisibility(View.GONE);
        mLoadingInit.hideLoading();
    }

    //数据是否有更多的加载显示
    @Override
    public void showLoadMoreComplete() {
        // Tells the adapter the page arrived and more may follow, which lets load-more fire again.
        mNearbyAdapter.loadMoreComplete();
    }

    //初始化首页时显示错误
    @Override
    public void showInitFailedView(String info) {
        mLoadingInit.setVisibility(View.VISIBLE);
        // Retry reruns init, which resets paging to page 1 and shows the spinner again.
        mLoadingInit.showError(info, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.init();
            }
        });
    }

    //初始化首页时显示加载loading
    @Override
    public void showInitLoadingView() {
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showLoading();
        mLoadingInit.startAnimation();
    }

    // 显示数据
    @Override
    public void showList(ArrayList<NearbyUserItem> mList) {
        // Replaces all rows; used for page 1 from both init and refresh.
        mNearbyAdapter.setNewData(mList);
    }

    // 加载方法
    @Override
    public void showByAddMoreList(ArrayList<NearbyUserItem> mList) {
        // Appends a later page after the rows already shown.
        mNearbyAdapter.addData(mList);
    }

    @Override
    public void showLoadMoreEnd() {
        // Called when a later page comes back empty; the adapter then stops asking for more.
        mNearbyAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        // Called when a later page fails; the presenter then steps its page index back, so the
        // next try asks for the same page.
        mNearbyAdapter.loadMoreFail();
    }

    // 结束刷新
    @Override
    public void finishRefresh() {
        // Stops the pull-to-refresh header; refresh results and load-more results both call it.
        mRefreshView.finishRefresh();
    }

    @Override
    public void showDataEmpty() {
        mLoadingInit.showEmpty();
    }

}
