package com.draleria.pay.welfare.levelwelfare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleria.pay.R;
import com.draleria.pay.bean.LevelCardBean;
import com.tool.tool.ImageLoader;

/** Shows one reward of a level card: icon, name, amount and remark. */
public class RewardDialog extends Dialog {

    private final LevelCardBean.RewardListEntity reward;

    public RewardDialog(Context context, LevelCardBean.RewardListEntity reward) {
        super(context);
        this.reward = reward;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_reward);
        ImageLoader.loadImage(getContext(), reward.getIcon(), (ImageView) findViewById(R.id.gift_img));
        ((TextView) findViewById(R.id.gift_name)).setText(reward.getTitle());
        ((TextView) findViewById(R.id.tv_gift_num)).setText(reward.getNum());
        ((TextView) findViewById(R.id.tv_remark)).setText(reward.getRemark());
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
