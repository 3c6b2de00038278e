/*
 * Drives the pet-feeding screen for one pet, identified by an id taken from the launching intent
 * or saved state, and switchable between an anchor-pet view and a user-pet view. The presenter
 * answers `requestPetInfo` through `showMainInfo`, which chooses the pet for the current view and
 * hands it to `showPetInfo` to fill the labels, experience bar, rampage countdown, default food
 * choice and looping SVGA artwork. Clicking send calls `sendFood`, and the presenter reports fed
 * items through `showFoodList`. Those items wait in `feedQueue` and are played across four bubble
 * slots, each freeing itself and pulling the next item when its animation set ends. Pet-status
 * events from EventBus trigger a fresh info request, and `onDestroy` releases the bus, the timer
 * and the handler.
 */
package com.obderen.agora.business.pet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderen.agora.R;
import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.bean.LiveRoomPetStatusBean;
import com.obderen.agora.business.pet.bean.FeedFoodBean;
import com.obderen.agora.business.pet.bean.PetsInfoBean;
import com.obderen.agora.business.pet.bean.PetsMainInfoResp;
import com.obderen.agora.business.pet.popup.FoodSelectPopup;
import com.obderen.agora.business.pet.popup.NumberSelectPopup;
import com.obderen.agora.utils.AgoraUtils;
import com.obderen.agora.utils.AppPrefs;
import com.gardalix.StringResolver;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.app.base.mvp.YRBaseActivity;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garvavio.usermanager.constant.DynamicType;
import com.tool.tool.DensityUtils;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.handler.WeakRefHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeepingPetsActivity extends YRBaseActivity<PetsPresenter> implements PetsView, VideoChatSwitch, MsgNotificationSwitch, LiveInviteSwitch, View.OnClickListener {

    /**
     * Key for the pet id, used both as the intent extra read on start and as the saved-state entry
     * written in onSaveInstanceState.
     */
    public static final String PET_ID_KEY = StringResolver.resolve("");

    /**
     * Id of the displayed pet, sent with every info request, feed request and web page link; saved
     * state overrides the intent value when present.
     */
    private String petId;
    /**
     * 是否显示主播宠物
     */
    private boolean isAnchorPet = true;
    /**
     * 是否是第一次进入
     */
    private boolean isFirstLoad = true;
    /**
     * 宠物信息
     */
    private PetsInfoBean currentPetInfo;
    /**
     * 主界面接口返回的信息
     */
    private PetsMainInfoResp petsMainInfo;

    /**
     * Rampage countdown; at most one runs, because startCountDown cancels the previous instance
     * before creating a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Used only for the delayed hiding of the message bubble; its handleMessage does nothing, and
     * onDestroy clears its pending callbacks.
     */
    private WeakRefHandler<KeepingPetsActivity> uiHandler;
    /**
     * Fed items waiting for a free bubble slot, consumed from the front by dispatchNextFood in the
     * order showFoodList appended them.
     */
    private Deque<FeedFoodBean> feedQueue = new LinkedList<>();

    /** 礼物动画槽位是否空闲，按位置索引 */
    private boolean[] slotFree = {true, true, true, true};

    /** 各槽位加速入场动画的起始值 */
    private int[] accelStartValues = {
            0, 0, 0, 0
    };
    /** 各槽位线性入场动画的起始值 */
    private int[] linearStartValues = {
            0, 0, 0, 0
    };

    /** 每个槽位的容器布局 */
    private List<RelativeLayout> giftBubbleLayouts = new ArrayList<>();
    /** 每个槽位的礼物图标 ImageView */
    private List<ImageView> giftBubbleImages = new ArrayList<>();
    /** 每个槽位数字的十位 ImageView */
    private List<ImageView> giftNumberDecadeImages = new ArrayList<>();
    /** 每个槽位数字的个位 ImageView */
    private List<ImageView> giftNumberUnitImages = new ArrayList<>();

    // 是否正在分发食物
    private boolean isDispatching = false;

    /**
     * 清空喂食队列并重置槽位
     */
    private void clearFoodQueue() {
        // Items still queued are discarded, and every slot is marked free so the next dispatch can
        // start from slot 0 again.
        feedQueue.clear();
        for (int i = 0; i < 4; i++) {
            giftBubbleLayouts.get(i).clearAnimation();
            giftBubbleLayouts.get(i).setVisibility(View.GONE);
            slotFree[i] = true;
        }
    }

    /**
     * 分发下一个食物
     */
    private void dispatchNextFood() {
        // The flag stays true while slots are being filled so that showFoodList does not start a
        // second dispatch pass; each free slot, in index order, takes one item. For example, with
        // six queued items and all four slots free, slots 0 to 3 start and two items remain until
        // an animation ends and calls this method again.
        isDispatching = true;
        for (int i = 0; i < 4; i++) {
            if (slotFree[i]) {
                FeedFoodBean nextFood = feedQueue.pollFirst();
                // An empty queue ends the pass early, and the remaining free slots stay idle until
                // more food arrives.
                if (nextFood == null) {
                    isDispatching = false;
                    return;
                }
                startFeedAnimation(i, nextFood.getImage(), nextFood.getNum());
            }
        }
        isDispatching = false;
    }

    /**
     * Any pet-status event re-requests pet info on the main thread; the reply reaches showMainInfo
     * after the first load, so the chosen food and number are kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReStartTimerEvent(LiveRoomPetStatusBean bean) {
        mPresenter.requestPetInfo(petId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_keeping_pets;
    }

    private ImageView indexButtonImage;
    private TextView petBalanceText;
    private View petExpView;
    private TextView petLevelExpNumberText;
    private TextView petLevelText;
    private TextView petFightingText;
    private LinearLayout selectFoodNumberLayout;
    private TextView foodNumberText;
    private LinearLayout selectFoodBg;
    private ImageView foodIconImage;
    private TextView foodNameText;
    private TextView foodPriceText;
    private ImageView fightingTextImage;
    private RelativeLayout petRuleTipLayout;
    private ImageView hideRuleButton;
    private RelativeLayout giftBubble1Layout;
    private RelativeLayout giftBubble2Layout;
    private RelativeLayout giftBubble3Layout;
    private RelativeLayout giftBubble4Layout;
    private ImageView giftBubbleImage1;
    private ImageView giftBubbleImage2;
    private ImageView giftBubbleImage3;
    private ImageView giftBubbleImage4;
    private ImageView giftNumberDecade1Image;
    private ImageView giftNumberDecade2Image;
    private ImageView giftNumberDecade3Image;
    private ImageView giftNumberDecade4Image;
    private ImageView giftNumberUnit1Image;
    private ImageView giftNumberUnit2Image;
    private ImageView giftNumberUnit3Image;
    private ImageView giftNumberUnit4Image;
    private SVGAImageView petRabbitSvg;
    private ImageView petMainBgImage;
    private ImageView foodRampageImage;
    private TextView rampageNumberText;
    private RelativeLayout petMessageBg;
    private TextView petMessageTipText;
    private TextView rampageTimeText;
    private SVGAImageView prizeTipSvg;
    private SVGAImageView petRampageSvg;
    private SVGAParser svgaParser;

    /**
     * Splits a count into tens and units digits and shows them with the digit images, hiding the
     * tens image when that digit is zero. For example, 7 shows only the 7 unit image, and 42 shows
     * 4 and 2.
     */
    private void updateNumberImages(int value, int slot) {
        int tens = 0;
        int units = 0;
        if (value == 0) {
            units = 0;
        } else if (value <= 9) {
            units = value;
        } else if (value <= 99) {
            tens = value / 10;
            units = value % 10;
        } else {
            // Counts above 99 keep only their last two digits. For example, 135 shows 3 and 5, and
            // 105 shows only 5 because its tens digit is zero.
            tens = (value % 100) / 10;
            units = value % 10;
        }
        if (tens == 0) {
            giftNumberDecadeImages.get(slot).setVisibility(View.GONE);
        } else {
            giftNumberDecadeImages.get(slot).setVisibility(View.VISIBLE);
            giftNumberDecadeImages.get(slot).setImageResource(numberImageRes[tens]);
        }
        giftNumberUnitImages.get(slot).setImageResource(numberImageRes[units]);
    }

    /**
     * Digit images indexed by the digit they show, so entry 0 must stay the zero image and so on
     * through 9.
     */
    int[] numberImageRes = {
            R.mipmap.agora_pet_0,
            R.mipmap.agora_pet_1,
            R.mipmap.agora_pet_2,
            R.mipmap.agora_pet_3,
            R.mipmap.agora_pet_4,
            R.mipmap.agora_pet_5,
            R.mipmap.agora_pet_6,
            R.mipmap.agora_pet_7,
            R.mipmap.agora_pet_8,
            R.mipmap.agora_pet_9
    };

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        petId = intent.getStringExtra(PET_ID_KEY);
        // Saved state wins over the intent extra, so a recreated activity keeps the pet it was
        // showing.
        if (savedInstanceState != null) {
            petId = savedInstanceState.getString(PET_ID_KEY);
        }

        // Holds the activity through a weak reference; it is needed only so that postDelayed
        // runnables can be queued and cleared.
        uiHandler = new WeakRefHandler<KeepingPetsActivity>(this) {
            @Override
            public void handleMessage(Message msg) {

            }
        };
        svgaParser = new SVGAParser(mContext);
        // Registered before the first info request; onDestroy unregisters it, which pairs with
        // this call.
        EventBus.getDefault().register(this);


        /******************************************** 初始化控件 **********************************************/
        indexButtonImage = (ImageView) findViewById(R.id.iv_goto_index);
        ImageView gotoPetListImage = (ImageView) findViewById(R.id.iv_goto_pet_list);
        ImageView switchPetImage = (ImageView) findViewById(R.id.iv_switch_pet);
        petBalanceText = (TextView) findViewById(R.id.tv_pet_balance);
        petExpView = (View) findViewById(R.id.view_pet_level_exp);
        petLevelExpNumberText = (TextView) findViewById(R.id.tv_pet_level_exp_number);
        petLevelText = (TextView) findViewById(R.id.tv_pet_level);
        petFightingText = (TextView) findViewById(R.id.iv_anchor_fighting);
        indexButtonImage = (ImageView) findViewById(R.id.iv_goto_index);
        ImageView sendFoodImage = (ImageView) findViewById(R.id.iv_send_food);
        selectFoodNumberLayout = (LinearLayout) findViewById(R.id.ll_select_food_number);
        foodNumberText = (TextView) findViewById(R.id.tv_food_number);
        selectFoodBg = (LinearLayout) findViewById(R.id.ll_select_food_bg);
        foodIconImage = (ImageView) findViewById(R.id.iv_food_icon);
        foodNameText = (TextView) findViewById(R.id.tv_food_name);
        foodPriceText = (TextView) findViewById(R.id.tv_food_price);
        fightingTextImage = (ImageView) findViewById(R.id.iv_fighting_text);
        petRuleTipLayout = (RelativeLayout) findViewById(R.id.rl_pet_rule_tip);
        hideRuleButton = (ImageView) findViewById(R.id.iv_hide_pet_rule_button);
        rampageNumberText = (TextView) findViewById(R.id.tv_rampage_number);
        petMessageBg = (RelativeLayout) findViewById(R.id.rl_pet_message_bg);
        petMessageTipText = (TextView) findViewById(R.id.tv_pet_message_tip);
        rampageTimeText = (TextView) findViewById(R.id.tv_rampage_time);
        giftBubble1Layout = (RelativeLayout) findViewById(R.id.rl_gift_bubble_1);
        giftBubble2Layout = (RelativeLayout) findViewById(R.id.rl_gift_bubble_2);
        giftBubble3Layout = (RelativeLayout) findViewById(R.id.rl_gift_bubble_3);
        giftBubble4Layout = (RelativeLayout) findViewById(R.id.rl_gift_bubble_4);
        giftBubbleImage1 = (ImageView) findViewById(R.id.iv_gift_bubble_1);
        giftBubbleImage2 = (ImageView) findViewById(R.id.iv_gift_bubble_2);
        giftBubbleImage3 = (ImageView) findViewById(R.id.iv_gift_bubble_3);
        giftBubbleImage4 = (ImageView) findViewById(R.id.iv_gift_bubble_4);
        giftNumberDecade1Image = (ImageView) findViewById(R.id.iv_gift_number_decade_1);
        giftNumberDecade2Image = (ImageView) findViewById(R.id.iv_gift_number_decade_2);
        giftNumberDecade3Image = (ImageView) findViewById(R.id.iv_gift_number_decade_3);
        giftNumberDecade4Image = (ImageView) findViewById(R.id.iv_gift_number_decade_4);
        giftNumberUnit1Image = (ImageView) findViewById(R.id.iv_gift_number_unit_1);
        giftNumberUnit2Image = (ImageView) findViewById(R.id.iv_gift_number_unit_2);
        giftNumberUnit3Image = (ImageView) findViewById(R.id.iv_gift_number_unit_3);
        giftNumberUnit4Image = (ImageView) findViewById(R.id.iv_gift_number_unit_4);
        petRabbitSvg = (SVGAImageView) findViewById(R.id.iv_pet_rabbit);
        petMainBgImage = (ImageView) findViewById(R.id.iv_pets_main_bg);
        foodRampageImage = (ImageView) findViewById(R.id.iv_food_rampage);
        petRampageSvg = (SVGAImageView) findViewById(R.id.iv_pet_rampage);
        prizeTipSvg = (SVGAImageView) findViewById(R.id.iv_pet_get_prize_tip);
        /******************************************** 初始化控件 **********************************************/

        /******************************************** 初始化点击事件 **********************************************/
        findViewById(R.id.fl_back_bg).setOnClickListener(this);
        findViewById(R.id.iv_goto_index).setOnClickListener(this);
        findViewById(R.id.iv_goto_pet_list).setOnClickListener(this);
        findViewById(R.id.iv_send_food).setOnClickListener(this);
        findViewById(R.id.iv_switch_pet).setOnClickListener(this);
        findViewById(R.id.ll_select_food_number).setOnClickListener(this);
        findViewById(R.id.ll_select_food_bg).setOnClickListener(this);
        findViewById(R.id.ll_goto_recharge).setOnClickListener(this);
        /******************************************** 初始化点击事件 **********************************************/

        giftNumberDecadeImages.add(giftNumberDecade1Image);
        giftNumberDecadeImages.add(giftNumberDecade2Image);
        giftNumberDecadeImages.add(giftNumberDecade3Image);
        giftNumberDecadeImages.add(giftNumberDecade4Image);

        giftNumberUnitImages.add(giftNumberUnit1Image);
        giftNumberUnitImages.add(giftNumberUnit2Image);
        giftNumberUnitImages.add(giftNumberUnit3Image);
        giftNumberUnitImages.add(giftNumberUnit4Image);

        giftBubbleLayouts.add(giftBubble1Layout);
        giftBubbleLayouts.add(giftBubble2Layout);
        giftBubbleLayouts.add(giftBubble3Layout);
        giftBubbleLayouts.add(giftBubble4Layout);
        giftBubbleImages.add(giftBubbleImage1);
        giftBubbleImages.add(giftBubbleImage2);
        giftBubbleImages.add(giftBubbleImage3);
        giftBubbleImages.add(giftBubbleImage4);

        // Issued only after the slot lists are built, because the presenter's replies can lead to
        // startFeedAnimation, which indexes those lists.
        mPresenter.requestPetInfo(petId);

        // The rule tip is shown, with a button that hides it, only when the preference helper
        // reports its one-time flag as set.
        if (AppPrefs.consumeOneTimeFlag(mContext)) {
            petRuleTipLayout.setVisibility(View.VISIBLE);
            hideRuleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    petRuleTipLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.fl_back_bg == id) {
            closeCurrPage();
        } else if (R.id.iv_send_food == id) {
            // currentPetInfo is set only once a main-info reply has arrived, so this guard also
            // keeps clicks away from a null petsMainInfo and selectedFood.
            if (currentPetInfo == null) {
                return;
            }
            // The first argument depends on which pet view is active, and the count is read back
            // from the number label that the popup or the first load wrote.
            mPresenter.sendFood(StringResolver.resolve(isAnchorPet ? "" : ""), petId, selectedFood.getId(), foodNumberText.getText().toString());
        } else if (R.id.iv_switch_pet == id) {
            if (currentPetInfo == null) {
                return;
            }
            // Switching flips the view, picks the other pet from the cached reply and redraws with
            // isFirst set to true, so that pet's first number and first food become the selection
            // again.
            isAnchorPet = !isAnchorPet;
            currentPetInfo = isAnchorPet ? petsMainInfo.getPet_type_anchor() : petsMainInfo.getPet_type_user();
            showPetInfo(currentPetInfo, petsMainInfo.getBalance(), true);
            // Bubbles belonging to the previous pet are hidden and its queued items are dropped.
            clearFoodQueue();
        } else if (R.id.ll_select_food_number == id) {
            if (currentPetInfo == null) {
                return;
            }
            NumberSelectPopup numberSelectPopup = new NumberSelectPopup(mContext, currentPetInfo.getNum_list());
            numberSelectPopup.setOnItemSelectListener(new NumberSelectPopup.OnItemSelectListener() {
                @Override
                public void onItemSelect(String number) {
                    foodNumberText.setText(number);
                }
            });
            // Negative offsets move the popup left of and above the number selector, instead of
            // below it as showAsDropDown does by default.
            int poppupOffsetX = -DensityUtils.dpToPx(mContext, 20.0f);
            int poppupOffsetY = -DensityUtils.dpToPx(mContext, 205.0f);
            numberSelectPopup.showAsDropDown(selectFoodNumberLayout, poppupOffsetX, poppupOffsetY);
        } else if (R.id.ll_select_food_bg == id) {
            if (currentPetInfo == null) {
                return;
            }
            FoodSelectPopup foodSelectPopup = new FoodSelectPopup(mContext, currentPetInfo.getFeed_list());
            foodSelectPopup.setOnItemSelectListener(new FoodSelectPopup.OnItemSelectListener() {
                @Override
                public void onFoodSelect(FeedFoodBean bean) {
                    // The chosen food replaces selectedFood, which the next send uses, and its
                    // icon, title, price and rampage marker are shown.
                    selectedFood = bean;
                    ImageLoader.loadImageWithOptions(mContext, selectedFood.getImage(), foodIconImage, new RequestOptions());
                    foodNameText.setText(selectedFood.getTitle());
                    foodPriceText.setText(selectedFood.getPrice());
                    if (selectedFood.getIs_rampage() == 1) {
                        foodRampageImage.setVisibility(View.VISIBLE);
                    } else {
                        foodRampageImage.setVisibility(View.GONE);
                    }
                }
            });
            int poppupOffsetX = -DensityUtils.dpToPx(mContext, 20.0f);
            int poppupOffsetY = -DensityUtils.dpToPx(mContext, 5.0f);
            foodSelectPopup.showAsDropDown(selectFoodBg, poppupOffsetX, poppupOffsetY);
        } else if (R.id.ll_goto_recharge == id) {
            ActivityNavigator.routeWithIntPair(mContext, DynamicType.ORIGIN_BY_LiveList.getType(), 0);
        } else if (R.id.iv_goto_index == id) {
            if (currentPetInfo == null) {
                return;
            }
            // Both page links come from the cached main-info reply and carry the pet id through
            // openH5Page.
            openH5Page(petsMainInfo.getH5_url(), petId);
        } else if (R.id.iv_goto_pet_list == id) {
            if (currentPetInfo == null) {
                return;
            }
            openH5Page(petsMainInfo.getRank_h5_url(), petId);
        }
    }

    @Override
    protected PetsPresenter initPresenter() {
        return new PetsPresenterImpl(this, this);
    }

    /**
     * Food sent by the next feed request; it is set from the first feed-list entry on first load
     * or pet switch, and from the food popup afterwards.
     */
    private FeedFoodBean selectedFood;

    @Override
    public void showFoodList(List<FeedFoodBean> feedList) {
        // Every fed item is appended to the back of the queue, and a dispatch pass starts only if
        // none is already running. Items that find no free slot wait for a running animation to
        // end.
        for (FeedFoodBean feedFoodBean : feedList) {
            feedQueue.addLast(feedFoodBean);
        }
        if (!isDispatching) {
            dispatchNextFood();
        }
    }

    @Override
    public void showPrizeTip(String tip) {
        // The prize tip artwork plays once, not in a loop.
        loadSvg(prizeTipSvg, tip, true);
    }

    /**
     * 打开web页面
     */
    public void openH5Page(String url, String petId) {
        // Builds the target by appending a resolved separator and the pet id to the given base
        // URL.
        ActivityNavigator.routeToUrl(mContext, url + StringResolver.resolve("") + petId);
    }

    /**
     * 展示主界面信息
     *
     * @param petsMainInfo 返回的报文中的界面主界面信息
     */
    @Override
    public void showMainInfo(PetsMainInfoResp petsMainInfo) {
        // The reply is cached so that pet switching and the web page buttons can use it without
        // another request.
        this.petsMainInfo = petsMainInfo;
        if (isAnchorPet) {
            currentPetInfo = petsMainInfo.getPet_type_anchor();
        } else {
            currentPetInfo = petsMainInfo.getPet_type_user();
        }
        // Only the first reply passes true, so later refreshes update figures without resetting
        // the user's food and number choice.
        showPetInfo(currentPetInfo, petsMainInfo.getBalance(), isFirstLoad);
        isFirstLoad = false;
    }

    /**
     * expire_time is an absolute time in seconds, compared with the current epoch seconds. For
     * example, if it lies 90 seconds ahead, the timer runs 90000 ms and ticks every 1000 ms.
     */
    public void startCountDown(int expire_time) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        long nowTime = System.currentTimeMillis() / 1000;
        long leftTime = expire_time - nowTime;
        countDownTimer = new CountDownTimer(leftTime * 1000, 1000) {
            @Override
            public void onFinish() {
                rampageTimeText.setText(StringResolver.resolve(""));
                countDownTimer.cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are converted to whole seconds before formatting, so
                // 89500 ms is shown as 89 seconds.
                rampageTimeText.setText(AgoraUtils.formatDuration(millisUntilFinished / 1000));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void showPetInfo(PetsInfoBean petInfo, int balance, boolean isFirst) {
        // The given pet is written back into the cached reply for the active view, together with
        // the balance, so a later switch shows these values; petsMainInfo must already be set by
        // showMainInfo.
        if (isAnchorPet)
            petsMainInfo.setPet_type_anchor(petInfo);
        else
            petsMainInfo.setPet_type_user(petInfo);
        petsMainInfo.setBalance(balance);
        petFightingText.setText(petInfo.getFighting() + "");
        petLevelExpNumberText.setText(petInfo.getPet_exp_percent() + StringResolver.resolve(""));
        petLevelText.setText(StringResolver.resolve("") + petInfo.getLevel());
        ImageLoader.loadImageWithOptions(mContext, petInfo.getImage(), petMainBgImage, new RequestOptions());
        petBalanceText.setText(balance + "");
        // The rampage count label is shown only when the reply's value differs from the resolved
        // comparison string.
        if (!petsMainInfo.getRampage_num().equals(StringResolver.resolve(""))) {
            rampageNumberText.setVisibility(View.VISIBLE);
            rampageNumberText.setText(petsMainInfo.getRampage_num());
        } else {
            rampageNumberText.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = petExpView.getLayoutParams();
        // The bar is 100 dp tall at 100 percent, and multiplying before dividing keeps integer
        // precision. For example, at 3 px per dp and 45 percent, the height is 300 × 45 / 100 =
        // 135 px.
        layoutParams.height = DeviceUtils.dpToPx(mContext, 100.0f) * petInfo.getPet_exp_percent() / 100;
        petExpView.setLayoutParams(layoutParams);
        // While the pet is in rampage, the index button uses the rampage image, and the countdown
        // text and the looping rampage artwork are shown; otherwise all three revert or hide.
        if (1 == petInfo.getIs_rampage()) {
            indexButtonImage.setImageResource(R.mipmap.agora_pet_rampage_index);
            rampageTimeText.setVisibility(View.VISIBLE);
            petRampageSvg.setVisibility(View.VISIBLE);
            loadSvg(petRampageSvg, petsMainInfo.getRampage_svg_url(), false);
        } else {
            indexButtonImage.setImageResource(R.mipmap.agora_pet_index);
            rampageTimeText.setVisibility(View.GONE);
            petRampageSvg.clearAnimation();
            petRampageSvg.setVisibility(View.GONE);
        }

        // Runs on the first reply and on each pet switch; both lists must be non-empty because
        // their first entries become the defaults.
        if (isFirst) {
            foodNumberText.setText(petInfo.getNum_list().get(0).getNumber() + "");
            selectedFood = petInfo.getFeed_list().get(0);
            ImageLoader.loadImageWithOptions(mContext, selectedFood.getImage(), foodIconImage, new RequestOptions());
            foodNameText.setText(selectedFood.getTitle());
            foodPriceText.setText(selectedFood.getPrice() + "");
            if (selectedFood.getIs_rampage() == 1) {
                foodRampageImage.setVisibility(View.VISIBLE);
            } else {
                foodRampageImage.setVisibility(View.GONE);
            }
            // The countdown starts only if no timer has ever been created, so later calls with
            // isFirst do not restart a running or finished one.
            if (1 == petInfo.getIs_rampage() && countDownTimer == null)
                startCountDown(petInfo.getExpire_time());

            // Clears any pending hide of the message bubble, so repeated switching restarts the 3
            // second display instead of hiding it early.
            uiHandler.removeCallbacksAndMessages(null);
            if (isAnchorPet) {
                if (petInfo.getIs_rampage() == 1) {
                    // For the anchor pet in rampage, the tip is assembled as HTML around the prize
                    // text and gift name, then rendered with Html.fromHtml.
                    String tip = StringResolver.resolve("")
                            + petInfo.getPrize_string()
                            + StringResolver.resolve("")
                            + petInfo.getSend_gift_name()
                            + StringResolver.resolve("");
                    petMessageTipText.setText(Html.fromHtml(tip));
                } else {
                    petMessageTipText.setText(StringResolver.resolve(""));
                }
            } else {
                petMessageTipText.setText(StringResolver.resolve(""));
            }
            petMessageBg.setVisibility(View.VISIBLE);
            // The bubble hides 3000 ms after it is shown, unless onDestroy or another first-time
            // redraw clears this callback first.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    petMessageBg.setVisibility(View.GONE);
                }
            }, 3000);
        }

        if (isAnchorPet) {
            fightingTextImage.setImageResource(R.mipmap.agora_fighting_anchor_text);
        } else {
            fightingTextImage.setImageResource(R.mipmap.agora_fighting_user_text);
        }

        // The pet artwork is reloaded on every redraw and loops continuously.
        loadSvg(petRabbitSvg, petInfo.getSvg_url(), false);

    }

    /**
     * 开始一个喂食动画
     */
    public void startFeedAnimation(int slot, String iconUrl, int giftCount) {
        // The slot is marked busy at once, so the dispatch loop that called this method does not
        // count it as free again.
        slotFree[slot] = false;
        final View layout = giftBubbleLayouts.get(slot);
        float startAlpha = 1.0f;
        // Alpha is restored to 1 because the previous run of this slot ended by fading it to 0.
        layout.setAlpha(startAlpha);
        layout.clearAnimation();
        layout.setVisibility(View.VISIBLE);

        // 设置礼物图标与数字
        ImageView iconView = giftBubbleImages.get(slot);
        ImageLoader.loadImageWithOptions(mContext, iconUrl, iconView, new RequestOptions());
        // The count shows as at most two digits, as updateNumberImages describes.
        updateNumberImages(giftCount, slot);

        ObjectAnimator enterAnim1 = ObjectAnimator.ofFloat(layout, StringResolver.resolve(""), 0f, 1f);
        enterAnim1.setDuration(700);
        ObjectAnimator enterAnim2 = ObjectAnimator.ofFloat(layout, StringResolver.resolve(""), 0f, 1f);
        enterAnim2.setDuration(700);

        ObjectAnimator enterAccelAnim = ObjectAnimator.ofFloat(layout, StringResolver.resolve(""), accelStartValues[slot], 0f);
        enterAccelAnim.setDuration(700);
        enterAccelAnim.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator enterLinearAnim = ObjectAnimator.ofFloat(layout, StringResolver.resolve(""), linearStartValues[slot], 0f);
        enterLinearAnim.setDuration(700);
        enterLinearAnim.setInterpolator(new LinearInterpolator());

        // The exit movement runs to -200 in the anchor view and to 200 in the user view, so
        // bubbles leave in opposite directions.
        ObjectAnimator exitAnim1 = ObjectAnimator.ofFloat(layout, StringResolver.resolve(""), 0f, isAnchorPet ? -200f : 200f);
        exitAnim1.setDuration(1000);

        ObjectAnimator exitAnim2 = ObjectAnimator.ofFloat(layout, StringResolver.resolve(""), 1f, 0f);
        exitAnim2.setDuration(1000);

        // 入场动画结束后停留一段时间再离场
        ObjectAnimator holdAnim = ObjectAnimator.ofFloat(layout, View.ALPHA, 1.0f, 1.0f);
        // Keeps alpha at 1 for 500 ms; it changes nothing on screen and only spaces the entry from
        // the exit.
        holdAnim.setDuration(500);

        // 组合所有动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The four 700 ms entry animations run together, then the 500 ms hold plays, then both
        // 1000 ms exit animations run, about 2200 ms in all.
        animatorSet.play(holdAnim).after(enterAccelAnim)
                .after(enterLinearAnim)
                .after(enterAnim1)
                .after(enterAnim2)
                .before(exitAnim1)
                .before(exitAnim2);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the whole set ends, the slot is released and a dispatch pass runs, so
                // queued items keep flowing without a timer.
                slotFree[slot] = true;
                dispatchNextFood();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Decodes the SVGA file from the URL asynchronously and, on success, installs it on the view
     * and starts playback.
     */
    public void loadSvg(final SVGAImageView svgaImgaView, String url, boolean isOnceAnimation) {
        try {
            svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImgaView.setImageDrawable(drawable);
                    // One loop plays the artwork once, and 0 is the SVGAImageView setting for
                    // repeating without end.
                    if (isOnceAnimation) {
                        svgaImgaView.setLoops(1);
                    } else {
                        svgaImgaView.setLoops(0);
                    }
                    svgaImgaView.startAnimation();
                }
            });

        } catch (MalformedURLException e) {
            // A malformed URL is only logged, like a decode error, so the view keeps whatever it
            // was showing.
            e.printStackTrace();
        }
    }


    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> data) {
        // Answers false to every video-chat query, whatever data is passed; the other two switch
        // methods below do the same for their queries.
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> data) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> data) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放EventBus资源
        EventBus.getDefault().unregister(this);
        // Stops the countdown so its callbacks no longer write to the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 释放Handler避免内存泄漏
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pet id under the same key that initEventAndData reads first when the activity
        // is recreated.
        outState.putString(PET_ID_KEY, petId);
    }
}
