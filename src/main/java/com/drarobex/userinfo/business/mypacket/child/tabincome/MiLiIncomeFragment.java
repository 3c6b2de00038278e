package com.drarobex.userinfo.business.mypacket.child.tabincome;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.AccountData;
import com.drarobex.userinfo.bean.GetBalanceDetailsResp;
import com.drarobex.userinfo.business.mypacket.child.mibi.BalanceDetailAdapter;
import com.drarobex.userinfo.constants.IncomeType;
import com.drarobex.userinfo.event.MILiSelectDateEvent;
import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import io.reactivex.Observable;

/** Income tab of an income detail page: the incomes of the picked month, page by page. */
public class MiLiIncomeFragment extends BaseMvpFragment {

    protected static final String ARG_INCOME_TYPE = StringResolver.resolve("");

    protected IncomeType incomeType;
    protected String selectDate;
    private int page = 1;

    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private BalanceDetailAdapter adapter;

    public static MiLiIncomeFragment newInstance(IncomeType incomeType) {
        return withType(new MiLiIncomeFragment(), incomeType);
    }

    protected static <F extends MiLiIncomeFragment> F withType(F fragment, IncomeType incomeType) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_INCOME_TYPE, incomeType);
        fragment.setArguments(args);
        return fragment;
    }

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
        incomeType = getArguments() == null ? IncomeType.Live
                : (IncomeType) getArguments().getSerializable(ARG_INCOME_TYPE);
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        RecyclerView list = mContentView.findViewById(R.id.rv_video_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BalanceDetailAdapter(mActivity, list);
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> load(1));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                load(page + 1);
            }
        }, list);
        EventBus.getDefault().register(this);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        load(1);
    }

    /** The request of one page of this tab for the picked month. */
    protected Observable<?> request(int page) {
        return UserInfoApi2.getMiLiIncomeDetail(incomeType, page, selectDate);
    }

    /** Whether this tab's list comes page by page. */
    protected boolean paged() {
        return true;
    }

    private void load(final int toPage) {
        Observable call = request(toPage);
        call.compose(ApiParams.transformer()).subscribe(new ApiCallback<GetBalanceDetailsResp>(null, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String errorMsg) {
                refreshLayout.finishRefresh();
                if (toPage == 1) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showError(errorMsg, v -> load(1));
                } else {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void handleResult(GetBalanceDetailsResp result) {
                refreshLayout.finishRefresh();
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();
                ArrayList<AccountData> lines = result == null || result.getList() == null
                        ? new ArrayList<>() : result.getList();
                page = toPage;
                if (toPage == 1) {
                    adapter.setNewData(lines);
                    if (lines.isEmpty()) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showEmpty();
                    }
                } else {
                    adapter.addData(lines);
                }
                if (!paged() || lines.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectDate(MILiSelectDateEvent event) {
        if (event.getTabType() != incomeType) {
            return;
        }
        selectDate = event.getSelectDate();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        load(1);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
