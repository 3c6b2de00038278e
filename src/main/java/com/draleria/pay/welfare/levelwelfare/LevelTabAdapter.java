package com.draleria.pay.welfare.levelwelfare;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.pay.R;

import java.util.List;

/** The names of the level cards as tabs; the chosen tab is selected. */
public class LevelTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition;

    public LevelTabAdapter(List<String> names) {
        super(R.layout.pay_item_level_tab, names);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tab_name, item);
        helper.itemView.setSelected(helper.getAdapterPosition() == selectedPosition);
    }
}
