/*
 * Shows the user's reward and prop screen: a full-width header with avatar, name, prop count, an
 * optional banner and a use button, above a three-column grid of exchangeable reward items.
 * initEventAndData wires the views and click handlers, then calls loadData. loadData fetches a
 * RewardInfo, and showRewardInfo binds it and stores rewardInfo and turntableConfig for the click
 * handlers to read later. Tapping a grid item records it in the adapter's selectedPosition. The
 * exchange button sends that item's id to BannerApi.exchangeProp and toasts the outcome.
 */
package com.obderen.agora.business.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.PropExchangeBean;
import com.obderen.agora.bean.RewardInfo;
import com.obderen.agora.business.task.adapter.RewardItemAdapter;
import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.UserInfo;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 任务模块-功能-使用秘粉
 */
public class UseMiFanActivity extends YRBaseActivity {

    private RecyclerView recyclerView;
    private View tootLayout;
    private RewardItemAdapter adapter;
    private View headerView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView propNumView;
    /**
     * Set only by showRewardInfo and stays null until a non-null response is bound, so the use
     * button does nothing before then.
     */
    private RewardInfo rewardInfo;

    private ImageView bannerView;
    /**
     * Turntable settings from the last response; the banner click reads it, and only status 1
     * opens the dialog.
     */
    private RewardInfo.TurntableInfo turntableConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_use_mifan;
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter; requests go straight to BannerApi from this activity.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.rv_task_list);
        tootLayout = findViewById(R.id.rl_toot);

        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RewardInfo.RewardItemInfo> data = adapter.getData();
                // selectedPosition holds the data index plus one, so 0 means nothing is picked.
                // For example, after tapping item 2, selectedPosition is 3, the bound check needs
                // at least 3 items, and data.get(2) is exchanged.
                if (adapter.selectedPosition > 0 && data.size() > adapter.selectedPosition - 1) {
                    RewardInfo.RewardItemInfo rewardItemInfo = data.get(adapter.selectedPosition - 1);
                    if (rewardItemInfo != null) {
                        //道具兑换
                        BannerApi.exchangeProp(rewardItemInfo.getId())
                                .subscribe(new Observer<BaseNewRespBean<PropExchangeBean>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(BaseNewRespBean<PropExchangeBean> respBean) {
                                        // Code 200 gives a fixed resolved toast; any other code
                                        // shows the server's message. A transport error is only
                                        // printed.
                                        if (respBean.getCode() == 200) {
                                            toastMessage(StringResolver.resolve(""));
                                        } else {
                                            //提示
                                            toastMessage(respBean.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }


            }
        });

        // Three columns; position 0 is the header added in showRewardInfo, so it spans all three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //头部占满一行
                if (position == 0) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // This is the width left after three 102dp cells and 16dp on each side. For example, on a
        // 1080px screen at density 3: 1080 - 918 - 96 = 66px, and half of it, 33px, goes to the
        // item decoration.
        int w = (int) (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dp2px(mContext, 102f) * 3
                - DeviceUtils.dp2px(mContext, 16f) * 2);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(w / 2, 0, false));

        // Starts with no data; items are set in showRewardInfo only when the exchange config
        // allows it.
        adapter = new RewardItemAdapter(null);

        // Inflated without a parent; it is attached to the adapter only in showRewardInfo.
        headerView = View.inflate(mContext, R.layout.agora_header_use_mifan, null);
        avatarView = (ImageView) headerView.findViewById(R.id.avatar);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        propNumView = (TextView) headerView.findViewById(R.id.tv_fun_num);

        bannerView = (ImageView) headerView.findViewById(R.id.iv_banner);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // turntableConfig is null until a response is bound, so clicks before that are
                // ignored.
                if (turntableConfig != null && turntableConfig.getStatus() == 1) {
                    ActivityNavigator.openLiveRoomDialog(mContext, turntableConfig.getH5_url());
                }
            }
        });

        headerView.findViewById(R.id.iv_btn_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardInfo != null) {
                    Intent intent = new Intent(mContext, UseDesActivity.class);
                    // Passing RewardInfo as an extra requires it to be Parcelable or Serializable.
                    intent.putExtra(StringResolver.resolve(""), rewardInfo);
                    mContext.startActivity(intent);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped data index plus one, the form the exchange button reads, then
                // redraws all items for the new selectedPosition.
                UseMiFanActivity.this.adapter.selectedPosition = position + 1;
                UseMiFanActivity.this.adapter.notifyDataSetChanged();
            }
        });

        loadData();
    }

    private void loadData() {
        // The response is bound only when non-null. An error is ignored and leaves the screen
        // without header or items, since showRewardInfo is what attaches them.
        BannerApi.getRewardInfo()
                .subscribe(new Observer<BaseNewRespBean<RewardInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseNewRespBean<RewardInfo> respBean) {
                        if (respBean != null) {
                            showRewardInfo(respBean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showRewardInfo(RewardInfo rewardInfo) {
        // A null payload attaches nothing, so the header and grid stay empty.
        if (rewardInfo == null) {
            return;
        }
        this.rewardInfo = rewardInfo;
        UserInfo user_info = rewardInfo.getUser_info();
        if (user_info != null) {
            ImageLoader.loadImage(mContext, user_info.getAvatar(), avatarView);
            nameView.setText(user_info.getNickname());

            // The count is appended after a resolved prefix, and only that appended part is
            // colored. With a prefix of length n and prop_num 12, the span covers characters n to
            // n+2.
            SpannableString spannableString = new SpannableString(StringResolver.resolve("") + user_info.getProp_num());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringResolver.resolve(""))),
                    StringResolver.resolve("").length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            propNumView.setText(spannableString);

        }

        turntableConfig = rewardInfo.getTurntable_config();
        // The banner shows only when the turntable status is 1; otherwise it is removed from the
        // layout.
        if (turntableConfig != null && turntableConfig.getStatus() == 1) {
            bannerView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, turntableConfig.getBanner_url(), bannerView);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        // The header is added before the adapter is attached, so it sits at position 0, which the
        // span lookup makes full width.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        RewardInfo.TurntableInfo exchangeConfig = rewardInfo.getExchange_config();
        // Items are listed only when the exchange config status is 1; otherwise the rl_toot view
        // is hidden and the grid shows just the header.
        if (exchangeConfig != null && exchangeConfig.getStatus() == 1) {
            List<RewardInfo.RewardItemInfo> list = rewardInfo.getList();
            adapter.setNewData(list);
        } else {
            tootLayout.setVisibility(View.GONE);
        }
    }

}
