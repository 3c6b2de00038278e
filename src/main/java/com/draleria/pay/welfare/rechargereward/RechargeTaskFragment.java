/*
 * Shows the user's recharge total and a list of recharge tasks whose rewards can be claimed. On
 * resume, while firstLoad is set, it fetches recharge info; updateInfo refills the task list the
 * adapter was built on and passes the user money to the adapter, which redraws. Tapping a
 * claimable status label sends a claim and then fetches again. The recharge button sets firstLoad
 * before leaving, so the next resume fetches fresh totals. updateInfo needs initView to have
 * created the adapter and text view first.
 */
package com.draleria.pay.welfare.rechargereward;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleria.pay.PayNavigator;
import com.draleria.pay.R;
import com.draleria.pay.api.PayApi;
import com.draleria.pay.bean.RechargeInfoRespBean;
import com.draleria.pay.bean.RechargeTask;
import com.garvavio.usermanager.constant.DynamicType;

import java.util.ArrayList;
import java.util.List;

public class RechargeTaskFragment extends BaseMvpFragment {

    private RechargeTaskAdapter adapter;
    /**
     * Shared by reference with the adapter, so updateInfo changes it in place instead of replacing
     * it.
     */
    private List<RechargeTask> tasks = new ArrayList<>();
    private TextView moneyText;
    private ImageView rechargeButton;
    // 加载进去就，加载一次数据
    private boolean firstLoad = true;

    private RecyclerView taskList;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_recharge_task_info;
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter is used; requests go straight through PayApi.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        taskList = mContentView.findViewById(R.id.rv_task_list);
        moneyText = mContentView.findViewById(R.id.tv_user_recharge_money);
        rechargeButton = mContentView.findViewById(R.id.iv_goto_recharge_page);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        adapter = new RechargeTaskAdapter(tasks);
        taskList.setLayoutManager(manager);
        taskList.setAdapter(adapter);
        // The status check keeps taps on rows with any other status from sending a claim.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 点击领取之后,重新调用接口
                if (view.getId() == R.id.tv_record_status
                        && RechargeTaskFragment.this.adapter.getItem(position).getGet_status() == 1){
                    receiveReward(RechargeTaskFragment.this.adapter.getItem(position).getId());
                }
            }
        });
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening the recharge page so that returning here triggers a new fetch
                // in onResume.
                firstLoad = true;
                PayNavigator.openRechargePage(mActivity, DynamicType.ORIGIN_BY_USERINFO.getType(), 0);
            }
        });
    }


    @SuppressLint("CheckResult")
    public void receiveReward(String id){
        // On success it shows a toast and calls loadData, so the claimed task's new status and
        // totals come from the server.
        PayApi.receiveRechargeReward(id).compose(ApiParams.create())
                .subscribe(new ApiCallback<RechargeInfoRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(RechargeInfoRespBean result) {
                        toastMessage(StringResolver.resolve(""));
                        loadData();
                    }

                    @Override
                    public void handleException(Throwable throwable, String extra, String message) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadData(){
        PayApi.getRechargeInfo().compose(ApiParams.create())
                .subscribe(new ApiCallback<RechargeInfoRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(RechargeInfoRespBean result) {
                        updateInfo(result);
                    }

                    @Override
                    public void handleException(Throwable throwable, String extra, String message) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared right after the fetch starts, so later resumes skip it unless the recharge
        // button has set it again.
        if (firstLoad) {
            loadData();
            firstLoad = false;
        }
    }

    @Override
    public String getTitle() {
        return StringResolver.resolve("");
    }

    /**
     * There is no notify call here: setUserMoney calls notifyDataSetChanged, and that redraw also
     * picks up the refilled list.
     */
    public void updateInfo(RechargeInfoRespBean dataProvider) {
        tasks.clear();
        tasks.addAll(dataProvider.getList());
        // 初始化用户进入时刻，已有的充值金钱数目
        adapter.setUserMoney(dataProvider.getUser_money());
        // The label is a resolved prefix followed by the raw user money string from the response.
        moneyText.setText(StringResolver.resolve("") + dataProvider.getUser_money());
    }
}
