package com.drarobex.userinfo.business.child.backpack.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.BackPackPropItemBean;
import com.tool.tool.ImageLoader;

/** The props held: picture, name and count; a tapped prop shows as chosen. */
public class BackpackDaoJuAdapter extends BaseQuickAdapter<BackPackPropItemBean, BaseViewHolder> {

    private int selectedPosition = -1;

    public BackpackDaoJuAdapter() {
        super(R.layout.userinfo_item_backpack_count);
    }

    @Override
    protected void convert(BaseViewHolder helper, BackPackPropItemBean item) {
        ImageLoader.loadImage(mContext, item.getImage(), (ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_count, String.valueOf(item.getNum()));
        helper.itemView.setSelected(helper.getAdapterPosition() == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
