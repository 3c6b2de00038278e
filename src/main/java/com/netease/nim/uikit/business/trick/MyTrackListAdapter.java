/*
 * Binds TrickInfo items to rows, showing each title and showing the marker image only on the row
 * whose adapter position matches the selected index.
 */
package com.netease.nim.uikit.business.trick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.bean.TrickInfo;

public class MyTrackListAdapter extends BaseQuickAdapter<TrickInfo, BaseViewHolder> {

    /**
     * The selected row index, where -1 means nothing is selected; TrickControlDialog sets and
     * reads it directly.
     */
    public int position = -1;

    public MyTrackListAdapter() {
        super(R.layout.nim_item_my_track);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrickInfo item) {
        holder.setText(R.id.tv_name, item.getTitle());

        // Every row is rebound after a selection change, so this check also hides the marker on
        // the row that was selected before.
        if (position == holder.getAdapterPosition())
            holder.setVisible(R.id.iv_time_05, true);
        else
            holder.setVisible(R.id.iv_time_05, false);
    }
}
