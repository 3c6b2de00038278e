/*
 * Binds each first-charge offer to one row of a vertical list. Each row shows the offer's remark
 * as its title, its current price followed by a resolved suffix, and its old price struck through.
 * A nested horizontal list, drawn by GiftAdapter, shows the offer's bag items. The row's status
 * area is registered as a child click target, so the hosting fragment's item-child listener
 * receives taps on it together with the row position.
 */
package com.pay.pay.discountpack;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pay.pay.R;
import com.draleria.pay.bean.GetFirstChargeListRespBean;

public class ChargeAdapter extends BaseQuickAdapter<GetFirstChargeListRespBean.ChargeInfo, BaseViewHolder> {

    public ChargeAdapter() {
        super(R.layout.pay_item_recharge_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFirstChargeListRespBean.ChargeInfo item) {
        // A new GiftAdapter and layout manager are built on every bind, so a recycled row never
        // keeps the gift list of the offer it showed before.
        GiftAdapter giftAdapter = new GiftAdapter(item.getBag());
        RecyclerView rvList = helper.getView(R.id.rv_task_gift_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(giftAdapter);
        helper.setText(R.id.tv_task_name, item.getRemark());
        helper.setText(R.id.tv_record_status, item.getPrice() + StringResolver.resolve(""));
        TextView oldPrice = helper.getView(R.id.tv_gold_price);
        // Old price is shown struck through
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPrice.setVisibility(View.VISIBLE);
        oldPrice.setText(StringResolver.resolve("") + item.getOld_price());
        helper.addOnClickListener(R.id.ll_record_status);
    }
}
