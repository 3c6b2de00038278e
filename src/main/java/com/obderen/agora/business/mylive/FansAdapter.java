/*
 * Binds each FansInfo record to one row of a fan list, filling three images, the name, a day
 * count, a shortened familiarity count and a level badge. In select mode each row shows a check
 * icon whose state comes from the public selectedIds list, which outside code fills with user ids.
 * The select, message and follow views are registered as child-click targets, so their taps go to
 * the adapter's child-click listener rather than being handled here.
 */
package com.obderen.agora.business.mylive;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.bean.FansInfo;
import com.gardalix.StringResolver;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvodex.uikit.utils.RankBackgroundUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    /**
     * User ids of checked rows. The adapter only reads this list in convert, so a change shows
     * only once the row is bound again.
     */
    public List<Integer> selectedIds = new ArrayList<>();
    private Context context;
    /**
     * Set once in the constructor; when false, every bound row hides both action buttons.
     */
    private boolean showActions;
    private boolean selectMode;

    public FansAdapter(Context context, boolean showActions) {
        super(R.layout.agora_item_fans);
        this.context = context;
        this.showActions = showActions;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Changes only the rows bound after this call, because nothing here refreshes the list.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * A count of zero or below gives a resolved text, and a count below 10000 gives the plain
     * digits. A larger count is divided by 10000, rounded to one decimal and followed by a
     * resolved suffix; for example 12345 becomes 1.2345, then 1.2.
     */
    public String formatCount(int count) {
        String re = null;
        if (count <= 0) {
            re = StringResolver.resolve("");
        } else if (count < 10000) {
            re = count + "";
        } else {
            // Rounding mode 4 is BigDecimal's half-up mode. doubleValue keeps a trailing .0, so
            // exactly 10000 prints as 1.0.
            re = new BigDecimal((double) count / 10000).setScale(1, 4)
                    .doubleValue() + StringResolver.resolve("");
        }
        return re;
    }


    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        helper.addOnClickListener(R.id.iv_select);
        helper.addOnClickListener(R.id.tv_btn_message);
        helper.addOnClickListener(R.id.tv_btn_follow);
        if (selectMode) {
            helper.setVisible(R.id.iv_select, true);
            // The icon shows whether this row's user id is in selectedIds.
            if (selectedIds.contains(item.getUser_id())) {
                helper.setImageResource(R.id.iv_select, R.drawable.agora_icon_choose);
            } else {
                helper.setImageResource(R.id.iv_select, R.drawable.agora_icon_choose_un);
            }
        } else {
            helper.setVisible(R.id.iv_select, false);
        }
        ImageView avatarView = helper.getView(R.id.civ_portrait);
        ImageView qishiView = helper.getView(R.id.iv_qishi);
        ImageView mLiveIcon = helper.getView(R.id.iv_fans);
        Glide.with(context).load(item.getAvatar()).into(avatarView);
        Glide.with(context).load(item.getIcon()).into(qishiView);
        Glide.with(context).load(item.getClub_icon()).into(mLiveIcon);
        // Only a follow value of 1 gets the followed style; any other value falls to the
        // unfollowed style. Color.parseColor throws if the resolved text is not a valid colour.
        if (item.getFollow() == 1) {
            helper.setBackgroundRes(R.id.tv_btn_follow, R.drawable.agora_follow_btn_bg);
            helper.setTextColor(R.id.tv_btn_follow, Color.parseColor(StringResolver.resolve("")));
            helper.setText(R.id.tv_btn_follow, StringResolver.resolve(""));
        } else {
            helper.setBackgroundRes(R.id.tv_btn_follow, R.drawable.agora_unfollow_btn_bg);
            helper.setTextColor(R.id.tv_btn_follow, Color.parseColor(StringResolver.resolve("")));
            helper.setText(R.id.tv_btn_follow, StringResolver.resolve(""));
        }
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_day, item.getDays() + StringResolver.resolve(""));
        helper.setText(R.id.tv_value, formatCount(item.getFamiliarity()));
        // The user grade both picks the badge background and is shown as a number on the badge.
        helper.setBackgroundRes(R.id.rl_level, RankBackgroundUtils.getRankBackground(item.getUser_grade(), false));
        helper.setText(R.id.tv_level, item.getUser_grade() + "");
        helper.setText(R.id.tv_fans_name, item.getShort_name());
        // The buttons are only ever hidden here, never made visible again, which relies on
        // showActions staying fixed for this adapter.
        if (!showActions) {
            helper.getView(R.id.tv_btn_message).setVisibility(View.GONE);
            helper.getView(R.id.tv_btn_follow).setVisibility(View.GONE);
        }
    }
}
