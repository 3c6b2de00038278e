/*
 * Shows a live-room user's profile in a full-width dialog anchored at the bottom of the screen,
 * and offers actions on that user. Arguments from newInstance, or saved state when it exists,
 * supply the user id, room id, record id and two flags. initEventAndData looks up the views and
 * then requests the profile; on success bindUserInfo fills the views and slides the panel in, and
 * on failure the dialog closes. onClick handles every tap, and most actions need the loaded
 * profile; moderation picks from an action sheet go to setBannedState, setUserRole or sendNumber.
 * Both grade cards flip with one shared animIn/animOut pair, which is rebuilt for the tapped card
 * before each toggle.
 */
package com.obderen.agora.dialog.liveuserinfo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.EmptyBean;
import com.obderen.agora.bean.LiveRoomUserInfo;
import com.obderen.agora.bean.MedalInfoResult;
import com.obderen.agora.event.ChatRoomATMessageEvent;
import com.obderen.agora.event.RoomFollowChangeEvent;
import com.obderen.agora.view.medal.MedalDialog;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.bumptech.glide.request.RequestOptions;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseRespBean;
import com.tool.tool.ImageLoader;
import com.tool.tool.LogUtils;
import com.melvodex.uikit.dialog.ActionSheetDialog;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 直播间用户信息弹窗
 */
public class LiveRoomUserInfoDialog extends BaseMvpDialog implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, initEventAndData and onSaveInstanceState; all three must
     * use the same constant for a value to survive a round trip.
     */
    private static final String KEY_UID = StringResolver.decode("");
    private static final String KEY_ROOM_ID = StringResolver.decode("");
    private static final String KEY_RECORD_ID = StringResolver.decode("");
    private static final String KEY_IS_ANCHOR = StringResolver.decode("");
    private static final String KEY_IS_IN_ROOM = StringResolver.decode("");

    /**
     * Taken from the arguments. When the viewer is not the room's current anchor, this flag
     * decides whether the action sheet offers the mute toggle.
     */
    private boolean isAnchor;
    /**
     * Read only by followUser, to decide whether to post RoomFollowChangeEvent. The four-argument
     * newInstance never stores it, so it reads back as false.
     */
    private boolean isInRoom = false;
    /**
     * Written only by updateFollowButton; a follow tap sends a request only while this is false.
     */
    private boolean isFollowed = false;
    /**
     * True when the profile's live_status is 1; set in bindUserInfo.
     */
    private boolean isLive;
    /**
     * Tells which face of each grade card is showing; the toggle methods read it to choose which
     * face animates out.
     */
    private boolean isAnchorCardFlipped;
    private boolean isUserCardFlipped;

    /**
     * Id of the user this dialog shows (stored under KEY_UID). It is sent with every request, and
     * onClick compares it with the session's own user id.
     */
    private String anchorId;
    /**
     * May be empty. bindUserInfo uses its emptiness to choose between the bottom action bar and
     * the second mention button.
     */
    private String roomId;

    /**
     * sendNumber parses this with Long.parseLong, so it must hold a decimal long when that action
     * runs.
     */
    private String recordId;

    /**
     * Stays null until the profile request succeeds; onClick refuses every action while it is
     * null.
     */
    private LiveRoomUserInfo userInfo;

    private TextView usernameText;
    private TextView userIdText;
    private TextView addressText;
    private TextView followNumText;
    private TextView fansNumText;
    private TextView sendNumText;
    private TextView needNumText;
    private TextView receiveNumText;
    private TextView medalNumberText;
    private TextView followButton;


    /**
     * Entry to the gift wall; bindUserInfo shows it only while the user is live.
     */
    private View mediaWallButton;

    /**
     * Slots for the first three gift icons, filled in list order.
     */
    private ImageView mediaImage1, mediaImage2, mediaImage3;
    //头像
    private YRCircleImageView portraitImage;
    //头像框
    private ImageView chatFrameImage;

    //用户等级、主播等级
    private TextView userGradeText, anchorGradeText;

    //用户、主播经验
    private TextView userScoreText, anchorScoreText;

    /**
     * Second mention button, shown whenever llBottom is hidden, so one mention entry stays
     * reachable.
     */
    private View atButton;

    //操作按钮
    private ImageView moreButton;
    //去直播间按钮
    private TextView gotoRoomText;

    /**
     * Both are null until the first card tap; initCardAnimators replaces them on every tap.
     */
    private AnimatorSet animIn;
    private AnimatorSet animOut;

    /**
     * Tapped to flip; initCardAnimators switches clickability off during the flip.
     */
    private FrameLayout userCardLayout;
    private FrameLayout anchorCardLayout;

    /**
     * Front and back faces of the user grade card, swapped by toggleUserCard.
     */
    private RelativeLayout userGradeBgFront;
    private RelativeLayout userGradeBgBack;
    private RelativeLayout infoDialogBg;
    private RelativeLayout anchorGradeBgFront;
    private RelativeLayout anchorGradeBgBack;

    /**
     * Plain id row, shown when the profile has no special number to display.
     */
    private LinearLayout idBg;
    private LinearLayout llBottom;
    private LinearLayout goodNumberBg;

    /**
     * Shows the special number fid; its background depends on fid_status.
     */
    private TextView goodNumberText;

    /**
     * Worked example: 12345 gives 12345 / 10000.0 = 1.2345, cut down to 1.23 and followed by the
     * suffix. 20000 gives 2.0 and prints as "2.0", because doubleValue drops the scale. 9999
     * prints as "9999". Negative counts return a fixed decoded string.
     */
    public static String formatCount(int count) {
        //不超过 9999 按照完整的数来显示
        //超过 9999 时除以 10000，截断保留两位小数并加上后缀
        if (count < 0) {
            return StringResolver.decode("");
        } else if (count < 10000) {
            return count + "";
        } else if (count >= 10000) {
            return new BigDecimal(count / 10000.0)
                    .setScale(2, BigDecimal.ROUND_DOWN).doubleValue()
                    + StringResolver.decode("");
        }
        return StringResolver.decode("");
    }

    private void initData() {
        // Fetches the profile for roomId, anchorId and recordId. ApiCallback receives this dialog
        // and mCompositeDisposable.
        Observable<LiveRoomUserInfo> call = BannerApi.process(roomId, anchorId,recordId).compose(ApiParams.process());
        ApiCallback<LiveRoomUserInfo> apiCallback = new ApiCallback<LiveRoomUserInfo>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String message) {
                LogUtils.logInfo(message);
                // The dialog has nothing to show without a profile, so any failure closes it.
                closeCurrPage();
            }

            @Override
            public void handleResult(LiveRoomUserInfo userInfo) {
                // The field is stored before binding, because bindUserInfo and every click handler
                // read the field rather than this parameter.
                LiveRoomUserInfoDialog.this.userInfo = userInfo;
                bindUserInfo();
            }
        };
        call.subscribe(apiCallback);
        Disposable disposable = (Disposable) apiCallback;
    }


    /**
     * Must run before initData, since bindUserInfo writes into every view looked up here.
     */
    private void initView() {

        mediaWallButton = mRootView.findViewById(R.id.rl_btn_media_wall);
        //@按钮
        atButton = mRootView.findViewById(R.id.tv_live_room_at2);

        receiveNumText = mRootView.findViewById(R.id.tv_receive_num);

        mediaImage1 = mRootView.findViewById(R.id.iv_media_01);
        mediaImage2 = mRootView.findViewById(R.id.iv_media_02);
        mediaImage3 = mRootView.findViewById(R.id.iv_media_03);

        userScoreText = mRootView.findViewById(R.id.tv_user_score);
        anchorScoreText = mRootView.findViewById(R.id.tv_anchor_score);

        userCardLayout = mRootView.findViewById(R.id.fl_user_card);
        userGradeBgFront = mRootView.findViewById(R.id.rl_dialog_user_grade_bg_front);
        userGradeBgBack = mRootView.findViewById(R.id.rl_dialog_user_grade_bg_back);
        anchorCardLayout = mRootView.findViewById(R.id.fl_anchor_card);
        anchorGradeBgFront = mRootView.findViewById(R.id.rl_dialog_anchor_grade_bg_front);
        anchorGradeBgBack = mRootView.findViewById(R.id.rl_dialog_anchor_grade_bg_back);

        portraitImage = mRootView.findViewById(R.id.civ_portrait);

        //用户id
        userIdText = mRootView.findViewById(R.id.tv_dialog_userid);
        //地址
        addressText = mRootView.findViewById(R.id.tv_dialog_address);
        //昵称
        usernameText = mRootView.findViewById(R.id.tv_dialog_username);

        userGradeText = mRootView.findViewById(R.id.tv_dialog_user_grade);
        anchorGradeText = mRootView.findViewById(R.id.tv_dialog_anchor_grade);
        //关注数
        followNumText = mRootView.findViewById(R.id.tv_dialog_follow_num);
        //粉丝数
        fansNumText = mRootView.findViewById(R.id.tv_dialog_fans_num);
        //送出礼物数
        sendNumText = mRootView.findViewById(R.id.tv_dialog_send_num);
        //距下一等级需要
        needNumText = mRootView.findViewById(R.id.tv_dialog_need_num);
        //更多操作按钮
        moreButton = mRootView.findViewById(R.id.im_action_sheet_button);

        //去直播间按钮
        gotoRoomText = mRootView.findViewById(R.id.itv_live_goto_room);

        //头像框
        chatFrameImage = mRootView.findViewById(R.id.iv_chat_frame);

        // Every listener registered in this method is the dialog itself, so all taps end up in
        // onClick.
        moreButton.setOnClickListener(this);
        //关注按钮
        followButton = mRootView.findViewById(R.id.tv_live_room_follow);
        //勋章数量
        medalNumberText = mRootView.findViewById(R.id.tv_medal_number);
        //外面的整个view
        infoDialogBg = mRootView.findViewById(R.id.rl_user_info_dialog_bg);
        followButton.setOnClickListener(this);
        mRootView.findViewById(R.id.tv_live_room_message).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_live_room_center).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_live_room_at).setOnClickListener(this);
        // Same id as atButton; both mention buttons go to the same onClick branch.
        mRootView.findViewById(R.id.tv_live_room_at2).setOnClickListener(this);
        mRootView.findViewById(R.id.civ_portrait).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_medal).setOnClickListener(this);
        mRootView.findViewById(R.id.fl_user_card).setOnClickListener(this);
        mRootView.findViewById(R.id.fl_anchor_card).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_copy).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_btn_media_wall).setOnClickListener(this);
        llBottom = mRootView.findViewById(R.id.ll_bottom);
        idBg = mRootView.findViewById(R.id.ll_id_bg);
        goodNumberBg = mRootView.findViewById(R.id.ll_good_number_bg);
        goodNumberText = mRootView.findViewById(R.id.tv_good_number);
    }


    /**
     * Sends strLike for this record and user. recordId must parse as a long, otherwise parseLong
     * throws before any request is made.
     */
    private void sendNumber(final String strLike) {
        Observable<Void> call = BannerApi.buildParams(Long.parseLong(recordId), anchorId, strLike).compose(ApiParams.process());

        ApiCallback<Void> apiCallback = new ApiCallback<Void>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String message) {
                LogUtils.logInfo(message);
            }

            @Override
            public void handleResult(Void subscribeResult) {
                // The confirmation toast depends on which label strLike matches; any other value
                // gets the second toast.
                if (strLike.equals(StringResolver.decode(""))) {
                    LiveRoomUserInfoDialog.this.toastMessage(StringResolver.decode(""));
                } else {
                    LiveRoomUserInfoDialog.this.toastMessage(StringResolver.decode(""));
                }
            }
        };
        call.subscribe(apiCallback);
        Disposable disposable = (Disposable) apiCallback;
    }

    /**
     * Fills every view from userInfo and must run only after userInfo is set. Visibility follows
     * these cases: live with a room id shows llBottom and hides atButton; live without a room id
     * shows atButton and hides llBottom; not live shows atButton and hides both the gift wall
     * button and llBottom.
     */
    private void bindUserInfo() {
        isLive = userInfo.getLive_status() == 1;
        if (isLive) {
            mediaWallButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(roomId)) {
                llBottom.setVisibility(View.VISIBLE);
                atButton.setVisibility(View.GONE);
            } else {
                atButton.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
            }
        } else {
            atButton.setVisibility(View.VISIBLE);
            mediaWallButton.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }

        // The gift wall needs the user to be live and a non-null gift_wall. Icon slots are filled
        // by list size: one item fills slot 1, two fill slots 1 and 2, three or more fill all
        // three and ignore the rest. Slots that are not set visible keep their layout visibility.
        if (isLive && userInfo.getGift_wall() != null) {
            receiveNumText.setText(StringResolver.decode("") + userInfo.getGift_wall().getReceived_num() + StringResolver.decode(""));
            List<MedalInfoResult.MedalInfo> giftList = userInfo.getGift_wall().getList();
            if (giftList != null && giftList.size() > 0) {
                MedalInfoResult.MedalInfo info = giftList.get(0);
                if (giftList.size() > 2) {
                    MedalInfoResult.MedalInfo info1 = giftList.get(1);
                    MedalInfoResult.MedalInfo info2 = giftList.get(2);
                    mediaImage3.setVisibility(View.VISIBLE);
                    mediaImage2.setVisibility(View.VISIBLE);
                    mediaImage1.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(mActivity, info.getGift_icon(), mediaImage1);
                    ImageLoader.loadImage(mActivity, info1.getGift_icon(), mediaImage2);
                    ImageLoader.loadImage(mActivity, info2.getGift_icon(), mediaImage3);
                } else if (giftList.size() > 1) {
                    MedalInfoResult.MedalInfo info1 = giftList.get(1);
                    mediaImage1.setVisibility(View.VISIBLE);
                    mediaImage2.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(mActivity, info.getGift_icon(), mediaImage1);
                    ImageLoader.loadImage(mActivity, info1.getGift_icon(), mediaImage2);
                } else {
                    mediaImage1.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(mActivity, info.getGift_icon(), mediaImage1);
                }
            }
        }

        //加载头像
        ImageLoader.loadImage(mActivity, userInfo.getAvatar(), portraitImage);
        //加载头像框
        RequestOptions options = new RequestOptions();
        // The options object is empty, so the frame image loads with the image library's default
        // request settings.
        ImageLoader.loadImageWithOptions(mActivity, userInfo.getAvatar_frame(), chatFrameImage, options);

        //昵称
        usernameText.setText(userInfo.getNickname());
        //用户id
        userIdText.setText(userInfo.getUid() + "");

        // A fid_status of 2 or 3 replaces the id row with the special-number row; the two statuses
        // differ only in background. Any other status shows the plain id row.
        if (userInfo.getFid_status() == 2) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg);
            goodNumberText.setText(userInfo.getFid() + "");
            idBg.setVisibility(View.GONE);
            goodNumberBg.setVisibility(View.VISIBLE);
        } else if (userInfo.getFid_status() == 3) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg_unused);
            goodNumberText.setText(userInfo.getFid() + "");
            idBg.setVisibility(View.GONE);
            goodNumberBg.setVisibility(View.VISIBLE);
        } else {
            idBg.setVisibility(View.VISIBLE);
            goodNumberBg.setVisibility(View.GONE);
        }

        //用户下一等级经验
        userScoreText.setText("" + userInfo.getUser_next_experience());
        //主播下一等级经验
        anchorScoreText.setText("" + userInfo.getAnchor_next_experience());
        //地址
        addressText.setText(userInfo.getAddress());
        //用户等级
        userGradeText.setText("" + userInfo.getUser_grade());
        //主播等级
        anchorGradeText.setText("" + userInfo.getAnchor_grade());
        //关注数
        followNumText.setText(Html.fromHtml(formatCount(userInfo.getFollow_num())));
        //粉丝数
        fansNumText.setText(Html.fromHtml(formatCount(userInfo.getFans_num())));
        //送出礼物数
        sendNumText.setText(Html.fromHtml(formatCount(userInfo.getSend_num())));
        //距离下一等级
        needNumText.setText(Html.fromHtml(formatCount(userInfo.getNeed_num())));
        //勋章数量
        medalNumberText.setText("" + userInfo.getMedal_num());
        //是否已经被关注
        updateFollowButton(userInfo.getFollow_status() == 1);
        // The panel becomes visible only here, after the data is bound, and then slides in from
        // the bottom.
        infoDialogBg.setVisibility(View.VISIBLE);
        //加载动画
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        infoDialogBg.startAnimation(anim);
        // Either id being 0 means no room to go to, so the button is hidden and gets no listener.
        if (userInfo.getRecord_id() == 0 || userInfo.getRoom_id() == 0) {
            gotoRoomText.setVisibility(View.GONE);
        } else {
            gotoRoomText.setVisibility(View.VISIBLE);
            gotoRoomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo == null) {
                        return;
                    }
                    // The profile's record id is compared with this dialog's roomId. When they
                    // match, the viewer is already in that room, so the dialog just closes.
                    String roomId1 = String.valueOf(userInfo.getRecord_id());
                    if (roomId.equals(roomId1)) {
                        closeCurrPage();
                        return;
                    }
                    ActivityNavigator.openRecordPage(mActivity, String.valueOf(userInfo.getRecord_id()));
                    closeCurrPage();
                }
            });
        }
    }

    /**
     * role is 1 or 2, as sent by the action sheet; only the toast depends on it, with 1 choosing
     * the first message.
     */
    private void setUserRole(int role) {

        Observable<EmptyBean> call = BannerApi.endpoint(anchorId, role).compose(ApiParams.process());
        ApiCallback<EmptyBean> apiCallback = new ApiCallback<EmptyBean>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String message) {
                LogUtils.logInfo(message);
            }

            @Override
            public void handleResult(EmptyBean subscribeResult) {
                if (role == 1) {
                    LiveRoomUserInfoDialog.this.toastMessage(StringResolver.decode(""));
                } else {
                    LiveRoomUserInfoDialog.this.toastMessage(StringResolver.decode(""));
                }
            }
        };
        call.subscribe(apiCallback);
        Disposable disposable = (Disposable) apiCallback;
    }


    /**
     * type is 1 or 2, as sent by the action sheet. anchorId must parse as an int, otherwise
     * parseInt throws before any request is made.
     */
    private void setBannedState(final int type) {

        Observable<EmptyBean> call = BannerApi.pageKey(roomId, Integer.parseInt(anchorId), type).compose(ApiParams.process());
        ApiCallback<EmptyBean> apiCallback = new ApiCallback<EmptyBean>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String message) {
                LogUtils.logInfo(message);
            }

            @Override
            public void handleResult(EmptyBean subscribeResult) {
                if (type == 1) {
                    LiveRoomUserInfoDialog.this.toastMessage(StringResolver.decode(""));
                } else {
                    LiveRoomUserInfoDialog.this.toastMessage(StringResolver.decode(""));
                }

            }
        };
        call.subscribe(apiCallback);
        Disposable disposable = (Disposable) apiCallback;
    }

    /**
     * No presenter is used; every request in this class goes straight through BannerApi.
     */
    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_userinfo;
    }

    /**
     * Saved state is read after the arguments, so restored values replace them after recreation.
     * The view lookup must come before the data load that fills those views.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            anchorId = bundle.getString(KEY_UID);
            roomId = bundle.getString(KEY_ROOM_ID);
            recordId = bundle.getString(KEY_RECORD_ID);
            isAnchor = bundle.getBoolean(KEY_IS_ANCHOR);
            isInRoom = bundle.getBoolean(KEY_IS_IN_ROOM);
        }
        if (savedInstanceState != null) {
            anchorId = savedInstanceState.getString(KEY_UID);
            roomId = savedInstanceState.getString(KEY_ROOM_ID);
            recordId = savedInstanceState.getString(KEY_RECORD_ID);
            isAnchor = savedInstanceState.getBoolean(KEY_IS_ANCHOR);
            isInRoom = savedInstanceState.getBoolean(KEY_IS_IN_ROOM);
        }
        initView();
        initData();
    }

    /**
     * A dim amount of 0 leaves the content behind the dialog undimmed.
     */
    @Override
    protected float getDimAmount() {
        return 0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1f;
    }

    /**
     * Subscribes directly instead of through ApiCallback, and onSubscribe ignores the Disposable.
     * Only a response code of 200 changes anything; onError does nothing, so a failed follow
     * leaves the button unchanged.
     */
    public void followUser(final int uid) {
        BannerApi.follow(uid).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean userBean) {
                if (userBean.getCode() == 200) {
                    if (isInRoom) {
                        // The room hears about the follow only when the dialog was opened with
                        // isInRoom set.
                        EventBus.getDefault().post(new RoomFollowChangeEvent(true));
                    }
                    updateFollowButton(true);
                }
            }

            @Override
            public void onError(@NotNull Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Needs animIn and animOut to exist; onClick builds them just before calling this. animOut
     * always targets the face now showing and animIn the hidden one, and the flag is then
     * inverted.
     */
    public void toggleUserCard() {
        if (!isUserCardFlipped) {
            animOut.setTarget(userGradeBgFront);
            animIn.setTarget(userGradeBgBack);
            animOut.start();
            animIn.start();
            isUserCardFlipped = true;
        } else {
            animOut.setTarget(userGradeBgBack);
            animIn.setTarget(userGradeBgFront);
            animOut.start();
            animIn.start();
            isUserCardFlipped = false;
        }
    }

    //卡片翻转和恢复
    public void toggleAnchorCard() {
        // Same flip as toggleUserCard, applied to the anchor grade faces and tracked by its own
        // flag.
        if (!isAnchorCardFlipped) {
            animOut.setTarget(anchorGradeBgFront);
            animIn.setTarget(anchorGradeBgBack);
            animOut.start();
            animIn.start();
            isAnchorCardFlipped = true;
        } else {
            animOut.setTarget(anchorGradeBgBack);
            animIn.setTarget(anchorGradeBgFront);
            animOut.start();
            animIn.start();
            isAnchorCardFlipped = false;
        }
    }

    /**
     * Checks run in this order: no profile yet shows a toast and stops; copy, both card flips, the
     * gift wall and medals work even on the viewer's own profile; then viewing oneself shows a
     * toast; otherwise the actions for another user run.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (userInfo == null) {
            toastMessage(StringResolver.decode(""));
            return;
        }
        if (R.id.iv_copy == id) {
            // The system service name comes from a decoded string, and its result is cast to
            // ClipboardManager.
            ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(StringResolver.decode(""));
            ClipData clipData = ClipData.newPlainText(null, String.valueOf(userInfo.getUid()));
            clipboardManager.setPrimaryClip(clipData);
            toastMessage(StringResolver.decode(""));
        } else if (R.id.fl_user_card == id) {
            // The animators are rebuilt on each tap, because the listeners must disable the card
            // that was tapped and both cards share the same animator fields.
            initCardAnimators(mActivity, userCardLayout);
            setCardCameraDistance(mActivity, userGradeBgFront, userGradeBgBack);
            toggleUserCard();
        } else if (R.id.rl_btn_media_wall == id) {
            //礼物墙
            LiveRoomGiftDialog.newInstance(anchorId, roomId).show(((FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomGiftDialog.class.getSimpleName());
            // Opens the gift wall for this user and room, then closes this dialog so the two do
            // not stack.
            closeCurrPage();
        } else if (R.id.fl_anchor_card == id) {
            //卡片翻转和恢复
            initCardAnimators(mActivity, anchorCardLayout);
            setCardCameraDistance(mActivity, anchorGradeBgFront, anchorGradeBgBack);
            toggleAnchorCard();
        } else if (R.id.rl_medal == id) {
            //勋章
            MedalDialog instance = MedalDialog.getInstance(anchorId);
            // The medal dialog opens on top, and this dialog stays open.
            instance.show(((FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
        } else if (UserSessionManager.getInstance(mActivity).getUserId2().equals(anchorId)) {
            //点击自己不显示，关注、私聊、个人中心
            toastMessage(StringResolver.decode(""));
        } else {
            if (R.id.im_action_sheet_button == id) {
                List<String> dataList = new ArrayList<>();
                // Sheet for the room's current anchor: one label each chosen by is_manager,
                // is_muted and is_black, plus one fixed item. Other viewers get a mute toggle and
                // one fixed item when isAnchor is set, or a single item otherwise.
                if (UserSessionManager.getInstance(mActivity).getUserId2().equals(userInfo.getCurrent_anchor_id() + "")) {//是主播
                    if (userInfo.getIs_manager() == 1) {
                        dataList.add(StringResolver.decode(""));
                    } else {
                        dataList.add(StringResolver.decode(""));
                    }
                    if (userInfo.getIs_muted() == 0) {
                        dataList.add(StringResolver.decode(""));
                    } else {
                        dataList.add(StringResolver.decode(""));
                    }
                    if (userInfo.getIs_black() == 1) {
                        dataList.add(StringResolver.decode(""));
                    } else {
                        dataList.add(StringResolver.decode(""));
                    }
                    dataList.add(StringResolver.decode(""));
                } else {
                    if (isAnchor) {
                        if (userInfo.getIs_muted() == 0) {
                            dataList.add(StringResolver.decode(""));
                        } else {
                            dataList.add(StringResolver.decode(""));
                        }
                        dataList.add(StringResolver.decode(""));
                    } else {
                        dataList.add(StringResolver.decode(""));
                    }
                }

                ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(mActivity);

                builder.setItems(dataList);
                // Picks are told apart by their text, and the first matching label wins, so the
                // labels must differ. The dialog closes after any pick, even one that matches no
                // branch.
                builder.setOnItemClickListener(new ActionSheetDialog.AddOptionDialog() {
                    @Override
                    public void onItemClick(int position, String text) {
                        if (StringResolver.decode("").equals(text)) {
                            setBannedState(1);
                        } else if (StringResolver.decode("").equals(text)) {
                            ActivityNavigator.routeToPageShared(mActivity, userInfo.getUid());
                        } else if (StringResolver.decode("").equals(text)) {
                            sendNumber(StringResolver.decode(""));
                        } else if (StringResolver.decode("").equals(text)) {
                            sendNumber(StringResolver.decode(""));
                        } else if (StringResolver.decode("").equals(text)) {
                            setBannedState(2);
                        } else if (StringResolver.decode("").equals(text)) {
                            setUserRole(1);
                        } else if (StringResolver.decode("").equals(text)) {
                            setUserRole(2);
                        }
                        LiveRoomUserInfoDialog.this.closeCurrPage();
                    }
                });

                builder.build().show();

            } else if (R.id.tv_live_room_follow == id) {
                // This check comes first; when it applies, the follow request is never sent.
                if (UserSessionManager.getInstance(mActivity).isGoddessUser() && userInfo.getGoddess_status() == 1) {
                    toastMessage(StringResolver.decode(""));
                } else {
                    if (!isFollowed) {
                        // Follows only when not already followed. The uid must parse as an int,
                        // otherwise parseInt throws.
                        followUser(Integer.parseInt(userInfo.getUid()));
                    }
                }
            } else if (R.id.tv_live_room_message == id) {
                //进入私聊
                if (UserSessionManager.getInstance(mActivity).isGoddessUser() && userInfo.getGoddess_status() == 1) {
                    toastMessage(StringResolver.decode(""));
                    return;
                }
                // The same check as for follow blocks private chat. Otherwise chat opens by
                // getYunxin_accid and the dialog closes.
                ActivityNavigator.routeToDetailPage(mActivity, userInfo.getYunxin_accid());
                closeCurrPage();
            } else if (R.id.tv_live_room_center == id || R.id.civ_portrait == id) {
                //去个人中心
                ActivityNavigator.routeToPage(mActivity, userInfo.getUid());
                closeCurrPage();
            } else if (R.id.tv_live_room_at == id || R.id.tv_live_room_at2 == id) {
                //@用户
                EventBus.getDefault().post(new ChatRoomATMessageEvent(userInfo.getUid(), userInfo.getNickname()));
                closeCurrPage();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存页面参数
        outState.putString(KEY_UID, anchorId);
        outState.putString(KEY_ROOM_ID, roomId);
        outState.putString(KEY_RECORD_ID, recordId);
        outState.putBoolean(KEY_IS_ANCHOR, isAnchor);
        outState.putBoolean(KEY_IS_IN_ROOM, isInRoom);
    }

    /**
     * Keeps isFollowed and the button label in step; every change of follow state passes through
     * here.
     */
    private void updateFollowButton(boolean isFollow) {
        isFollowed = isFollow;
        if (isFollowed) {
            followButton.setText(StringResolver.decode(""));
        } else {
            followButton.setText(StringResolver.decode(""));
        }
    }

    /**
     * Leaves KEY_IS_IN_ROOM unset, so isInRoom reads as false and following never posts
     * RoomFollowChangeEvent.
     */
    public static LiveRoomUserInfoDialog newInstance(String uid, String roomId, String recordId, boolean isAnchor) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, uid);
        bundle.putString(KEY_ROOM_ID, roomId);
        bundle.putString(KEY_RECORD_ID, recordId);
        bundle.putBoolean(KEY_IS_ANCHOR, isAnchor);
        LiveRoomUserInfoDialog dialog = new LiveRoomUserInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Same as the four-argument version, but also stores isInRoom, which lets followUser notify
     * the room.
     */
    public static LiveRoomUserInfoDialog newInstance(String uid, String roomId, String recordId, boolean isAnchor, boolean isInRoom) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, uid);
        bundle.putString(KEY_ROOM_ID, roomId);
        bundle.putString(KEY_RECORD_ID, recordId);
        bundle.putBoolean(KEY_IS_ANCHOR, isAnchor);
        bundle.putBoolean(KEY_IS_IN_ROOM, isInRoom);
        LiveRoomUserInfoDialog dialog = new LiveRoomUserInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Inflates new animIn/animOut sets that replace the previous ones. animOut's start makes
     * cardLayout unclickable, and animIn's end makes it clickable again, so a flip already running
     * cannot be restarted by another tap.
     */
    public void initCardAnimators(Context context, final FrameLayout cardLayout) {
        animIn = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.agora_anim_in);
        animOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.agora_anim_out);

        animOut.addListener(new AnimatorListenerAdapter() {

            //动画开始时，onClick事件不可用
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                cardLayout.setClickable(false);
            }
        });
        animIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //动画结束后，onClick事件可用
                cardLayout.setClickable(true);
            }
        });
    }

    public void setCardCameraDistance(Context context, RelativeLayout bgFront,RelativeLayout bgBack) {
        // 获取屏幕密度：
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Worked example: density 3.0 gives 48000. The camera distance is scaled by density, and
        // both faces get the same value, so they keep matching perspective while rotating.
        float distance = 16000 * metrics.density;
        bgFront.setCameraDistance(distance);
        bgBack.setCameraDistance(distance);
    }
}
