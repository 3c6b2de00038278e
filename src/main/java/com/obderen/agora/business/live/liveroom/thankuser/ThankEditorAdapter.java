/*
 * Shows a list of thank-you texts with one selected row, tracked by position: the row whose
 * adapter position equals selectedPosition gets the chosen icon, all others the default one. Edit,
 * delete and select taps reach the host as child clicks.
 */
package com.obderen.agora.business.live.liveroom.thankuser;

import com.obderen.agora.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ThankEditorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first item shows as selected until another position is set; a position
     * outside the list marks no row.
     */
    private int selectedPosition = 0;

    public ThankEditorAdapter(List<String> data) {
        super(R.layout.agora_item_thank_editor, data);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Every row is rebound, since both the old and the new selected rows must change their
        // icons.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_thank_content, item);
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setImageResource(R.id.iv_default_select, R.mipmap.agora_thank_icon_choose);
        } else {
            helper.setImageResource(R.id.iv_default_select, R.mipmap.agora_thank_icon_choose_default);
        }
        helper.addOnClickListener(R.id.tv_editor);
        helper.addOnClickListener(R.id.tv_delete_button);
        helper.addOnClickListener(R.id.iv_default_select);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
