/*
 * Binds each GoddessItem to a row of the hang-up user item layout, filling the nickname and
 * profession text and loading the avatar image by the item's id; the activity creates it with the
 * goddess list and the context used for image loading.
 */
package com.obderen.agora.business.hangup;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.R;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

import java.util.List;

public class GoddessAdapter extends BaseQuickAdapter<GoddessItem, BaseViewHolder> {

  public GoddessAdapter(List<GoddessItem> data, Context context) {
    super(R.layout.agora_hang_up_user_item, data);
    // The context goes into the base adapter's field so convert can pass it to ImageLoader.
    this.mContext = context;
  }

  @Override protected void convert(BaseViewHolder helper, GoddessItem item) {
    TextView nickname = helper.getView(R.id.text_nickname);
    TextView profession = helper.getView(R.id.text_profession);
    nickname.setText(item.getName());
    // An empty or null profession falls back to a resolved placeholder string instead of leaving
    // the row's text unset.
    if (TextUtils.isEmpty(item.getProfession())) {
      profession.setText(StringResolver.resolve(""));
    } else {
      profession.setText(item.getProfession());
    }
    //头像
    ImageLoader.loadImage(mContext, item.getId(), (ImageView) helper.getView(R.id.avatar));
  }
}
