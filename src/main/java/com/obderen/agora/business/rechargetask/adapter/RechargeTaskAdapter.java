/*
 * Renders the recharge task list, where each row shows the task name, a horizontal nested list of
 * its rewards and a status button styled by the task's get status. Rows share two pieces of state:
 * a deducted amount set from outside, and a flag that lets only one status-2 row get the
 * highlighted style with its remaining amount. Clicks on the status button are reported through
 * the adapter's child-click listener.
 */
package com.obderen.agora.business.rechargetask.adapter;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.RechargeTask;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description: 充值任务adapter
 */
public class RechargeTaskAdapter extends BaseQuickAdapter<RechargeTask, BaseViewHolder> {
    private float deductedAmount = 0f;
    private boolean ungetAvailable = true;

    public RechargeTaskAdapter(List<RechargeTask> list) {
        super(R.layout.agora_item_recharge_task, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeTask item) {

        // The highlight flag is reset only when the top row is bound, so the highlight goes to the
        // first status-2 row bound after that, and which row that is depends on binding order.
        if (helper.getAdapterPosition() == 0) ungetAvailable = true;

        // A fresh gift adapter and horizontal layout manager are made on every bind, because the
        // recycled row may still hold another task's rewards.
        RechargeGiftAdapter adapter = new RechargeGiftAdapter(item.getReward_list());
        RecyclerView recyclerView = helper.getView(R.id.rv_task_gift_list);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutmanager);

        recyclerView.setAdapter(adapter);

        helper.setText(R.id.tv_task_name, item.getName());

        switch (item.getGet_status()) {
            case 1:
                helper.setBackgroundRes(R.id.ll_record_status, R.drawable.agora_corner_recharge_task_get);
                helper.setTextColor(R.id.tv_record_status, Color.parseColor(StringResolver.resolve("")));
                helper.setText(R.id.tv_record_status, StringResolver.resolve(""));
                break;
            case 2:
                // 只有第一个状态为2的任务使用高亮样式
                if (ungetAvailable) {
                    ungetAvailable = false;
                    helper.setBackgroundRes(R.id.ll_record_status, R.drawable.agora_corner_recharge_task_unget);
                    // Shows money minus the deducted amount as float text: money "100" with 30
                    // deducted gives 70.0. A non-numeric money string throws
                    // NumberFormatException.
                    helper.setText(R.id.tv_record_status, StringResolver.resolve("") + (Float.valueOf(item.getMoney()) - deductedAmount) + StringResolver.resolve(""));
                    helper.setTextColor(R.id.tv_record_status, Color.parseColor(StringResolver.resolve("")));
                } else {
                    helper.setBackgroundRes(R.id.ll_record_status, R.drawable.agora_corner_22_gray);
                    helper.setTextColor(R.id.tv_record_status, Color.parseColor(StringResolver.resolve("")));
                    helper.setText(R.id.tv_record_status, StringResolver.resolve(""));
                }
                break;
            case 3:
                helper.setBackgroundRes(R.id.ll_record_status, R.drawable.agora_corner_22_gray);
                helper.setTextColor(R.id.tv_record_status, Color.parseColor(StringResolver.resolve("")));
                helper.setText(R.id.tv_record_status, StringResolver.resolve(""));
                break;
            default:
                break;
        }

        helper.addOnClickListener(R.id.ll_record_status);
    }

    /**
     * Parses the amount as a float, so non-numeric text throws NumberFormatException, then rebinds
     * every row so the highlighted amount is recomputed.
     */
    public void setDeductedAmount(String deductedAmount) {
        this.deductedAmount = Float.parseFloat(deductedAmount);
        notifyDataSetChanged();
    }
}
