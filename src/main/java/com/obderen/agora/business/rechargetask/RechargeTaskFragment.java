/*
 * Shows the user's recharge balance and a list of recharge tasks, and lets the user claim a task's
 * reward. initEventAndData binds the views, wires the close and recharge buttons, attaches the
 * adapter to the tasks list and then calls loadData. loadData fetches recharge info, and
 * claimReward posts a claim for one task. Both success callbacks apply the returned
 * RechargeInfoRespBean the same way: the balance goes to the adapter and the label, and the task
 * list is replaced. The fragment also answers four policy switches, allowing only voice calls
 * while it is shown.
 */
package com.obderen.agora.business.rechargetask;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.RechargeInfoRespBean;
import com.obderen.agora.bean.RechargeTask;
import com.obderen.agora.business.rechargetask.adapter.RechargeTaskAdapter;
import com.obderen.agora.business.task.TaskContract;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.constant.DynamicType;
import com.melvodex.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeTaskFragment extends BaseMvpFragment implements VideoChatSwitch, MsgNotificationSwitch,
        VoiceCallSwitch, LiveInviteSwitch {

    private RecyclerView taskList;
    private RelativeLayout finishLayout;
    private TextView moneyText;
    private ImageView rechargeButton;
    /**
     * The list object handed to the adapter at construction; both network callbacks clear and
     * refill this same object and then call notifyDataSetChanged.
     */
    private List<RechargeTask> tasks = new ArrayList<>();
    private RechargeTaskAdapter taskAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_recharge_task_info;
    }

    @Override
    public CharSequence getTitle() {
        return StringResolver.resolve("");
    }

    @Override
    protected TaskContract initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        LoadingView mLoadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        taskList = (RecyclerView) mContentView.findViewById(R.id.rv_task_list);
        finishLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_finish);
        moneyText = (TextView) mContentView.findViewById(R.id.tv_user_recharge_money);
        rechargeButton = (ImageView) mContentView.findViewById(R.id.iv_goto_recharge);

        // Tapping the finish area closes the page without any request.
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });

        // Starts a route with the ORIGIN_BY_LiveList type and 0, then closes this page, so the
        // user leaves the task list once the route is started.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.routeWithIntPair(mActivity,
                        DynamicType.ORIGIN_BY_LiveList.getType(),
                        0);

                closeCurrPage();
            }
        });

        // The adapter is created over the still-empty list before loadData runs, so the first
        // response has an adapter to notify.
        taskAdapter = new RechargeTaskAdapter(tasks);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        taskList.setLayoutManager(linearLayoutManager);
        taskList.setAdapter(taskAdapter);
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A claim is sent only for taps on the status view of a row whose get_status is 1;
                // a tap on a row with any other status, or on any other child view, does nothing.
                if (view.getId() == R.id.ll_record_status) {
                    if (taskAdapter.getItem(position).getGet_status() == 1) {
                        claimReward(taskAdapter.getItem(position).getId());
                    }
                }
            }
        });
        // Called last so that the callbacks find moneyText and taskAdapter already set.
        loadData();
    }

    /**
     * Claims the reward for task id. On success it shows a toast, then refreshes the screen from
     * the response, which carries the updated balance and the full task list. The Disposable
     * returned by subscribe is not kept, which is why the CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    public void claimReward(String id) {
        BannerApi.getTaskReward(id).compose(ApiParams.transformer())
                .subscribe(new ApiCallback<RechargeInfoRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(RechargeInfoRespBean msgResp) {
                        toastMessage(StringResolver.resolve(""));

                        // The balance is passed to the adapter through setDeductedAmount as well
                        // as shown in the label, so the rows can use it too.
                        taskAdapter.setDeductedAmount(msgResp.getUser_money());
                        // The label is the balance placed between two resolved strings.
                        moneyText.setText(StringResolver.resolve("") + msgResp.getUser_money() + StringResolver.resolve(""));
                        tasks.clear();
                        tasks.addAll(msgResp.getList());
                        taskAdapter.notifyDataSetChanged();
                    }

                    // Neither error kind is toasted and this handler is empty, so a failed claim
                    // leaves the list and balance as they were and shows no message.
                    @Override
                    public void handleException(Throwable ex, String code, String msg) {
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    /**
     * Fetches the current recharge info; it runs once from initEventAndData. Like claimReward, it
     * drops the returned Disposable.
     */
    @SuppressLint("CheckResult")
    public void loadData() {
        BannerApi.getRechargeInfo().compose(ApiParams.transformer())
                .subscribe(new ApiCallback<RechargeInfoRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(RechargeInfoRespBean msgResp) {
                        taskAdapter.setDeductedAmount(msgResp.getUser_money());
                        moneyText.setText(StringResolver.resolve("") + msgResp.getUser_money() + StringResolver.resolve(""));
                        // Clearing before addAll makes each response replace the rows rather than
                        // append to them; a response with an empty list empties the view.
                        tasks.clear();
                        tasks.addAll(msgResp.getList());
                        taskAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleException(Throwable ex, String code, String msg) {
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    /**
     * The policy answers ignore param: video chat, message notifications and live invites are
     * refused, and voice calls are allowed.
     */
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> param) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> param) {
        return false;
    }

    @Override
    public boolean isAllowVoiceCall(HashMap<String, String> param) {
        return true;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> param) {
        return false;
    }
}
