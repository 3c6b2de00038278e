/*
 * Binds JoinClubBean items into guard-detail rows, filling each row's name, remark and icon and
 * marking one row as selected. The selected index is held in selectedPosition and starts at 0, so
 * the first row is highlighted until setSelectedPosition is called. convert compares each row's
 * adapter position with that index to pick the selected or unselected background and to show or
 * hide the check icon.
 */
package com.obderen.agora.guard.child.guardknight;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obderen.agora.R;
import com.obderen.agora.bean.JoinClubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

public class GuardKnightAdapter extends BaseQuickAdapter<JoinClubBean, BaseViewHolder> {

  private int selectedPosition = 0;

  public GuardKnightAdapter () {
    super(R.layout.agora_item_guard_detail_list);
  }

  public void setSelectedPosition(int position) {
    // Redraws the whole list, because both the old and the new selected rows must change. With an
    // index past the end, no row matches, so none is highlighted.
    selectedPosition = position;
    notifyDataSetChanged();
  }

  @Override protected void convert(BaseViewHolder helper, JoinClubBean item) {
    RelativeLayout rl_bg = helper.getView(R.id.rl_guard_detail_bg);
    ImageView iv_icon = helper.getView(R.id.guard_detail_icon);
    helper.setText(R.id.tv_guard_knight_name, item.getName());
    helper.setText(R.id.tv_guard_knight_remark, item.getRemark());
    ImageLoader.loadImage(mContext, item.getIcon_url(),
        (ImageView) helper.getView(R.id.guard_detail_icon));
    // highlight the selected item
    if(selectedPosition == helper.getAdapterPosition()){
      helper.setBackgroundRes(R.id.rl_guard_detail_bg, R.drawable.agora_guard_detail_bg_corner_8);
      helper.getView(R.id.guard_detail_select_icon).setVisibility(View.VISIBLE);
    }else{
      helper.setBackgroundRes(R.id.rl_guard_detail_bg, R.drawable.agora_guard_detail_bg_unselect);
      helper.getView(R.id.guard_detail_select_icon).setVisibility(View.GONE);
    }
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }
}
