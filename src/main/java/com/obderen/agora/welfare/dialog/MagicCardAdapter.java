/*
 * Binds each MagicCardBean in a list to one agora_item_welfare_rewards row for a RecyclerView: the
 * item's image goes into the icon, its title into the title text and its count into the number
 * text. WelfareRewardDialog builds it from the prize list.
 */
package com.obderen.agora.welfare.dialog;

import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.bean.MagicCardBean;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoadUtil;

import java.util.List;

public class MagicCardAdapter extends BaseQuickAdapter <MagicCardBean, BaseViewHolder>{



    public MagicCardAdapter(List<MagicCardBean> data) {
        super(R.layout.agora_item_welfare_rewards, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicCardBean item) {

        ImageLoadUtil.loadImage(mContext,item.getImage(),(ImageView)helper.getView(R.id.iv_rewards_icon));
        helper.setText(R.id.tv_rewards_title,item.getTitle());
        // The count is shown after a prefix string resolved at bind time.
        helper.setText(R.id.tv_rewards_number,StringResolver.resolve("")+item.getNum());
    }
}
