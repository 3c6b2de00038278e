/*
 * Queues incoming gift and notification beans and presents them one at a time over a parent view:
 * full-screen SVGA animations, top-of-screen toasts for room-wide gifts and two event types, and a
 * join-room banner that slides in and out. enqueue puts the priority message types at the head of
 * a deque and all others at the tail, sends beans of certain types that carry a gift image to the
 * RewardLayout combo-gift strip, and then calls playNext. The playing flag is the shared gate: a
 * presentation sets it while it is visible and clears it when it finishes, then calls playNext, so
 * the queue drains as a chain of callbacks. release clears the queue, raises the released flag
 * checked by the SVGA stop callback, and stops running animations. initView wires the combo strip
 * through a GiftAdapter whose binding keeps a running count per sender, receiver and gift image in
 * preferences.
 */
package com.obderen.agora.business.p2p;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.bean.GiftAnimationParamBean;
import com.obderen.agora.bean.GoToLiveRoomBean;
import com.obderen.agora.business.p2p.anim.AnimationFactory;
import com.obderen.agora.business.p2p.anim.NumberAnimationHelper;
import com.obderen.agora.utils.PrefsManager;
import com.obderen.agora.widget.MagicTextView;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.ixlavan.base.helpers.SvgaPlayerLoader;
import com.bumptech.glide.request.RequestOptions;
import com.brisavia.messagecenter.util.ActivityStatusHelper;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tool.tool.DensityUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.utils.RankBackgroundUtils;
import com.melvodex.uikit.toast.ToastBuilder;
import com.melvodex.uikit.toast.ToastListener;
import com.melvodex.uikit.shapeview.YRCircleImageView;
import com.zhangyf.gift.RewardLayout;
import com.zhangyf.gift.bean.GiftIdentify;

import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class GiftAnimationManager {
    /**
     * Deque rather than plain queue so priority types can be pushed to the head with offerFirst
     * while ordinary gifts are appended with offerLast; playNext always takes from the head.
     */
    private Deque<GiftAnimationParamBean> pendingQueue = new LinkedList<>();
    private SVGAImageView svgaImageView;
    private RewardLayout rewardLayout;
    private SvgaPlayerLoader svgaHelper;
    private float screenWidth;
    /**
     * Gate for playNext: true while a toast, banner or SVGA is on screen, and cleared by that
     * presentation's finish callback before it asks for the next item.
     */
    private boolean playing = false;
    private Context context;

    /**
     * Only the most recent join-room animation is kept here, so release and the delayed SVGA-stop
     * cancel act on that latest set alone.
     */
    private AnimatorSet animatorSet;
    /**
     * Container inside the inflated layout that holds the join-room banner only while its
     * animation runs.
     */
    private FrameLayout joinTipContainer;

    /**
     * Banner view for the join-room item in progress; added to the container when the animation
     * starts and set to null when it ends or is cancelled.
     */
    private View currentView;

    /**
     * Set by release and checked in the SVGA stop callback so a stopped animation does not pull
     * further items after teardown.
     */
    private boolean released;
    private UserDialogListener userDialogListener;
    Date firstSeenDate;
    Date secondSeenDate;
    /**
     * Takes the context from the parent before initView, because initView needs it to inflate the
     * layout into that parent.
     */
    public GiftAnimationManager(ViewGroup parent){
        this.context = parent.getContext();

        initView(parent);
    }



    //专门用于处理核心飘屏动画类型
    private void showJoinRoomAnimation(GiftAnimationParamBean bean){
        // The banner is inflated without a parent; it is attached to joinTipContainer only when
        // the AnimatorSet starts.
        currentView = LayoutInflater.from(context).inflate(R.layout.agora_view_join_room_animation, null);
        ImageView iv_user_grade = currentView.findViewById(R.id.iv_user_grade);
        ImageView iv_join_bg = currentView.findViewById(R.id.iv_join_bg);
        TextView tv_join_room_text = currentView.findViewById(R.id.tv_join_room_text);
        TextView tv_level = currentView.findViewById(R.id.tv_level);

        // Callbacks are set up again before a URL is added, so the SVGA for this entry plays
        // through the shared helper at the same time as the banner.
        svgaHelper.setupCallbacks();
        if (!TextUtils.isEmpty(bean.getsVagUrl())) {
            svgaHelper.addUrl(bean.getsVagUrl());
           // Closes the gate at once when an SVGA is queued, so playNext cannot start another item
           // before the banner animation itself sets playing.
           playing = true;

        }

        int userGrade = bean.getUserGrade();
        iv_user_grade.setBackgroundResource(RankBackgroundUtils.getRankBackgroundRes(userGrade, false));

        // Hold time for the banner between slide-in and slide-out. Entry type 1 with an SVGA gets
        // 20000 ms, but the SVGA stop listener below cancels the set one second after the SVGA
        // stops, so the long value is only a ceiling.
        int duration = 3000;
        if (bean.getEnter_type() == 1 && !TextUtils.isEmpty(bean.getsVagUrl())){
            duration = 20000;
            // 先创建文本内容，然后设置部分文本的颜色
            SpannableStringBuilder spannableString = null;
            // A guardian value above 1 uses the gift-name-first wording with no coloured span;
            // other values put the user name first and colour part of the text.
            if (bean.getUser_guardian() > 1){
                spannableString = new SpannableStringBuilder(StringResolver.resolve("") + bean.getGiftName() + " " + bean.getUserName() + StringResolver.resolve(""));
            } else {
                spannableString = new SpannableStringBuilder(bean.getUserName() + StringResolver.resolve("") + bean.getGiftName() + StringResolver.resolve(""));
                // The coloured range runs from userName.length()+3 to
                // userName.length()+giftName.length()+3, as long as the gift name; for a
                // 3-character name and a 4-character gift it covers indices 6 to 10.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringResolver.resolve(""))), bean.getUserName().length() + 3, bean.getUserName().length() + bean.getGiftName().length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv_join_room_text.setText(spannableString);
        } else if (bean.getEnter_type() == 1){
            // 先创建文本内容，然后设置部分文本的颜色
            SpannableStringBuilder spannableString = null;
            // Same text as the branch above; the only difference is that with no SVGA the hold
            // time stays at 3000 ms.
            if (bean.getUser_guardian() > 1){
                spannableString = new SpannableStringBuilder(StringResolver.resolve("") + bean.getGiftName() + " " + bean.getUserName() + StringResolver.resolve(""));
            } else {
                spannableString = new SpannableStringBuilder(bean.getUserName() + StringResolver.resolve("") + bean.getGiftName() + StringResolver.resolve(""));
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringResolver.resolve(""))), bean.getUserName().length() + 3, bean.getUserName().length() + bean.getGiftName().length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv_join_room_text.setText(spannableString);
        } else {
            // Any entry type other than 1 shows just the user name and a resolved suffix, with no
            // span.
            tv_join_room_text.setText(bean.getUserName() + StringResolver.resolve(""));
        }

        // The optional background image is loaded with default Glide options; with no URL the
        // background view is hidden rather than left showing a stale image.
        if (!TextUtils.isEmpty(bean.getImages_bg())){
            ImageLoader.loadImageWithOptions(context,bean.getImages_bg(), iv_join_bg, new RequestOptions());
            iv_join_bg.setVisibility(View.VISIBLE);
        } else {
            iv_join_bg.setVisibility(View.GONE);
        }


        tv_level.setText(String.valueOf(userGrade));

        //当前没有显示中的页面时不播放
        if (ActivityStatusHelper.getCurrentShowActivity() == null){
            // With no visible activity the banner is built but never attached and the animator
            // never starts, so this entry is dropped.
            return;
        }

        if (ActivityStatusHelper.getCurrentShowActivity()  instanceof FragmentActivity) {
            // Also drop the entry when the activity has already saved its state, since it is no
            // longer in an interactive state.
            if (((FragmentActivity) ActivityStatusHelper.getCurrentShowActivity()).getSupportFragmentManager().isStateSaved()) {
               return;
            }
        }


        //点击后显示用户信息弹窗
        tv_join_room_text.setOnClickListener(v -> {
            // Tapping the banner text hands the sender's id to the listener; with no listener
            // registered the tap does nothing.
            if (userDialogListener != null){
                userDialogListener.OnShowUserDialog(bean.getUser_Id());
            }
        });

        // Slide-in starts 60 % of the screen width to the right and ends at rest over 500 ms; on a
        // 1080 px screen it starts at 648 px.
        ObjectAnimator translationInObjectAnimator = ObjectAnimator.ofFloat(currentView, View.TRANSLATION_X, screenWidth * 0.6f, 0.0f);
        translationInObjectAnimator.setDuration(500);
        // Alpha from 1 to 1 changes nothing visible; it only serves as a timer that holds the
        // banner still for the chosen duration.
        ObjectAnimator alphaInObjectAnimator = ObjectAnimator.ofFloat(currentView, View.ALPHA, 1f, 1f);
        alphaInObjectAnimator.setDuration(duration);
        ObjectAnimator translationOutObjectAnimator = ObjectAnimator.ofFloat(currentView,  View.TRANSLATION_X, 0.0f, -screenWidth * 0.6f);
        translationOutObjectAnimator.setDuration(500);
        ObjectAnimator alphaOutObjectAnimator = ObjectAnimator.ofFloat(currentView, View.ALPHA, 1f, 0f);
        alphaOutObjectAnimator.setDuration(500);
        // A new set replaces the field each time, which is why release and the delayed cancel
        // reach only the newest banner.
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Adding the view at start rather than earlier keeps the banner off screen if the
                // set is never started.
                if (joinTipContainer != null && currentView != null){
                    playing = true;
                    joinTipContainer.addView(currentView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the container is emptied, the gate reopened and the next queued item
                // requested.
                if (joinTipContainer != null){
                    joinTipContainer.removeAllViews();
                }

                playing = false;
                currentView = null;
                playNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Animator.cancel is followed by onAnimationEnd, so the queue still advances
                // through the end callback after a cancel.
                if (joinTipContainer != null){
                    joinTipContainer.removeAllViews();
                }

                playing = false;
                currentView = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //播放入场动画
        animatorSet.play(alphaInObjectAnimator).after(translationInObjectAnimator).before(translationOutObjectAnimator).before(alphaOutObjectAnimator);
        // Order of the set: slide in for 500 ms, then the alpha hold, then slide-out and fade-out
        // together for 500 ms, about 4000 ms in total at the 3000 ms default.
        animatorSet.start();
        //svga播放完毕后延迟1秒停止飘屏动画
        svgaHelper.setOnSvgaParseListener(new SvgaPlayerLoader.OnStopListener() {
            @Override
            public void onStop() {
                // Waits one second after the SVGA stops and then cancels whatever set the field
                // holds at that time, cutting the hold short so the banner leaves soon after its
                // SVGA.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorSet.cancel();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 播放下一个队列
     */
    private synchronized void playNext(){
        // Returns while something is on screen; the presentation that finishes calls back here, so
        // only one item is shown at a time.
        if (playing) return;
        // Taking from the head means priority types pushed with offerFirst go before ordinary
        // gifts; an empty queue yields null and ends the chain.
        GiftAnimationParamBean item = pendingQueue.pollFirst();
        if (item == null) return;

        // Message type chooses how the item is shown: room-wide toast, kill-reward toast,
        // moon-event toast, join banner, or an SVGA for any type not matched here.
        if (item.getMsgType() == CustomerNotificationMsgType.ROOM_TOAST_SEND_GIFT_ALL.getType()){

            showAllRoomGift(item);

        } else if (item.getMsgType() == CustomerNotificationMsgType.LIVE_QIX_KILL_REWARD.getType()){
            showQixDialog(item);
        } else if (item.getMsgType() == CustomerNotificationMsgType.MID_AUTUMN_ANCHOR_GET.getType()){
            //展示月饼活动弹窗
            showMoonDialog(item);
        } else if (item.getMsgType() == CustomerNotificationMsgType.LIVE_JOIN.getType()){
            //入场飘屏动画
            showJoinRoomAnimation(item);
        } else {
            // All other types, including the festival dialog type that enqueue puts at the head,
            // go to the SVGA path or are skipped when they have no SVGA URL.
            playSvgaOrSkip(item);
        }

    }

    /**
     * Shows a 3-second top toast with the anchor's and user's avatars and names; when it is
     * dismissed, the item's own SVGA plays if it has one.
     */
    private void showQixDialog(GiftAnimationParamBean item) {
        View moonView = LayoutInflater.from(context).inflate(R.layout.agora_view_qix_dialog, null);
        YRCircleImageView cir_anchor_avatar = moonView.findViewById(R.id.cir_anchor_avatar);
        YRCircleImageView civ_user_avatar = moonView.findViewById(R.id.civ_user_avatar);
        TextView tv_anchor_nickname = moonView.findViewById(R.id.tv_anchor_nickname);
        TextView tv_user_nickname = moonView.findViewById(R.id.tv_user_nickname);
        tv_user_nickname.setText(item.getUser_nickname());
        tv_anchor_nickname.setText(item.getNickname());
        ImageLoader.loadImage(context, item.getAvatar(), cir_anchor_avatar);
        ImageLoader.loadImage(context, item.getUserAvatar(), civ_user_avatar);

        //当前没有显示中的页面时不展示
        if (ActivityStatusHelper.getCurrentShowActivity() == null){
            // With no visible activity the toast is not shown and playing is left as it was.
            return;
        }

        if(ActivityStatusHelper.getCurrentShowActivity() instanceof FragmentActivity) {
            if (((FragmentActivity) ActivityStatusHelper.getCurrentShowActivity()).getSupportFragmentManager().isStateSaved()) {
                return;
            }
        }

        // The toast is built on the currently shown activity rather than the stored context, so it
        // appears over whatever screen is in front.
        final ToastBuilder toast = new ToastBuilder<>(ActivityStatusHelper.getCurrentShowActivity());

        toast.setDuration(3000);

        // The 80 dp offset is converted to pixels using the current activity's display density.
        toast.setYOffset(DensityUtils.dpToPx(ActivityStatusHelper.getCurrentShowActivity(), 80.0f));

        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        toast.setView(moonView);

        toast.setAnimStyle(com.brisavia.messagecenter.R.style.MsgCenterXToastTransparentAnimStyle);

        toast.setListener(new ToastListener(){
            @Override
            public void onShow(ToastBuilder builder) {
                // The gate closes only once the toast is actually on screen.
                playing = true;
            }

            @Override
            public void onDismiss(ToastBuilder builder) {
                // On dismissal the gate stays closed if the item has an SVGA, so the SVGA plays
                // straight after the toast before the queue moves on.
                playSvgaOrSkip(item);
            }
        });

        toast.show();
    }

    /**
     * Either plays the item's SVGA with the gate closed or reopens the gate and moves on; a run of
     * items without SVGA URLs is worked through by nested playNext calls.
     */
    private void playSvgaOrSkip(GiftAnimationParamBean item) {
        String sVagUrl = item.getsVagUrl();
        if (!TextUtils.isEmpty(sVagUrl)) {
            playing = true;
            playSvga(sVagUrl);
        } else {
            playing = false;
            playNext();
        }
    }

    /**
     * Shows a 5-second toast 200 dp from the top with the item's tip text and two avatars; unlike
     * the other toasts, dismissal goes straight to the next item and no SVGA is played.
     */
    private void showMoonDialog(GiftAnimationParamBean item) {
        View moonView = LayoutInflater.from(context).inflate(R.layout.agora_view_moon_dialog, null);
        TextView tv_qix_tip = moonView.findViewById(R.id.tv_qix_tip);
        TextView tv_anchor_nickname = moonView.findViewById(R.id.tv_anchor_nickname);
        TextView tv_user_nickname = moonView.findViewById(R.id.tv_user_nickname);
        ImageView cir_anchor_avatar = moonView.findViewById(R.id.cir_anchor_avatar);
        ImageView cir_user_avatar = moonView.findViewById(R.id.cir_user_avatar);

        tv_qix_tip.setText(item.getText2());
        tv_anchor_nickname.setText(item.getNickname());
        tv_user_nickname.setText(item.getUser_nickname());

        ImageLoader.loadImage(context, item.getAvatar(), cir_anchor_avatar);
        ImageLoader.loadImage(context, item.getUserAvatar(), cir_user_avatar);

        //当前没有显示中的页面时不展示
        if (ActivityStatusHelper.getCurrentShowActivity() == null){
            return;
        }

        if(ActivityStatusHelper.getCurrentShowActivity() instanceof FragmentActivity) {
            if (((FragmentActivity) ActivityStatusHelper.getCurrentShowActivity()).getSupportFragmentManager().isStateSaved()) {
                return;
            }
        }


        // Tapping the user avatar opens the page for the item's uid.
        cir_user_avatar.setOnClickListener(v -> {
            ActivityNavigator.routeToPage(context, item.getUid());
        });

        // Tapping the anchor avatar posts a GoToLiveRoomBean with the record id on the default
        // EventBus, leaving navigation to the room to its subscriber.
        cir_anchor_avatar.setOnClickListener(v -> {
            EventBus.getDefault().post(new GoToLiveRoomBean(item.getRecord_id()));
        });

        final ToastBuilder toast = new ToastBuilder<>(ActivityStatusHelper.getCurrentShowActivity());

        toast.setDuration(5000);

        toast.setYOffset(DensityUtils.dpToPx(ActivityStatusHelper.getCurrentShowActivity(), 200.0f));

        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        toast.setView(moonView);

        toast.setAnimStyle(com.brisavia.messagecenter.R.style.MsgCenterXToastTransparentAnimStyle);

        toast.setListener(new ToastListener(){
            @Override
            public void onShow(ToastBuilder builder) {
                playing = true;
            }

            @Override
            public void onDismiss(ToastBuilder builder) {
                playing = false;
                playNext();
            }
        });
        toast.show();
    }


    /**
     * @param item 送礼信息
     */
    private void dispatchToRewardLayout(GiftAnimationParamBean item) {
        // Only LIVE_GIFT, type 0 and the lucky big award type reach the combo strip; a fresh bean
        // is built with a fixed 2000 ms value, copying sender, receiver, count, tip, images,
        // prize, scene and room flag but not the gift or user names.
        if (item.getMsgType() == CustomerNotificationMsgType.LIVE_GIFT.getType()
                || item.getMsgType() == 0
                || CustomerNotificationMsgType.ROOM_TOAST_SEND_LUCKY_BIG_AWARD_ALL.getType() == item.getMsgType()){
            rewardLayout.put(new GiftAnimationParamBean(item.getTopContent(),item.getToname(),item.getNumber(), item.getTip(), item.getImgUrl(),item.getsVagUrl(),item.getLucky_get(),item.getFromImages(), item.getMsgType(), 2000L, item.getBig_prize(), item.getScene(), item.isCurrentRoomFlag()));
        }
    }

    /**
     * 释放管理器资源
     */
    public void release() {
        //主要清理队列
        pendingQueue.clear();
        // The flag is raised before the animations are stopped, so an SVGA stop callback fired by
        // stopAnimation finds it set and does not call playNext.
        released = true;
        playing = false;
        if (svgaImageView != null) {
            svgaImageView.stopAnimation();
        }

        // Cancelling the banner still runs its end callback, but with the queue already cleared
        // playNext finds nothing to show.
        if (animatorSet != null){
            animatorSet.cancel();
        }
    }

    private void initView(ViewGroup parent){
        // With attachToRoot true, inflate returns the parent itself, so the lookups below search
        // the whole parent.
        View animationView = LayoutInflater.from(context).inflate(R.layout.agora_dialog_receive_gift_animation, parent, true);
        rewardLayout = animationView.findViewById(R.id.llgiftcontent);//连击礼物动画的效果
        svgaImageView = animationView.findViewById(R.id.svga_gift_image);
        svgaHelper = new SvgaPlayerLoader(context,svgaImageView);
        // Callbacks are set up once here; showJoinRoomAnimation sets them up again before each
        // banner's SVGA.
        svgaHelper.setupCallbacks();
        // Width in pixels is kept for the banner's slide-in and slide-out distance.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        joinTipContainer = animationView.findViewById(R.id.fl_join_room_tip);


        // The adapter turns RewardLayout callbacks into the typed helpers below, casting each
        // GiftIdentify to GiftAnimationParamBean, the type put into the strip.
        rewardLayout.setGiftAdapter(new RewardLayout.GiftAdapter() {
            @Override
            public void onComplete(GiftIdentify identify) {
                onGiftCompleted((GiftAnimationParamBean) identify);
            }

            @Override
            public boolean checkUnique(GiftIdentify giftidentify1, GiftIdentify giftidentify2) {
                return isSameGift((GiftAnimationParamBean) giftidentify1, (GiftAnimationParamBean) giftidentify2);
            }

            @Override
            public GiftIdentify generateBean(GiftIdentify identify) {
                return cloneGift((GiftAnimationParamBean) identify);
            }

            @Override
            public View onInit(View view, GiftIdentify identify) {
                bindGiftView(view, (GiftAnimationParamBean) identify);
                return view;
            }

            @Override
            public void onStart(GiftIdentify identify) {
                onGiftAdded((GiftAnimationParamBean) identify);
            }

            @Override
            public View onUpdate(View view, GiftIdentify oldIdentify, GiftIdentify newIdentify) {
                updateGiftView(view, (GiftAnimationParamBean) oldIdentify, (GiftAnimationParamBean) newIdentify);
                return view;
            }

            public boolean isSameGift(GiftAnimationParamBean gift1, GiftAnimationParamBean gift2) {
                //通过送礼人、收礼人和礼物图片判断是否是同一组礼物
                return gift1.getTopContent().equals(gift2.getTopContent()) && gift1.getToname().equals(gift2.getToname()) && gift1.getImgUrl().equals(gift2.getImgUrl());
            }

            @Override
            public AnimationSet outAnim() {
                return AnimationFactory.createAnimationSet(context);
            }

            // Binds a new combo row: sets the scene tag, the big-prize layout, the running count
            // from preferences, the gift image, names, lucky income and source badge.
            public View bindGiftView(View view, GiftAnimationParamBean item) {
                firstSeenDate = new Date(System.currentTimeMillis());
                secondSeenDate = new Date(System.currentTimeMillis());
                boolean firstTimeSeenIt = ( boolean) PrefsManager.getInstance(context).get(StringResolver.resolve("") +item.getTopContent() + item.getToname() +item.getImgUrl(),true);
                Integer zero = 0;
                if(firstTimeSeenIt){
                    PrefsManager.getInstance(context).put(StringResolver.resolve("") + item.getTopContent() + item.getToname() +item.getImgUrl(),firstSeenDate.getTime());
                    PrefsManager.getInstance(context).put(StringResolver.resolve("") + item.getTopContent() + item.getToname() +item.getImgUrl(),false);
                }else{
                    PrefsManager.getInstance(context).put(StringResolver.resolve("") + item.getTopContent() + item.getToname() +item.getImgUrl(),secondSeenDate.getTime());
                    long diff =  (long)  PrefsManager.getInstance(context).get(StringResolver.resolve("") + item.getTopContent() + item.getToname() +item.getImgUrl(),Long.parseLong(String.valueOf(0))) - (long)  PrefsManager.getInstance(context).get(StringResolver.resolve("") + item.getTopContent() + item.getToname() +item.getImgUrl(),Long.parseLong(String.valueOf(0)));
                    if(diff >= 30000)
                        PrefsManager.getInstance(context).put(StringResolver.resolve("") +item.getTopContent() + item.getToname() +item.getImgUrl(),zero);
                    PrefsManager.getInstance(context).put(StringResolver.resolve("") + item.getTopContent() + item.getToname() +item.getImgUrl(),firstSeenDate.getTime());

                }
                ImageView iv_pet = view.findViewById(R.id.iv_pet);
                ImageView iv_gift = view.findViewById(R.id.iv_gift);
                TextView giftCount = (MagicTextView) view.findViewById(R.id.tv_gift_number);
                TextView uName = (TextView) view.findViewById(R.id.tv_name);
                TextView buyinfo = (TextView) view.findViewById(R.id.tv_gift_tip);
                TextView tvLuckyGiftIncome = (TextView) view.findViewById(R.id.tv_luck_gift_income);
                ImageView iv_from_gift = (ImageView) view.findViewById(R.id.iv_from_gift);
                RelativeLayout rl_lucky_big_prize = view.findViewById(R.id.rl_lucky_big_prize);
                SVGAImageView iv_big_prize_bg = view.findViewById(R.id.iv_big_prize_bg);
                TextView tv_big_prize_mi_coin = view.findViewById(R.id.tv_big_prize_mi_coin);

               // Scene 3 and scene 2 each show their own tag image on the row; any other scene
               // hides the tag.
               if(item.getScene() == 3){
                    iv_pet.setVisibility(View.VISIBLE);
                   iv_pet.setImageResource(R.drawable.agora_gift_tag_guoqing);
                }else if (item.getScene() == 2){
                    iv_pet.setVisibility(View.VISIBLE);
                    iv_pet.setImageResource(R.drawable.agora_gift_tag_pet);
                }else {
                   iv_pet.setVisibility(View.GONE);
               }




                //显示大奖布局
                if (item.getBig_prize() > 0){

                    // The big-prize background SVGA is decoded from assets and started from frame
                    // 0; a decode error leaves the background empty.
                    rl_lucky_big_prize.setVisibility(View.VISIBLE);
                    new SVGAParser(context).decodeFromAssets(StringResolver.resolve(""), new SVGAParser.ParseCompletion(){
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            if (iv_big_prize_bg != null){
                                iv_big_prize_bg.setVideoItem(videoItem);
                                iv_big_prize_bg.stepToFrame(0, true);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });

                    // Prize text is the big-prize amount followed by the user currency unit.
                    tv_big_prize_mi_coin.setText(StringResolver.resolve("") + item.getBig_prize() + ResourceStrings.getInstance().getUserUnit());

                } else {
                    rl_lucky_big_prize.setVisibility(View.GONE);
                }


                // Running count for this sender, receiver and image, read from preferences with 0
                // as the default.
                int countNum =  (int) PrefsManager.getInstance(context).get(StringResolver.resolve("") +item.getTopContent() + item.getToname() +item.getImgUrl(),zero);

                // A big-prize gift in the current room is not added to the count; every other gift
                // adds its number, so a stored 5 plus a gift of 3 shows 8.
                if (item.getBig_prize() > 0){
                    if (!item.isCurrentRoomFlag()){
                        countNum += item.getNumber();
                    }
                } else {
                    countNum += item.getNumber();
                }
                // The new total is written back so the next bind or update of the same group
                // continues from it.
                PrefsManager.getInstance(context).put(StringResolver.resolve("") + item.getTopContent() + item.getToname() +item.getImgUrl(),countNum);
                giftCount.setText(StringResolver.resolve("") + countNum);

                // The bean's count field is taken from its send size, not from the running total
                // shown in the view.
                item.setTheGiftCount(item.getTheSendGiftSize());

                ImageLoader.loadImage(context,item.getImgUrl(),iv_gift);
                uName.setText(item.getTopContent());
                // Lucky income is shown only when the bean carries a non-empty value.
                if (TextUtils.isEmpty(item.getLucky_get())){
                    tvLuckyGiftIncome.setVisibility(View.GONE);
                } else {
                    tvLuckyGiftIncome.setVisibility(View.VISIBLE);
                    tvLuckyGiftIncome.setText(item.getLucky_get());
                }

                if (!TextUtils.isEmpty(item.getFromImages())) {
                    iv_from_gift.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context,item.getFromImages(),iv_from_gift);
                } else {
                    iv_from_gift.setVisibility(View.GONE);
                }

                // Tip text is set last and the same view is returned to the strip.
                buyinfo.setText(item.getTip());
                return view;
            }

            public void onGiftAdded(GiftAnimationParamBean giftidentify1) {

            }

            public GiftAnimationParamBean cloneGift(GiftAnimationParamBean gift1) {
                try {
                    // Copy through the bean's clone; null is returned if cloning is not supported.
                    return (GiftAnimationParamBean) gift1.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Refreshes a row that is already showing when a gift of the same group arrives:
            // updates the lucky income, badge, tip and image, then adds to the stored count and
            // pulses the number.
            public View updateGiftView(View view, GiftAnimationParamBean oldItem, GiftAnimationParamBean newItem) {
                ImageView iv_gift = view.findViewById(R.id.iv_gift);
                TextView giftCount = (MagicTextView) view.findViewById(R.id.tv_gift_number);

                TextView tvLuckyGiftIncome = (TextView) view.findViewById(R.id.tv_luck_gift_income);
                TextView buyinfo = (TextView) view.findViewById(R.id.tv_gift_tip);
                ImageView iv_from_gift = (ImageView) view.findViewById(R.id.iv_from_gift);

                if (TextUtils.isEmpty(newItem.getLucky_get())){
                    tvLuckyGiftIncome.setVisibility(View.GONE);
                } else {
                    tvLuckyGiftIncome.setVisibility(View.VISIBLE);
                    tvLuckyGiftIncome.setText(newItem.getLucky_get());
                }

                if (!TextUtils.isEmpty(newItem.getFromImages())) {
                    iv_from_gift.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context,newItem.getFromImages(),iv_from_gift);
                } else {
                    iv_from_gift.setVisibility(View.GONE);
                }

                buyinfo.setText(newItem.getTip());

               // Same counting rule as when binding: a stored 8 plus a new gift of 2 shows 10
               // unless it is a big prize in the current room.
               int countNumber = (int) PrefsManager.getInstance(context).get(StringResolver.resolve("") + newItem.getTopContent() + newItem.getToname() +newItem.getImgUrl(),0);

                if (newItem.getBig_prize() > 0){
                    if (!newItem.isCurrentRoomFlag()){
                        countNumber += newItem.getNumber();
                    }
                } else {
                    countNumber += newItem.getNumber();
                }
                PrefsManager.getInstance(context).put(StringResolver.resolve("") + newItem.getTopContent() + newItem.getToname() +newItem.getImgUrl(),countNumber);

                giftCount.setText(StringResolver.resolve("") + countNumber);
                ImageLoader.loadImage(context,newItem.getImgUrl(),iv_gift);

                NumberAnimationHelper numberAnimationHelper=new NumberAnimationHelper();
                numberAnimationHelper.playNumberEffect((TextView)giftCount);
                // The row's bean carries the new total so later updates of this row start from it.
                oldItem.setTheGiftCount(countNumber);
                return view;
            }

            // Row and gift image each get an animation from AnimationFactory; the count is hidden
            // while the image animation runs, then shown again and pulsed when it ends.
            @Override
            public void addAnim(View view) {
                //礼物数字动画结束，礼物隐藏动画开始
                MagicTextView giftCount = (MagicTextView) view.findViewById(R.id.tv_gift_number);
                ImageView iv_gift = view.findViewById(R.id.iv_gift);

                Animation goneNumberAnim = AnimationFactory.createAnimation(context);
                Animation goneAnim = AnimationFactory.createAnimation(context);
                NumberAnimationHelper numberAnimationHelper=new NumberAnimationHelper();
                goneAnim.setStartTime(500);
                goneAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        giftCount.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        giftCount.setVisibility(View.VISIBLE);
                        numberAnimationHelper.playNumberEffect((TextView) giftCount);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                view.startAnimation(goneNumberAnim);
                iv_gift.startAnimation(goneAnim);
            }

            public void onGiftCompleted(GiftAnimationParamBean giftidentify1) {

            }
        });
    }

    /**
     * 展示全区送礼弹窗信息
     * @param item
     */
    private void showAllRoomGift(GiftAnimationParamBean item) {


        // Room-wide gift toast: shows sender, receiver, gift name and image for 3 seconds, plays
        // an asset SVGA inside the toast while it is visible, then the item's own SVGA after
        // dismissal.
        View giftView = LayoutInflater.from(context).inflate(R.layout.agora_view_all_room_gift, null);

        SVGAImageView si_gift = giftView.findViewById(R.id.si_gift);
        YRCircleImageView iv_avatar = giftView.findViewById(R.id.iv_avatar);
        TextView tv_send_name = giftView.findViewById(R.id.tv_send_name);
        TextView tv_receive_name = giftView.findViewById(R.id.tv_receive_name);
        ImageView iv_gift_img = giftView.findViewById(R.id.iv_gift_img);
        TextView tv_gift_name = giftView.findViewById(R.id.tv_gift_name);

        tv_send_name.setText(item.getUserName());
        tv_receive_name.setText(item.getToname());
        tv_gift_name.setText(item.getGiftName());

        ImageLoader.loadImage(context, item.getImgUrl(),iv_gift_img);
        ImageLoader.loadImage(context, item.getUserAvatar(), iv_avatar);

        //当前没有显示中的页面时不展示
        if (ActivityStatusHelper.getCurrentShowActivity() == null){
            // With no visible activity the toast is not shown and playing is left as it was.
            return;
        }

        if(ActivityStatusHelper.getCurrentShowActivity() instanceof FragmentActivity) {
            if (((FragmentActivity) ActivityStatusHelper.getCurrentShowActivity()).getSupportFragmentManager().isStateSaved()) {
                return;
            }
        }

        final ToastBuilder toast = new ToastBuilder<>(ActivityStatusHelper.getCurrentShowActivity());

        toast.setDuration(3000);

        toast.setYOffset(DensityUtils.dpToPx(ActivityStatusHelper.getCurrentShowActivity(), 80.0f));

        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        toast.setView(giftView);

        toast.setAnimStyle(com.brisavia.messagecenter.R.style.MsgCenterXToastTransparentAnimStyle);

        toast.setListener(new ToastListener(){
            @Override
            public void onShow(ToastBuilder builder) {
                playing = true;
                // The embedded SVGA starts only once the toast is visible, so it is not played for
                // a toast that never appears.
                playSvgaOnView(si_gift, StringResolver.resolve(""));
            }

            @Override
            public void onDismiss(ToastBuilder builder) {
                // Dismissal passes control to the item's own SVGA or to the next item.
                playSvgaOrSkip(item);
            }
        });
        toast.show();
    }


    /**
     * 添加礼物（收到礼物）
     * @param item
     */
    public void enqueue(GiftAnimationParamBean item){
        //全区送礼弹窗优先
        if (item.getMsgType() == CustomerNotificationMsgType.ROOM_TOAST_SEND_GIFT_ALL.getType()){
            // offerFirst puts the newest priority item ahead of older ones: if two join entries A
            // then B arrive while something plays, B is shown before A.
            pendingQueue.offerFirst(item);
        } else if (item.getMsgType() == CustomerNotificationMsgType.LIVE_QIX_KILL_REWARD.getType()){
            pendingQueue.offerFirst(item);
        } else if (item.getMsgType() == CustomerNotificationMsgType.MID_AUTUMN_ANCHOR_GET.getType()){
            pendingQueue.offerFirst(item);
        } else if (item.getMsgType() == CustomerNotificationMsgType.LIVE_JOIN.getType()){
            pendingQueue.offerFirst(item);
        } else if(item.getMsgType() == CustomerNotificationMsgType.ROOM_COMMON_FESTIVAL_SINGLE_DIALOG.getType()){
            pendingQueue.offerFirst(item);
        }
        else {
            // Ordinary gifts keep arrival order at the tail.
            pendingQueue.offerLast(item);
        }

        //有礼物图片时才展示连击飘屏
        if (!TextUtils.isEmpty(item.getImgUrl())){
            dispatchToRewardLayout(item);
        }

        // Tries to start at once; if something is playing, the item waits until the current
        // presentation finishes.
        playNext();

    }

    private void playSvga(String svgaUrl){
        if (svgaHelper != null) {
            // Each call replaces the helper's stop listener, so only the latest SVGA's stop
            // reopens the gate and advances the queue.
            svgaHelper.setOnSvgaParseListener(new SvgaPlayerLoader.OnStopListener() {
                @Override
                public void onStop() {
                    playing = false;
                    if (released) {
                        return;
                    }

                    playNext();
                }
            });
            svgaHelper.addUrl(svgaUrl);
        }
    }

    public void playSvgaOnView(SVGAImageView giftView, String svgaUrl){
       // Decodes the SVGA from the app's assets and plays it once on the given view; on error only
       // the gate is reopened, and the queue moves on when the toast is dismissed.
       new SVGAParser(context).decodeFromAssets(svgaUrl, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (giftView != null) {
                    giftView.setVideoItem(videoItem);
                    giftView.setLoops(1);
                    giftView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
                playing = false;
            }
        });
    }

    /**
     * Registers the receiver for taps on the join banner; null leaves taps ignored.
     */
    public void setUserDialogListener(UserDialogListener userDialogListener) {
        this.userDialogListener = userDialogListener;
    }

    /**
     * Callback that receives the sender's user id when the join banner text is tapped.
     */
    public interface UserDialogListener {
        void OnShowUserDialog(String userId);
    }
}
