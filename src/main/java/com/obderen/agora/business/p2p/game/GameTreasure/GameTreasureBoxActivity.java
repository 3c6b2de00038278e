/*
 * Runs a treasure-chest draw screen with four chests that always map to fixed list indices:
 * diamond 0, silver 1, gold 2, bronze 3. On start it reads the room id and treasure type from the
 * intent, sets all chest animations looping and asks the presenter for lottery data.
 * showLotteryData then fills in prices, balance, the exchange entry and a rotating banner of
 * recent winners. Tapping a chest sets isOpening, stops the animations and asks the presenter to
 * open that chest. onLotteryResult plays that chest once, updates the balance and, 2.5 seconds
 * later through the handler, shows the won gifts; dismissing that dialog calls resetOpenState,
 * which clears isOpening and restarts the loops.
 */
package com.obderen.agora.business.p2p.game.GameTreasure;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obderen.agora.R;
import com.obderen.agora.bean.GameTreasureLotteryBean;
import com.obderen.agora.bean.GiftInfo;
import com.obderen.agora.bean.TreasureGiftBean;
import com.obderen.agora.dialog.GiftDialog;
import com.obderen.agora.dialog.OpenNumberPopup;
import com.obderen.agora.dialog.TreasureProtocolDialog;
import com.obderen.agora.dialog.exchange.ExchangeDialog;
import com.gardalix.StringResolver;
import com.app.base.mvp.YRBaseActivity;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garvavio.usermanager.constant.DynamicType;
import com.tool.tool.DensityUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.handler.WeakHandler;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.shapeview.YRCircleImageView;
import com.obderen.agora.ActivityNavigator;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

//核心运行
public class GameTreasureBoxActivity extends YRBaseActivity<GameTreasurePresenter> implements GameTreasureView, VideoChatSwitch, MsgNotificationSwitch, VoiceCallSwitch, LiveInviteSwitch, View.OnClickListener {
    /**
     * Intent key for the room id, which is passed through to every openTreasure call.
     */
    public static final String EXTRA_ROOM_ID = StringResolver.resolve("");
    /**
     * Intent key for the treasure type; a missing extra falls back to 1.
     */
    public static final String EXTRA_TREASURE_TYPE = StringResolver.resolve("");
    /**
     * Created in initEventAndData; it carries the prize list from onLotteryResult to
     * showGiftDialog after a delay and is cleared in onDestroy.
     */
    public WeakHandler handler;
    private String roomId;
    private YRCircleImageView headImage;//头像
    private TextView titleText;//标题-消息
    private TextView openNumberText;//打开次数
    private RelativeLayout openNumberLayout;
    private TextView bronzePriceText;
    private TextView silverPriceText;
    private TextView goldPriceText;
    private TextView diamondPriceText;
    private TextView balanceText;
    private LoadingView loadingView;//加载
    private RelativeLayout exchangeDialogLayout;//兑换道具
    private SVGAImageView bronzeSvga;
    private SVGAImageView silverSvga;
    private SVGAImageView goldSvga;
    private SVGAImageView diamondSvga;
    /**
     * Subscription of the two-second winner-banner timer, set in onSubscribe and disposed on
     * error, completion or destroy.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Position in the last-prize record list shown in the banner; it wraps to 0 past the end.
     */
    private int prizeIndex;
    private int treasureType = 1;
    /**
     * Count sent with each open request; it stays 1 until the user picks a value in the number
     * popup.
     */
    private int openNumber = 1;
    /**
     * Set by showLotteryData; chest clicks and the number popup read from it.
     */
    private GameTreasureLotteryBean lotteryData;
    /**
     * True from a chest tap until the gift dialog is dismissed; while it is set, onClick ignores
     * chest, count and exchange taps.
     */
    public boolean isOpening = false;//判断状态

    /*
     * 重置开启状态并循环播放宝箱动画
     * */
    @Override
    public void resetOpenState() {
        // Clearing the flag here re-enables chest taps after a draw, because the gift dialog's
        // dismiss listener calls this method.
        isOpening = false;
        // Passing false makes each chest loop its animation instead of playing it once.
        loadSvga(diamondSvga, StringResolver.resolve(""), false);
        loadSvga(bronzeSvga, StringResolver.resolve(""), false);
        loadSvga(goldSvga, StringResolver.resolve(""), false);
        loadSvga(silverSvga, StringResolver.resolve(""), false);
    }

    /*
     * 停止所有宝箱动画
     * */
    private void resetSvgaAnimations() {
        // Stops every chest, not only the chosen one, so during a draw only the chest started in
        // onLotteryResult animates.
        bronzeSvga.stopAnimation();
        silverSvga.stopAnimation();
        goldSvga.stopAnimation();
        diamondSvga.stopAnimation();
    }

    /**
     * 开启宝箱弹窗
     *
     * @param giftList
     */
    //礼物Dialog
    private void showGiftDialog(List<GiftInfo> giftList) {
        GiftDialog giftWonDialog = new GiftDialog(mContext, giftList);
        // Dismissing the dialog, by any route, ends the draw and restarts the idle animations.
        giftWonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                resetOpenState();
            }
        });
        giftWonDialog.show();
    }

    /*
     * 展示选择每次开启多少次宝箱
     * */
    private void showOpenNumberPopup() {
        List<String> numberList = lotteryData.getCount_list();
        // With no count options there is nothing to pick, so no popup is shown and openNumber
        // keeps its value.
        if (numberList == null || numberList.isEmpty()) {
            return;
        }
        OpenNumberPopup popup = new OpenNumberPopup(mContext, numberList);
        popup.setOnItemSelectListener(new OpenNumberPopup.OnItemSelectListener() {
            @Override
            public void onItemSelect(String number) {
                // Expects numeric entries; the parsed value is sent with every later open request.
                openNumber = Integer.parseInt(number);
                //显示字段值
                openNumberText.setText(StringResolver.resolve("") + number + StringResolver.resolve(""));
            }
        });
        // Shifts the popup 20 dp right and pulls it 220 dp up from the usual drop-down spot below
        // the count selector.
        int xOffset = DensityUtils.dp2px(mContext, 20f);
        int yOffset = -DensityUtils.dp2px(mContext, 220f);
        popup.showAsDropDown(openNumberLayout, xOffset, yOffset);
    }

    /*
     * 展示动画
     * */
    public void loadSvga(SVGAImageView svgaImageView, String url, boolean autoHide) {
        // Decodes the named asset asynchronously; the view is only updated in onComplete, and a
        // decode error leaves it unchanged.
        SVGAParser parser = new SVGAParser(mContext);
        parser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                if (svgaImageView != null) {
                    svgaImageView.setVideoItem(svgaVideoEntity);
                    //循环一次
                    if (autoHide) {
                        // One loop for a result animation; the idle state uses 0, which SVGAPlayer
                        // treats as repeating without end.
                        svgaImageView.setLoops(1);
                    } else {
                        svgaImageView.setLoops(0);
                    }
                    // Jumps to the first frame and starts playback, so a restarted chest begins
                    // from its opening frame.
                    svgaImageView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    /*
     * 定义Presenter
     * */
    @Override
    protected GameTreasurePresenter initPresenter() {
        // The object built here becomes mPresenter, which this screen uses for loadLotteryData and
        // openTreasure.
        return new ConfigLoader(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_treasure_box_game;
    }


    @Override
    public void showInitLoading() {
        // Shown while lottery data loads; hideInitLoading undoes both steps.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    @Override
    public void hideInitLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        //获取页面参数
        roomId = this.getIntent().getStringExtra(EXTRA_ROOM_ID);
        // Falls back to type 1 when the intent carries no type.
        treasureType = this.getIntent().getIntExtra(EXTRA_TREASURE_TYPE, 1);
        headImage = findViewById(R.id.iv_tips_head);
        titleText = findViewById(R.id.tv_tips_title);

        openNumberText = findViewById(R.id.tv_open_number);
        RelativeLayout treasureBox = findViewById(R.id.rl_treasure_game_bg);
        loadingView = findViewById(R.id.loading_init);
        openNumberLayout = findViewById(R.id.rl_open_select_number);
        diamondSvga = findViewById(R.id.si_diamond);
        bronzeSvga = findViewById(R.id.si_bronze);
        goldSvga = findViewById(R.id.si_gold);
        silverSvga = findViewById(R.id.si_silver);
        bronzePriceText = findViewById(R.id.tv_bronze_price);
        silverPriceText = findViewById(R.id.tv_silver_price);
        goldPriceText = findViewById(R.id.tv_gold_price);
        diamondPriceText = findViewById(R.id.tv_diamond_price);
        exchangeDialogLayout = findViewById(R.id.rl_prop_exchange_dialog);
        balanceText = findViewById(R.id.tv_money);
        //设置oncLick
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        // Chest views double as click targets; onClick tells them apart by view id.
        findViewById(R.id.si_bronze).setOnClickListener(this);
        findViewById(R.id.si_silver).setOnClickListener(this);
        findViewById(R.id.si_gold).setOnClickListener(this);
        findViewById(R.id.si_diamond).setOnClickListener(this);
        findViewById(R.id.rl_open_select_number).setOnClickListener(this);
        findViewById(R.id.rl_prop_exchange_dialog).setOnClickListener(this);
        //初始化设置 Svga
        resetOpenState();
        // Created before the data request, so it exists before any draw result can arrive.
        handler = new WeakHandler<GameTreasureBoxActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The handler holds the activity weakly; if the activity has been collected, no
                // dialog is shown.
                GameTreasureBoxActivity activity = mWeakReferenceObject.get();
                if (activity != null) {
                    // msg.obj is the prize list posted by onLotteryResult.
                    activity.showGiftDialog((List<GiftInfo>) msg.obj);
                }
            }
        };

        //加载数据
        mPresenter.loadLotteryData();

    }


    public void disposeSubscription() {
        // Guarded so that, of the calls from onError, onComplete and onDestroy, only the first one
        // disposes anything.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /*
     * 展示宝箱界面/ 数据获取
     * */
    @Override
    public void showLotteryData(GameTreasureLotteryBean lotteryData) {
        this.lotteryData = lotteryData;

        // Recent winners; the banner cycles through them.
        List<GameTreasureLotteryBean.Last_prize_recordEntity> gifts = lotteryData.getLast_prize_record();
        //只有当gifts不为空时才处理
        if (!isEmptyList(gifts)) {
            //获取第一个
            prizeIndex = 0;
            // The first record shows at once; the timer shows the next one every two seconds.
            showPrizeRecord(gifts.get(prizeIndex));
            //开始定时器
            io.reactivex.Observable.interval(2, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(@NotNull Long along) {
                    prizeIndex++;
                    if (prizeIndex >= gifts.size()) {
                        prizeIndex = 0;
                    }
                    showPrizeRecord(gifts.get(prizeIndex));
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    e.printStackTrace();
                    disposeSubscription();
                }

                @Override
                public void onComplete() {
                    disposeSubscription();
                }
            });
        }
        //刷新treasurePrice
        if (!isEmptyList(this.lotteryData.getList())) {
            bronzePriceText.setText(this.lotteryData.getList().get(3).getCoin() + "");
            silverPriceText.setText(this.lotteryData.getList().get(1).getCoin() + "");
            goldPriceText.setText(this.lotteryData.getList().get(2).getCoin() + "");
            diamondPriceText.setText(this.lotteryData.getList().get(0).getCoin() + "");
        }
        //用户协议
        findViewById(R.id.iv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the config remark from the data passed to showLotteryData.
                TreasureProtocolDialog dialog = new TreasureProtocolDialog(mContext, lotteryData.getConfig().getRemark());
                dialog.show();
            }
        });
        // Exchange status 1 shows the exchange entry; any other value hides it.
        if (this.lotteryData.getConfig().getExchange_status() == 1) {
            exchangeDialogLayout.setVisibility(View.VISIBLE);
        } else {
            exchangeDialogLayout.setVisibility(View.GONE);
        }
        // Balance as loaded with the data; onLotteryResult overwrites it after each draw.
        balanceText.setText(this.lotteryData.getBalance() + "");
    }


    @Override
    public void onLotteryResult(int id, TreasureGiftBean giftBean) {
        //打开成功
        resetSvgaAnimations();
        // id is the index that onClick passed to openTreasure, so the same mapping picks the chest
        // to play once. An unknown id plays nothing, but the balance update and gift message still
        // go ahead.
        switch (id) {
            case 0: {
                loadSvga(diamondSvga, StringResolver.resolve(""), true);
                break;
            }
            case 1: {
                loadSvga(silverSvga, StringResolver.resolve(""), true);
                break;
            }
            case 2: {
                loadSvga(goldSvga, StringResolver.resolve(""), true);
                break;
            }
            case 3: {
                loadSvga(bronzeSvga, StringResolver.resolve(""), true);
                break;
            }

        }
        //刷新balance
        balanceText.setText(giftBean.getBalance() + "");
        //延迟展示获得的礼物
        Message msg = new Message();
        msg.obj = giftBean.getPrize_list();
        // If the activity is destroyed first, onDestroy removes this pending message.
        handler.sendMessageDelayed(msg, 2500);
    }
    /***********************************
     * 是否允许视频聊天
     **********************************/
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> payload) {
        // On this screen, video calls, message notifications and live invites are refused, while
        // voice calls are allowed.
        return false;
    }

    /***********************************
     * 是否允许语音聊天
     **********************************/
    @Override
    public boolean isAllowVoiceCall(HashMap<String, String> payload) {
        return true;
    }

    /***********************************
     * 是否允许消息通知
     **********************************/
    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> payload) {
        return false;
    }

    /***********************************
     * 是否允许直播邀请
     **********************************/
    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> payload) {
        return false;
    }


    /**********************************
     * 展示奖品记录
     * ********************************/
    public void showPrizeRecord(GameTreasureLotteryBean.Last_prize_recordEntity gift) {
        // The same default user image serves as both the placeholder and the error image.
        ImageLoader.loadImageWithPlaceholders(mContext, gift.getImage(), headImage, R.mipmap.agora_default_user, R.mipmap.agora_default_user);
        titleText.setText(gift.getText());
    }


    @Override
    public void showInitError(String msg) {
        // Keeps the loading view visible so it can show the message; its retry action requests the
        // data again.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadLotteryData();
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        //退出
        if (R.id.iv_close == id) {
            // Closing has no isOpening check, so it works even during a draw.
            finish();
        } else if (R.id.tv_recharge == id) {//充值
            // Recharge also has no isOpening check, so it stays reachable during a draw.
            ActivityNavigator.routeWithIntPair(mContext, DynamicType.ORIGIN_BY_MESSAGE.getType(), 0);
        } else if (R.id.si_bronze == id) {//Bronze宝箱
            // Taps are ignored while a draw runs, so one result cannot overlap another.
            if (isOpening) {
                return;
            }
            //停止svga动画
            resetSvgaAnimations();
            isOpening = true;
            // Bronze uses list index 3 both for the item id and as the index reported back to
            // onLotteryResult.
            mPresenter.openTreasure(treasureType, openNumber, roomId, lotteryData.getList().get(3).getId(), 3);
        } else if (R.id.si_silver == id) { //Silver宝箱
            if (isOpening) {
                return;
            }
            resetSvgaAnimations();
            isOpening = true;
            mPresenter.openTreasure(treasureType, openNumber, roomId, lotteryData.getList().get(1).getId(), 1);
        } else if (R.id.si_gold == id) { //Gold宝箱
            if (isOpening) {
                return;
            }
            resetSvgaAnimations();
            isOpening = true;
            mPresenter.openTreasure(treasureType, openNumber, roomId, lotteryData.getList().get(2).getId(), 2);
        } else if (R.id.si_diamond == id) { //Diamond宝箱
            if (isOpening) {
                return;
            }
            resetSvgaAnimations();
            isOpening = true;
            mPresenter.openTreasure(treasureType, openNumber, roomId, lotteryData.getList().get(0).getId(), 0);
        } else if (R.id.rl_open_select_number == id) {
            //选择每次开启的数量
            if (isOpening) {
                return;
            }
            showOpenNumberPopup();
        } else if (R.id.rl_prop_exchange_dialog == id) { //金币兑换
            if (isOpening) {
                return;
            }
            ExchangeDialog dialog = new ExchangeDialog();
            // Casts mContext to FragmentActivity to reach the support fragment manager that the
            // dialog needs.
            dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), ExchangeDialog.class.getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending gift message, so no dialog is shown after destroy.
        handler.removeCallbacksAndMessages(null);
        // Stops the banner timer.
        disposeSubscription();
    }
}
