/*
 * Edits one anchor wish-lottery record and hands it to the presenter for submission. The activity
 * keeps the working record in wishInfo. Each settings row turns it into JSON and opens an editor
 * screen with that row's own request code. onActivityResult parses the JSON the editor returns and
 * passes it to applyResult, which copies that editor's fields back and refreshes its row. On start
 * the presenter loads the saved record into showRecord, and the submit button passes the current
 * wishInfo to the presenter, which checks it before sending.
 */
package com.obderen.agora.business.wish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.bean.AnchorWishRecordInfo;
import com.alibaba.fastjson.JSON;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.YRBaseActivity;

import org.jetbrains.annotations.Nullable;

public class AnchorWishSettingActivity extends YRBaseActivity<AnchorWishSettingPresenter> implements AnchorWishSettingView {

    private RelativeLayout rlLotteryRewards; //抽奖奖品
    private RelativeLayout rlNumberOfRewards; //奖品数量
    private RelativeLayout rlJoinWay; //参与方式
    private RelativeLayout rlParticipants; //参与人员
    private RelativeLayout rlDrawTime; //开奖时间
    private TextView tvLotteryRewards;
    private TextView tvNumberOfRewards;
    private TextView tvJoinWay;
    private TextView tvParticipants;
    private TextView tvDrawTime;
    private TextView tvFeeInfo;
    private TextView tvSubmit;
    /**
     * Starts as an empty record so the row click handlers can serialize it before any load
     * finishes; showRecord and onActivityResult replace the whole object rather than editing it.
     */
    private AnchorWishRecordInfo wishInfo = new AnchorWishRecordInfo();

    static {
        StringResolver.resolve("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_anchor_wish_setting;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        rlLotteryRewards = findViewById(R.id.rl_lottery_rewards);
        rlNumberOfRewards = findViewById(R.id.rl_number_of_rewards);
        rlJoinWay = findViewById(R.id.rl_join_way);
        rlParticipants = findViewById(R.id.rl_participants);
        rlDrawTime = findViewById(R.id.rl_draw_time);

        tvLotteryRewards = findViewById(R.id.tv_lottery_rewards);
        tvNumberOfRewards = findViewById(R.id.tv_number_of_rewards);
        tvJoinWay = findViewById(R.id.tv_join_way);
        tvParticipants = findViewById(R.id.tv_participants);
        tvDrawTime = findViewById(R.id.tv_draw_time);
        tvSubmit = findViewById(R.id.tv_submit);
        tvFeeInfo = findViewById(R.id.tv_fee_info);

        // The request code given here is the one applyResult switches on, so each row's code and
        // its case there must stay in step; the JSON carries the whole current record to the
        // editor screen.
        rlLotteryRewards.setOnClickListener(v -> ActivityNavigator.routeWithCodeAndData(mContext, 1,
                JSON.toJSONString(wishInfo)));

        rlNumberOfRewards.setOnClickListener(v -> ActivityNavigator.routeWithCodeAndData(mContext, 7,
                JSON.toJSONString(wishInfo)));

        rlJoinWay.setOnClickListener(v -> ActivityNavigator.routeWithCodeAndData(mContext, 3,
                JSON.toJSONString(wishInfo)));

        rlParticipants.setOnClickListener(v->  ActivityNavigator.routeWithCodeAndData(mContext, 4,
                JSON.toJSONString(wishInfo)));

        rlDrawTime.setOnClickListener(v-> ActivityNavigator.routeWithCodeAndData(mContext, 5,
                JSON.toJSONString(wishInfo)));

        // No checks happen here; the presenter checks the record and shows a toast for the first
        // missing field.
        tvSubmit.setOnClickListener(v -> mPresenter.submit(wishInfo));

        // Starts the load whose result comes back through showRecord; the listeners are already
        // set, so the rows respond even before the record arrives.
        mPresenter.init();
    }

    /**
     * Shows the total cost as the reward's coin value times the reward count, and hides the line
     * unless both are set. For example, coin "50" and prize_num "3" give 150 followed by the user
     * unit. Both values must be plain integers, since Integer.parseInt throws on anything else.
     */
    public void updateFeeInfo() {
        if (wishInfo == null) {
            tvFeeInfo.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(wishInfo.getCoin()) && !TextUtils.isEmpty(wishInfo.getPrize_num())) {
            int c2 = Integer.parseInt(wishInfo.getCoin());
            int c1 = Integer.parseInt(wishInfo.getPrize_num());
            int feeInt = c1 * c2;
            tvFeeInfo.setText(StringResolver.resolve("") + feeInt + ResourceStrings.getInstance().getUserUnit());
            tvFeeInfo.setVisibility(View.VISIBLE);
        } else {
            tvFeeInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, and only RESULT_OK with data is
        // applied, so a cancelled editor leaves both the record and the rows unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (data != null) {
                    String s = data.getStringExtra(StringResolver.resolve(""));
                    // The returned JSON becomes the new wishInfo before applyResult runs; if
                    // parsing gives null, applyResult is skipped.
                    wishInfo = JSON.parseObject(s, AnchorWishRecordInfo.class);
                    if (wishInfo != null) {
                        applyResult(requestCode, wishInfo);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected AnchorWishSettingPresenter initPresenter() {
        return new AnchorWishSettingPresenterImpl(mContext,this);
    }

    @Override
    public void showRecord(AnchorWishRecordInfo bean) {
        wishInfo = bean;
        if (!TextUtils.isEmpty(wishInfo.getDelay_time())) {
            if (wishInfo.getDelay_time().equals(StringResolver.resolve(""))) {
                tvDrawTime.setText(StringResolver.resolve(""));
            } else {
                String dtH = wishInfo.getDelay_time_hour();
                tvDrawTime.setText(StringResolver.resolve("") + dtH +
                        wishInfo.getDelay_time_unit());
            }
        }
        tvLotteryRewards.setText(wishInfo.getPrize_name());
        tvNumberOfRewards.setText(wishInfo.getPrize_num());
        if (!TextUtils.isEmpty(wishInfo.getJoin_type_name())) {
            // The join gift type picks the label's last part: one value appends the second gift
            // name, and any other value appends the number of gifts to open.
            if (wishInfo.getJoin_gift_type().equals(StringResolver.resolve(""))) {
                tvJoinWay.setText(wishInfo.getJoin_type_name() + StringResolver.resolve("") + wishInfo.getGift_name() + StringResolver.resolve("") + wishInfo.getSecond_gift_name());
            } else {
                tvJoinWay.setText(wishInfo.getJoin_type_name() + StringResolver.resolve("") + wishInfo.getGift_name() + StringResolver.resolve("") + wishInfo.getOpen_gift_num());
            }
        }
        tvParticipants.setText(wishInfo.getScope_name());
        // Recomputed here because the loaded record may already hold both coin and prize_num.
        updateFeeInfo();
    }

    /**
     * Merges one editor's result into wishInfo, copying only the fields that editor owns and
     * updating only its row. The fee line is refreshed only for codes 1 and 7, the two that change
     * coin or prize_num.
     */
    public void applyResult(int requestCode, AnchorWishRecordInfo dataBean) {
        switch (requestCode) {
            case 1:
                tvLotteryRewards.setText(dataBean.getPrize_name());
                wishInfo.setPrize_id(dataBean.getPrize_id());
                wishInfo.setCoin(dataBean.getCoin());
                updateFeeInfo();
                break;
            case 7:
                tvNumberOfRewards.setText(dataBean.getPrize_num());
                wishInfo.setPrize_num(dataBean.getPrize_num());
                updateFeeInfo();
                break;
            case 3:
                if (!TextUtils.isEmpty(dataBean.getGift_name())) {
                    if (dataBean.getJoin_gift_type().equals(StringResolver.resolve(""))) {
                        tvJoinWay.setText(dataBean.getJoin_type_name() + StringResolver.resolve("") + dataBean.getGift_name() + StringResolver.resolve("") + dataBean.getSecond_gift_name());
                    } else {
                        tvJoinWay.setText(dataBean.getJoin_type_name() + StringResolver.resolve("") + dataBean.getGift_name() + StringResolver.resolve("") + dataBean.getOpen_gift_num());
                    }
                }
                // The join fields are copied even when the gift name is empty and the row label is
                // left unchanged.
                wishInfo.setJoin_type(dataBean.getJoin_type());
                wishInfo.setJoin_gift_id(dataBean.getJoin_gift_id());
                wishInfo.setOpen_gift_num(dataBean.getOpen_gift_num());
                wishInfo.setGift_name(dataBean.getGift_name());
                wishInfo.setJoin_second_gift_id(dataBean.getJoin_second_gift_id());
                wishInfo.setSecond_gift_name(dataBean.getSecond_gift_name());
                break;
            case 4:
                tvParticipants.setText(dataBean.getScope_name());
                wishInfo.setScope(String.valueOf(dataBean.getScope()));
                break;
            case 5:
                // Draw time is stored before the label is chosen; when the value equals the
                // resolved constant, the row shows a fixed label instead of the hour and unit.
                wishInfo.setDelay_time(String.valueOf(dataBean.getDelay_time()));
                if (!StringResolver.resolve("").equals(dataBean.getDelay_time())) {
                    tvDrawTime.setText(StringResolver.resolve("") + dataBean.getDelay_time_hour() +
                            dataBean.getDelay_time_unit());
                } else {
                    tvDrawTime.setText(StringResolver.resolve(""));
                }
                break;
        }
    }
}
