/*
 * Draws each recharge task as a row with its name, a horizontal strip of reward gifts and a status
 * label whose background, text and colour follow the task's get status. Rows with status 2 show
 * how much money is still missing, computed as the task's money minus the user's money offset, but
 * only on the first such row bound since position 0. setUserMoney stores that offset and redraws
 * every row. Taps on the status label go to whatever item-child click listener the host sets.
 */
package com.draleria.pay.welfare.rechargereward;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;
import com.draleria.pay.bean.RechargeTask;

import java.util.List;

public class RechargeTaskAdapter extends BaseQuickAdapter<RechargeTask, BaseViewHolder> {
    // 初始偏移
    private float moneyOffset = 0;
    // 判断是否第一个待领取任务
    private boolean firstUnget = true;

    public RechargeTaskAdapter(List<RechargeTask> tasks) {
        super(R.layout.pay_item_recharge_task,tasks);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeTask item) {
        // A full redraw binds from position 0, so resetting here lets the first status-2 row after
        // it claim the remaining-amount label. Rows bound later while scrolling find the flag
        // already false.
        if (helper.getAdapterPosition() == 0) firstUnget = true;
        // A fresh gift adapter and layout manager are set on every bind, so a recycled row shows
        // only this task's rewards.
        RewardGiftAdapter giftAdapter = new RewardGiftAdapter(item.getReward_list());
        RecyclerView recyclerView =  helper.getView(R.id.rv_task_gift_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(giftAdapter);
        helper.setText(R.id.tv_task_name, item.getName());
        // 这个地方依情况切换一下背景
        switch (item.getGet_status()){
            // 可领取
            case 1:
                // Status 1 is the only state the fragment's click listener acts on to claim the
                // reward.
                helper.setBackgroundRes(R.id.ll_record_status, R.drawable.pay_corner_recharge_task_get);
                helper.setTextColor(R.id.tv_record_status, Color.parseColor(StringResolver.resolve("")));
                helper.setText(R.id.tv_record_status,StringResolver.resolve(""));
                break;
            case 2:
                // 这块需要加一下需要多少金钱
                if (firstUnget){
                    // 只有第一个待领取任务显示还差的金额
                    firstUnget = false;
                    helper.setBackgroundRes(R.id.ll_record_status,R.drawable.pay_corner_recharge_task_unget);
                    // Example: money "100" and an offset of 30 give 70.0, printed between the two
                    // resolved strings.
                    helper.setText(R.id.tv_record_status,StringResolver.resolve("")
                            + (Float.valueOf(item.getMoney()) - moneyOffset) + StringResolver.resolve(""));
                    helper.setTextColor(R.id.tv_record_status,Color.parseColor(StringResolver.resolve("")));
                }else {
                    // Later status-2 rows get the same gray background as status 3 and no amount.
                    helper.setBackgroundRes(R.id.ll_record_status,R.drawable.pay_corner_22_gray);
                    helper.setTextColor(R.id.tv_record_status,Color.parseColor(StringResolver.resolve("")));
                    helper.setText(R.id.tv_record_status,StringResolver.resolve(""));
                }

                break;
            case 3:
                helper.setBackgroundRes(R.id.ll_record_status,R.drawable.pay_corner_22_gray);
                helper.setTextColor(R.id.tv_record_status,Color.parseColor(StringResolver.resolve("")));
                helper.setText(R.id.tv_record_status,StringResolver.resolve(""));
                break;
        }
        // Registers the label as a child click target so the host's listener receives its taps
        // with the row position.
        helper.addOnClickListener(R.id.tv_record_status);
    }

    /**
     * Float.parseFloat throws on null or non-numeric text. notifyDataSetChanged rebinds from
     * position 0, which also resets firstUnget.
     */
    public void setUserMoney (String  moneyOffset) {
        this.moneyOffset = Float.parseFloat(moneyOffset);
        notifyDataSetChanged();
    }
}
