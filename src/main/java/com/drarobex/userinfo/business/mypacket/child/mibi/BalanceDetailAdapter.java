/*
 * Binds each AccountData row of a balance list into the userinfo_item_balancedetails layout,
 * filling the amount, title and time from the item and the unit label from ResourceStrings.
 */
package com.drarobex.userinfo.business.mypacket.child.mibi;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.base.helpers.ResourceStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.AccountData;

public class BalanceDetailAdapter extends BaseQuickAdapter<AccountData, BaseViewHolder> {

    /**
     * Only the layout id reaches the superclass; the context and recycler view arguments are not
     * stored.
     */
    public BalanceDetailAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.userinfo_item_balancedetails);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountData item) {
        // The setters are chained, so all four text views of the row are filled on every bind.
        helper.setText(R.id.account, item.getAmount())
                .setText(R.id.tv_title, item.getContent())
                .setText(R.id.time, item.getTime())
                .setText(R.id.account_unit, ResourceStrings.getInstance().getUserUnit());
    }

}
