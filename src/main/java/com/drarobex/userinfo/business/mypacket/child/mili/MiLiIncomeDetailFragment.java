/*
 * Shows one income type's detail: a header managed by NetworkTask above a nested pager with an
 * income tab and a JS tab. On start it formats today's date twice, shows one form in the header
 * and sends the other to getMiLiJSDetail. It covers the screen with a loading view until the
 * result is bound into the header. Picking a month updates the header and posts a
 * MILiSelectDateEvent carrying the date and type. The request subscription is disposed in
 * onDestroy.
 */
package com.drarobex.userinfo.business.mypacket.child.mili;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.melvodex.uikit.datepicker.DatePickerDialog;
import com.melvodex.uikit.loading.LoadingView;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.MiLiJSDetailBean;
import com.drarobex.userinfo.business.mypacket.child.tabincome.MiLiIncomeFragment;
import com.drarobex.userinfo.business.mypacket.child.tabjs.MiLiTabJSFragment;
import com.drarobex.userinfo.constants.IncomeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class MiLiIncomeDetailFragment extends BaseMvpFragment {

    private static final String ARG_INCOME_TYPE = StringResolver.resolve("");

    private LoadingView loadingView;
    private NetworkTask mNetworkTask;

    private List<BaseMvpFragment> fragments;
    private ViewPager viewPager;
    private IncomeDetailPagerAdapter pagerAdapter;

    private MiLiIncomeFragment incomeFragment;
    private MiLiTabJSFragment jsFragment;

    private IncomeType incomeType;
    private String selectDate;

    private Disposable disposable;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_mili_income_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The type from newInstance arguments is overridden by a saved value when one exists;
        // otherwise incomeType may stay null.
        Bundle args = getArguments();
        if (args != null){
            incomeType = (IncomeType) args.getSerializable(ARG_INCOME_TYPE);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_INCOME_TYPE)){
            incomeType = (IncomeType) savedInstanceState.getSerializable(ARG_INCOME_TYPE);
        }

        // initView must run first because initData calls mNetworkTask, which initView creates.
        initView();
        initData();
    }

    private void initView(){
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        viewPager = (ViewPager)mContentView.findViewById(R.id.view_pager);
        FrameLayout fl_header = (FrameLayout)mContentView.findViewById(R.id.fl_header);

        mNetworkTask = new NetworkTask(this, fl_header);
        mNetworkTask.init();

        // Both tabs receive the same income type as this fragment.
        incomeFragment = com.drarobex.userinfo.business.mypacket.child.tabincome.MiLiIncomeFragment.newInstance(incomeType);
        jsFragment = com.drarobex.userinfo.business.mypacket.child.tabjs.MiLiTabJSFragment.newInstance(incomeType);

        fragments = new ArrayList<>();
        fragments.add(incomeFragment);
        fragments.add(jsFragment);

        // The child fragment manager is needed because this pager is nested inside a fragment that
        // is already paged by the activity.
        pagerAdapter = new IncomeDetailPagerAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // The header is bound to the inner pager after the adapter is set, so it sees both tabs.
        mNetworkTask.bindViewPager(viewPager);

        viewPager.setCurrentItem(0);
    }

    private void initData(){
        // Two formats of the same moment: selectDateFormat produces the request parameter, and
        // headerDateFormat produces the header text.
        SimpleDateFormat selectDateFormat = new SimpleDateFormat(StringResolver.resolve(""));
        SimpleDateFormat headerDateFormat = new SimpleDateFormat(StringResolver.resolve(""));

        Date date = new Date(System.currentTimeMillis());
        selectDate = selectDateFormat.format(date);

        String apiDate = headerDateFormat.format(date);
        mNetworkTask.showDate(apiDate);


        showInitLoadingView();

        Observable call = UserInfoApi2.getMiLiJSDetail(incomeType, selectDate);
        // Errors switch the loading view to a retry state, while success hides it and hands the
        // bean to the header.
        ApiCallback<MiLiJSDetailBean> callback = new ApiCallback<MiLiJSDetailBean>(null, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String errorMsg) {
                showInitFailedView(errorMsg);
            }

            @Override
            public void handleResult(MiLiJSDetailBean bean) {
                hideInitLoadingView();
                mNetworkTask.bindData(bean);
            }
        };
        call.compose(ApiParams.transformer())
                .subscribeWith(callback);

        // the callback itself is the subscription that gets disposed later
        disposable = (Disposable) callback;
    }

    private void showInitFailedView(String errMsg) {
        loadingView.setVisibility(View.VISIBLE);
        // Retrying reruns all of initData, which also resets selectDate and the header to the
        // current date.
        loadingView.showError(errMsg, v -> initData());
    }

    private void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    private void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    public void showDatePicker(){
        DatePickerDialog.Builder picker = new DatePickerDialog.Builder(mActivity);
        picker.setTitle(StringResolver.resolve(""));
        picker.setType(DatePickerDialog.DateType.MONTH);
        picker.setDateRange(StringResolver.resolve(""), StringResolver.resolve(""));
        picker.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int hour, int minute) {
                // The picker's month is zero-based, so 2 becomes 3, and a one-digit month such as
                // 3 gets a resolved prefix while 10 to 12 are used as they are.
                int orgMonth = month + 1;
                String monthStr;
                if (orgMonth > 9){
                    monthStr = orgMonth+"";
                } else {
                    monthStr = StringResolver.resolve("")+orgMonth;
                }

                String apiDate = year + StringResolver.resolve("") + monthStr + StringResolver.resolve("");
                mNetworkTask.showDate(apiDate);//更新日期显示内容

                // Only selectDate and the event change here; this fragment does not refetch its
                // own header data for the new month.
                selectDate = year + StringResolver.resolve("") + monthStr;
                com.drarobex.userinfo.event.MILiSelectDateEvent event = new com.drarobex.userinfo.event.MILiSelectDateEvent();
                event.setSelectDate(selectDate);
                event.setTabType(incomeType);

                // Subscribers receive the selected month together with the type, so they can tell
                // which income tab it is for.
                EventBus.getDefault().post(event);

            }
        });
        picker.build().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the stored callback stops a pending request from touching views after the
        // fragment is destroyed.
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * The type travels in the arguments Bundle, which initEventAndData reads back.
     */
    public static MiLiIncomeDetailFragment newInstance(IncomeType incomeType){
        MiLiIncomeDetailFragment fragment = new MiLiIncomeDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_INCOME_TYPE, incomeType);
        fragment.setArguments(args);

        return fragment;
    }

}
