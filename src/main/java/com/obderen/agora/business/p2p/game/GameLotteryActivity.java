/*
 * Runs a lucky-wheel screen: it loads eight prizes with their images, the player's balance, free
 * draw count, draw options and recent winner tips, then lets the player spend draws or send a gift
 * that adds free draws. loadData fetches the prize set and, once every image has loaded or been
 * replaced by a fallback, startTipsTicker fills the labels, configures the eight-sector wheel and
 * rotates the tips every two seconds. A draw request returns a list of won records;
 * startPendingSpin takes them one at a time and onRotateEnd chains the next spin, so the results
 * dialog and new balance appear only after the last spin. giftsResp is the shared state that both
 * draws and gift sends update in place.
 */
package com.obderen.agora.business.p2p.game;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.GameGiftsResp;
import com.obderen.agora.bean.GiftInfo;
import com.obderen.agora.bean.RewardGiftResp;
import com.obderen.agora.dialog.PrizeResultDialog;
import com.obderen.agora.dialog.WheelOfFortuneDialog;
import com.obderen.agora.widget.turntable.listener.WheelRotateListener;
import com.obderen.agora.widget.wheel.view.WheelSurfView;
import com.gardalix.StringResolver;
import com.ixlavan.base.constant.NetworkErrorCode;
import com.ixlavan.base.helpers.ResourceStrings;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.bumptech.glide.Glide;
import com.brisavia.messagecenter.common.ShowBalanceOutPop;
import com.garvavio.usermanager.constant.DynamicType;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 幸运转盘
 */
public class GameLotteryActivity extends YRBaseActivity implements VideoChatSwitch, MsgNotificationSwitch, VoiceCallSwitch, LiveInviteSwitch {

    /**
     * Intent extra key for the target id that is passed to the draw and gift-send requests.
     */
    public static final String EXTRA_ID = StringResolver.resolve("");
    /**
     * Intent extra key for the lottery type; it is read with a default of 1, and type 3 hides the
     * gift-send row.
     */
    public static final String EXTRA_TYPE = StringResolver.resolve("");

    /**
     * Labels bound in initEventAndData and filled in startTipsTicker once data has loaded.
     */
    TextView moneyText, draw1Text, draw10Text, draw1FreeText, draw10FreeText, sendTitleText, sendPriceText, sendFreeText;
    WheelSurfView wheelView;
    TextView raffleText, freeNumText, tipsTitleText;
    /**
     * Latest prize-set response; draws and gift sends overwrite its free count and balance so the
     * labels can be refreshed from it later.
     */
    private GameGiftsResp giftsResp;
    private LoadingView initLoading;
    /**
     * Sector titles and bitmaps, kept index-aligned with giftIds so sector i shows the title and
     * image of gift i.
     */
    private String[] prizeTitles;
    private List<Bitmap> prizeBitmaps;
    YRCircleImageView tipsHead;
    private LinearLayout sendGiftLayout;

    private String targetId;

    /**
     * pendingRecords is a queue of won records, consumed from the front, one per spin; prizeList
     * is the batch summary shown once all spins end and then cleared.
     */
    private List<GiftInfo> pendingRecords, prizeList;
    /**
     * Created on the first balance error and reused afterwards, so later shows keep the message it
     * was created with.
     */
    private ShowBalanceOutPop balanceOutPop;
    /**
     * Subscription of the two-second tips interval; stays null when there are no tips to rotate.
     */
    private Disposable disposable;
    /**
     * Position in the tips list, wrapped back to 0 after the last entry.
     */
    private int tipsIndex;
    /**
     * Default is overwritten from the intent in initEventAndData before the first request is sent.
     */
    private int lotteryType = 1;
    // 礼物ID列表，按转盘顺序
    private List<Integer> giftIds = new ArrayList<>();

    private void showInitLoading() {
        initLoading.setVisibility(View.VISIBLE);
        initLoading.show();
    }

    private void hideInitLoading() {
        initLoading.setVisibility(View.GONE);
        initLoading.hide();
    }

    /**
     * Fetches the prize set for lotteryType; on success it builds titles and bitmaps, then hands
     * off to startTipsTicker on the UI thread, and on any failure it shows the retryable error
     * view.
     */
    private void loadData() {
        ApiCallback apiCallback = new ApiCallback<GameGiftsResp>(this, mCompositeDisposable) {
            @Override
            public void handleResult(GameGiftsResp resp) {
                giftsResp = resp;
                // A null body is handled like a failure, showing the error view with no message
                // text.
                if (giftsResp == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadError("");
                        }
                    });
                    return;
                }
                List<GiftInfo> giftList = giftsResp.getList();
                // Cleared before validation so a retry never appends a second set of ids to the
                // previous one.
                giftIds.clear();
                // The wheel is configured with exactly eight sectors and eight colors, so any
                // other count is rejected rather than drawn misaligned.
                if (isEmptyList(giftList) || giftList.size() != 8) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadError("");
                        }
                    });
                    return;
                }
                prizeBitmaps = new ArrayList<>();
                prizeTitles = new String[giftList.size()];
                // Each pass adds exactly one id, one title and one bitmap, keeping all three lists
                // the same length and order.
                for (int i = 0; i < giftList.size(); i++) {
                    giftIds.add(giftList.get(i).getId());
                    try {
                        prizeTitles[i] = giftList.get(i).getTitle();
                        // submit().get() waits for each image before the loop moves on, so all
                        // eight bitmaps are available when the wheel is configured.
                        Bitmap resource = Glide.with((Activity) mContext).asBitmap().load(ImageLoader.buildGlideModel(giftList.get(i).getImage())).submit().get();
                        prizeBitmaps.add(resource);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed image load is replaced with a bundled drawable, so one bad
                        // image does not leave a gap in the sector order.
                        prizeBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.agora_ic_zhuanpan));
                    }
                }
                // The views can only be touched on the main thread, so the UI work is posted there
                // after the blocking image loads.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 关闭初始化loading
                        hideInitLoading();
                        startTipsTicker();
                    }
                });
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadError(msg);
                    }
                });
            }

            // Errors are not toasted here; they are shown through the loading view's error state
            // instead.
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        };
        // Sends the request through the shared ApiParams transformer; the callback is tied to
        // mCompositeDisposable.
        BannerApi.process(lotteryType).compose(ApiParams.process()).subscribeWith(apiCallback);
    }

    /**
     * The error view's retry button calls loadData again, which clears and rebuilds all prize
     * data.
     */
    private void showLoadError(String msg) {
        initLoading.setVisibility(View.VISIBLE);
        initLoading.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_lottery_game;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Both extras are read before the views are bound; a missing type falls back to 1.
        targetId = getIntent().getStringExtra(EXTRA_ID);
        lotteryType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        moneyText = findViewById(R.id.tv_money);
        draw1Text = findViewById(R.id.tv_draw1);
        draw10Text = findViewById(R.id.tv_draw10);
        draw1FreeText = findViewById(R.id.tv_draw1_free);
        draw10FreeText = findViewById(R.id.tv_draw10_free);
        initLoading = findViewById(R.id.loading_init);
        sendTitleText = findViewById(R.id.tv_send_title);
        sendPriceText = findViewById(R.id.tv_send_price);
        sendFreeText = findViewById(R.id.tv_send_free);
        wheelView = findViewById(R.id.wheelSurfView);
        raffleText = findViewById(R.id.tv_raffle);
        freeNumText = findViewById(R.id.tv_free_num);
        tipsHead = findViewById(R.id.iv_tips_head);
        tipsTitleText = findViewById(R.id.tv_tips_title);
        // The listener removes itself on its first call, so the loading view is shown once, after
        // the wheel has been laid out.
        wheelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                wheelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showInitLoading();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WheelOfFortuneDialog(mContext).show();
            }
        });
        // The gift-send row is clickable for every type except 3, where it is hidden.
        sendGiftLayout = findViewById(R.id.ll_send_gift);
        sendGiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });
        if (lotteryType == 3) {
            sendGiftLayout.setVisibility(View.GONE);
        }
        // The first data load starts once all views and click handlers are in place.
        loadData();
    }

    /**
     * Despite its name, this fills every data-driven part of the screen: tips rotation, balance,
     * free draws, gift-send row, both draw buttons and the wheel configuration; it needs
     * giftsResp, prizeTitles and prizeBitmaps from a successful load.
     */
    private void startTipsTicker() {
        List<GameGiftsResp.TipsInfo> tipsList = giftsResp.getLast_prize_record();
        if (!isEmptyList(tipsList)) {
            // The first tip is shown at once; the interval then advances every two seconds,
            // wrapping so three tips show 0, 1, 2, 0, 1 and so on.
            tipsIndex = 0;
            showTips(tipsList.get(tipsIndex));
            Observable.interval(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onNext(@NotNull Long aLong) {
                    tipsIndex++;
                    // 循环
                    if (tipsIndex >= tipsList.size()) {
                        tipsIndex = 0;
                    }
                    showTips(tipsList.get(tipsIndex));
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    e.printStackTrace();
                    stopTipsTicker();
                }

                @Override
                public void onComplete() {
                    stopTipsTicker();
                }

                // Keeping the Disposable lets stopTipsTicker end the interval, which would
                // otherwise keep emitting after the screen closes.
                @Override
                public void onSubscribe(@NotNull Disposable d) {
                    disposable = d;
                }
            });
        }
        // Concatenating with an empty string turns the numeric balance into text for the label.
        moneyText.setText(giftsResp.getBalance()+ "");
        findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.routeWithIntPair(mContext, DynamicType.ORIGIN_BY_MESSAGE.getType(), 0);
            }
        });
        // With free draws left the counter label is filled; with none it is hidden and the raffle
        // label switches to its other text.
        int free_num = giftsResp.getFree_num();
        if (free_num > 0) {
            raffleText.setText(StringResolver.resolve(""));
            freeNumText.setText(StringResolver.resolve("") + free_num + StringResolver.resolve(""));
        } else {
            freeNumText.setVisibility(View.GONE);
            raffleText.setText(StringResolver.resolve(""));
        }
        // Without give info the send row keeps its layout text, but sendGift still returns early
        // because getGive() is null.
        GameGiftsResp.GiveInfo giveInfo = giftsResp.getGive();
        if (giveInfo != null) {
            sendTitleText.setText(giveInfo.getGift_name());
            sendPriceText.setText(giveInfo.getGift_price() + ResourceStrings.getInstance().getUserUnit());
            sendFreeText.setText(StringResolver.resolve("") + giveInfo.getGive_free_num() + StringResolver.resolve(""));
        }

        // Each draw button is wired only when its option exists, and passes that option's draw
        // count to startDraw.
        GameGiftsResp.DrawInfo draw1 = giftsResp.getDraw1();
        if (draw1 != null) {
            draw1Text.setText(StringResolver.resolve("") + draw1.getDraw_num() + StringResolver.resolve(""));
            draw1FreeText.setText(draw1.getPrice_text());
            findViewById(R.id.ll_draw1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDraw(draw1.getDraw_num());
                }
            });
        }
        GameGiftsResp.DrawInfo draw10 = giftsResp.getDraw10();
        if (draw10 != null) {
            draw10Text.setText(StringResolver.resolve("") + draw10.getDraw_num() + StringResolver.resolve(""));
            draw10FreeText.setText(draw10.getPrice_text());
            findViewById(R.id.ll_draw10).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDraw(draw10.getDraw_num());
                }
            });
        }
        // 转盘颜色
        Integer[] colors = new Integer[]{
                Color.parseColor(StringResolver.resolve("")),
                Color.parseColor(StringResolver.resolve("")),
                Color.parseColor(StringResolver.resolve("")),
                Color.parseColor(StringResolver.resolve("")),
                Color.parseColor(StringResolver.resolve("")),
                Color.parseColor(StringResolver.resolve("")),
                Color.parseColor(StringResolver.resolve("")),
                Color.parseColor(StringResolver.resolve("")),
        };
        // The eight colors, eight titles, eight bitmaps and item count of 8 must all agree, which
        // the size check in loadData guarantees for titles and bitmaps.
        WheelSurfView wheelSurfView = wheelView;
        WheelSurfView.Config config = new WheelSurfView.Config();
        config.setTexts(prizeTitles); // 文本设置
        config.setColors(colors); // 颜色设置
        config.setBitmaps(WheelSurfView.toBitmapArray(prizeBitmaps)); // 图片设置
        config.setRotateNum(1); // 旋转圈数
        config.setBackground(R.mipmap.agora_zp_bigbg); // 背景
        config.setItemCount(8); // 分区数
        config.setTextSize(DeviceUtils.dpToPx(mContext, 12.0F)); // 字体大小
        config.apply(); // 应用配置
        wheelSurfView.setConfig(config); // 设置
        wheelSurfView.setRotateListener(new WheelRotateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

            }

            // Called after each spin; pending records chain the next spin, and only after the last
            // one are the labels, dialog and balance refreshed.
            @Override
            public void onRotateEnd(int index, String text) {
                // The spin can end after the activity starts finishing, so no UI is updated or
                // dialog shown then.
                if (mContext == null || ((android.app.Activity) mContext).isFinishing()) return;
                // A true result means another record started spinning, so this spin's results are
                // not shown yet.
                if (startPendingSpin()) return;
                int free_num = giftsResp.getFree_num();
                if (free_num > 0) {
                    raffleText.setText(StringResolver.resolve(""));
                    freeNumText.setVisibility(View.VISIBLE);
                    freeNumText.setText(StringResolver.resolve("") + free_num + StringResolver.resolve(""));
                } else {
                    freeNumText.setVisibility(View.GONE);
                    raffleText.setText(StringResolver.resolve(""));
                }
                if (prizeList != null) {
                    PrizeResultDialog dialog = new PrizeResultDialog(mContext, prizeList);
                    dialog.show();
                }
                moneyText.setText(giftsResp.getBalance() + "");
                // Clearing prizeList keeps a later spin that has no new draw response from showing
                // the same results again.
                prizeList = null;
            }

            // Tapping the wheel center draws once, the same as a single draw.
            @Override
            public void onCenterClick(ImageView iv) {
                startDraw(1);
            }

        });
    }

    /**
     * Safe to call repeatedly or when no ticker was started, because of the null and isDisposed
     * checks.
     */
    public void stopTipsTicker() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTipsTicker();
    }

    /**
     * Requests num draws from the server; the reply queues one spin per won record and updates the
     * free count and balance in giftsResp before the first spin begins.
     */
    public void startDraw(int num) {
        // The raffle label doubles as a state flag: while it shows this resolved text, new draws
        // are refused.
        if (raffleText.getText().equals(StringResolver.resolve(""))) return;
        showLoadingView();
        // Draws of more than one use a setTime value of 20 and single draws 125; it is set before
        // the request so every spin in the batch uses it.
        if (num > 1) {
            wheelView.setTime(20);
        } else {
            wheelView.setTime(125);
        }
        BannerApi.drawGift(lotteryType,num,targetId).compose(ApiParams.process()).subscribeWith(new ApiCallback<RewardGiftResp>(this, mCompositeDisposable) {

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleResult(RewardGiftResp resp) {
                hideLoadingView();
                // Both lists are replaced as a whole by the new response before spinning starts.
                pendingRecords = null;
                prizeList = null;
                pendingRecords = resp.getPrize_record_list();
                prizeList = resp.getPrize_list();
                // Counts are stored now but shown only in onRotateEnd, so the labels change after
                // the spins finish.
                giftsResp.setFree_num(resp.getFree_num());
                giftsResp.setBalance(resp.getBalance());
                startPendingSpin();
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                hideLoadingView();
                // Error codes are compared as strings: a balance shortfall with a message opens
                // the balance pop, a first-recharge code routes away, and any other code is only
                // dismissed with the loading view.
                if (NetworkErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                    if (!TextUtils.isEmpty(msg)) {
                        if (balanceOutPop == null) {
                            balanceOutPop = new ShowBalanceOutPop(mContext, msg, 6, 0);
                        }
                        balanceOutPop.show();
                    }
                } else if (NetworkErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {
                    ActivityNavigator.routeToDefault(mContext);
                }
            }

        });
    }

    /**
     * 取出下一条中奖记录并转动转盘（按记录逐个播放）
     * @return 是否还有待播放的中奖记录
     */
    private boolean startPendingSpin() {
        // With nothing pending it returns false, which lets onRotateEnd go on to show the results.
        if (pendingRecords == null || pendingRecords.size() <= 0) {
            return false;
        }
        // 根据礼物ID在礼物列表中找到转盘格子索引
        int id = pendingRecords.remove(0).getId();
        // Zero means no matching gift; then no rotation starts although true is still returned.
        int giftGridIndex = 0;
        for (int i = 0; i < giftIds.size(); i++) {
            if (giftIds.get(i) == id) {
                // Maps list position to wheel sector in reverse: i=0 gives 9%8=1, i=1 gives 8%8=0,
                // which becomes 8, i=2 gives 7 and i=7 gives 2, so the result always lies in 1 to
                // 8.
                giftGridIndex = (9 - i) % 8;
                if (giftGridIndex == 0) giftGridIndex = 8;
                break;
            }
        }
        // The free counter is hidden and the raffle label changed while the wheel turns toward the
        // chosen sector.
        if (giftGridIndex > 0) {
            raffleText.setText(StringResolver.resolve(""));
            freeNumText.setVisibility(View.GONE);
            wheelView.rotateTo(giftGridIndex);
        }
        return true;
    }

    /**
     * Shows one winner tip; the default user image stands in while the avatar loads or if it
     * fails.
     */
    private void showTips(GameGiftsResp.TipsInfo tipsInfo) {
        ImageLoader.loadImageWithPlaceholders(mContext, tipsInfo.getImage(),
                tipsHead, R.mipmap.agora_default_user, R.mipmap.agora_default_user);
        tipsTitleText.setText(tipsInfo.getText());
    }

    /**
     * This screen uses no presenter.
     */
    @Override
    protected Presenter initPresenter() {
        return null;
    }

    /**
     * Sends the configured give gift to targetId; on success the gift's free draw bonus is added
     * to giftsResp and the labels are refreshed.
     */
    private void sendGift() {
        if (giftsResp == null || giftsResp.getGive() == null) return;
        showLoadingView();
        BannerApi.process(giftsResp.getGive().getGift_id(), targetId, StringResolver.resolve("")).subscribe(new Observer<BaseNewRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean baseNewRespBean) {
                hideLoadingView();
                // Success is detected by a numeric code of 200 in the body, not by the transport
                // result.
                if (baseNewRespBean.getCode() == 200) {
                    // For example, 2 free draws left plus a bonus of 3 stores 5 and shows it on
                    // the counter label.
                    int giveFreeNum = giftsResp.getGive().getGive_free_num();
                    if (giveFreeNum > 0) {
                        giftsResp.setFree_num(giftsResp.getFree_num() + giveFreeNum);
                        // While the raffle label shows this resolved text the labels are left
                        // alone; onRotateEnd refreshes them from giftsResp when the spin ends.
                        if (!raffleText.getText().equals(StringResolver.resolve(""))) {
                            if (giftsResp.getFree_num() > 0) {
                                raffleText.setText(StringResolver.resolve(""));
                                freeNumText.setVisibility(View.VISIBLE);
                                freeNumText.setText(StringResolver.resolve("") + giftsResp.getFree_num() + StringResolver.resolve(""));
                            }else {
                                freeNumText.setVisibility(View.GONE);
                                raffleText.setText(StringResolver.resolve(""));
                            }
                        }
                    }
                } else if (NetworkErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(baseNewRespBean.getCode() + "")) {
                    if (!TextUtils.isEmpty(baseNewRespBean.getMessage())) {
                        if (balanceOutPop == null) {
                            balanceOutPop = new ShowBalanceOutPop(mContext, baseNewRespBean.getMessage(), 6, 0);
                        }
                        balanceOutPop.show();
                    }
                } else if (NetworkErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(baseNewRespBean.getCode() + "")) {
                    ActivityNavigator.routeToDefault(mContext);
                }
            }

            // Transport errors only dismiss the loading view; nothing else is shown to the player.
            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Of the four call and notification switches, this activity answers true only for voice calls.
     */
    @Override
    public boolean isAllowVoiceCall(HashMap<String, String> myInfo) {
        return true;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> myInfo) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> localUserInfo) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> localUserInfo) {
        return false;
    }
}
