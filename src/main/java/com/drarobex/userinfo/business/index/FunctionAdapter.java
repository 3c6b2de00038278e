package com.drarobex.userinfo.business.index;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.business.index.result.IndexResult;
import com.gardalix.StringResolver;

/** The "Me" page's function grid: one cell per entry; a switch entry shows its state as selected. */
public class FunctionAdapter extends BaseQuickAdapter<IndexResult, BaseViewHolder> {

    public FunctionAdapter() {
        super(R.layout.userinfo_item_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexResult item) {
        helper.setText(R.id.tv_function_name, StringResolver.resolve(""));
        helper.getView(R.id.ll_function).setSelected(item.getSuccess());
        helper.addOnClickListener(R.id.ll_function);
    }
}
