/*
 * Runs a live room screen. It takes the room id, target user id and source page from the launching
 * intent or from saved state, builds the view helpers, and asks the presenter to set the room up.
 * The presenter answers through bindLiveItem, which stores the room data and turns on message
 * handling, and later through showClosingPage, which turns it off and shows the end-of-live
 * summary. In between, handleChatRoomMessage keeps only messages for this room or the lobby and
 * sends each custom type to the room view helper, the gift animation queue, the presenter, a
 * dialog or EventBus. Clicks and menu jumps go to the PK requester, the navigator or new
 * activities, and most of them read liveItem, so they assume binding has already happened.
 */
package com.obderen.agora.business.live.liveroom;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.CloseRoomInfo;
import com.obderen.agora.bean.EnterExt;
import com.obderen.agora.bean.GiftAnimationBean;
import com.obderen.agora.bean.GiftAnimationParamBean;
import com.obderen.agora.bean.LiveItemBean;
import com.obderen.agora.bean.LiveLotteryBean;
import com.obderen.agora.bean.LiveRoomMsgBean;
import com.obderen.agora.bean.LiveRoomMsgForWindow;
import com.obderen.agora.bean.LiveRoomPetStatusBean;
import com.obderen.agora.bean.LiveRoomUserInfo;
import com.obderen.agora.bean.LiveSweetBean;
import com.obderen.agora.bean.LotteryH5;
import com.obderen.agora.bean.MidAutumnAnchorGetBean;
import com.obderen.agora.bean.MidAutumnUserGetBean;
import com.obderen.agora.bean.PKMessageBean;
import com.obderen.agora.bean.PKRanGiftBean;
import com.obderen.agora.bean.QIXInfoBean;
import com.obderen.agora.bean.RoomFixTimeBean;
import com.obderen.agora.bean.RoomPKBean;
import com.obderen.agora.bean.RoomPKResultBean;
import com.obderen.agora.bean.RoomPKUpdateBean;
import com.obderen.agora.bean.UserDonateBean;
import com.obderen.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.obderen.agora.business.live.liveroom.pk.view.dialog.PkDialog;
import com.obderen.agora.business.live.liveroom.thankuser.ThankUserListActivity;
import com.obderen.agora.business.p2p.GiftAnimationManager;
import com.obderen.agora.business.p2p.game.GameLotteryActivity;
import com.obderen.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.obderen.agora.business.p2p.game.MagicCard.GameMagicCardActivity;
import com.obderen.agora.business.task.TaskPopActivity;
import com.obderen.agora.dialog.MidAutumnUserDialog;
import com.obderen.agora.live.rank.TrumpetView;
import com.obderen.agora.utils.AppPrefs;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.bean.YRCommonFestivalBean;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.ixlavan.base.helpers.ResourceStrings;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.app.base.mvp.YRBaseActivity;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.dict.CustomerActJumpType;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.SweetBreakthroughInfoEvent;
import com.garvavio.usermanager.model.FansClubConfig;
import com.tool.tool.ImageLoader;
import com.tool.tool.LogUtils;
import com.melvodex.uikit.dialog.DualButtonDialog;
import com.melvodex.uikit.dialog.ListDialog;
import com.melvodex.uikit.dialog.NoticeDialog;
import com.melvodex.uikit.handler.SystemMsgHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import app.stats.upload.StatisticsReporter;
import statistics.report.core.constant.EventCategory;
import statistics.report.core.constant.EventName;

public class LiveRoomActivity extends YRBaseActivity<LiveRoomView> implements LiveRoomPresenter, View.OnClickListener, VideoChatSwitch, MsgNotificationSwitch, com.obderen.agora.live.rank.LiveRoomView.OnLiveRoomClickListener, VoiceCallSwitch {
    /**
     * These three keys name the intent extras. onSaveInstanceState stores the same three values
     * under the same keys, so initEventAndData can restore them from either the intent or the
     * saved bundle.
     */
    public static final String EXTRA_ROOM_ID = StringResolver.resolve("");
    public static final String EXTRA_TARGET_USER_ID = StringResolver.resolve("");
    public static final String EXTRA_FROM_PAGE = StringResolver.resolve("");
    private TextView closingOnlineDurationView;
    private LinearLayout closingAnchorInfoLayout;
    private TrumpetView trumpetView;
    private RecyclerView sendGiftRecyclerView;
    private TextView emptyTextView;
    /**
     * The current PK round, parsed from a start or revenge message. It is null when no PK is
     * running. onResume, the sweet breakthrough messages and the PK setting jump all branch on
     * whether it is set. LIVE_PK_FINISH compares its id with the finishing message before clearing
     * it.
     */
    private RoomPKBean pkBean;
    private TextView closingFansNumView;
    /**
     * Room data delivered by bindLiveItem. It stays null until then, and many click, message and
     * jump handlers dereference it without a check, so they are only expected to run after
     * binding.
     */
    private LiveItemBean liveItem;
    private FrameLayout enterRoomToastLayout;
    private LinearLayout closingGiftUserListLayout;
    private TextView allSendUserNumberView;
    private TextView closingCloseContentView;
    private ImageView closingPortraitView;
    private TextView closingOnlineNumView;
    private FrameLayout livingPageLayout;
    private LinearLayout closingPageLayout;
    private TextView closingNicknameView;
    private TextView closingCreditView;
    /**
     * Opens the gift, wish, user list, more menu, effect and live setting panels for this screen.
     * It is created in initView and released in onDestroy.
     */
    private LivePkRequester liveRoomHelper;
    private TextView moreUserListView;
    /**
     * Set only by checkManagerStatus, when the server reports is_manager as 1. It is passed on to
     * the user list and the festival dialogs. It starts false, and a failed request leaves its
     * previous value in place.
     */
    private boolean isManager;
    private String roomId;
    private String targetUserId;
    private String fromPage;
    /**
     * Helper built on the living page layout. Almost every visual update for the running room,
     * including chat, PK, banners, players and timers, goes through it.
     */
    private com.obderen.agora.live.rank.LiveRoomView liveRoomViewHelper;
    private GiftAnimationManager giftAnimationHelper;
    /**
     * Gate for handleChatRoomMessage. It is true from bindLiveItem until showClosingPage, so
     * messages that arrive before the room is bound or after it has closed are dropped.
     */
    private boolean liveRoomActive = false;
    /**
     * Latest fighting value for this user's side, and in the next field for the other side. Both
     * come from LIVE_PK_UPDATE and are reset to 0 when a PK starts or a revenge round begins.
     */
    private int anchorFighting = 0;
    private int rivalFighting = 0;
    /**
     * True while the most recent LIVE_PK_CRITICAL message had baoji equal to 1. It is cleared on
     * PK start, revenge, result and finish. Only while it is true do score updates recompute
     * pkState.
     */
    private boolean isCritical = false;
    /**
     * Whether a lottery is running. It is set from the bound room's draw data and from
     * LIVE_LOTTERY_START_FINISH, and it decides which confirmation dialog the hang-up button
     * shows.
     */
    private boolean luckyLotteryActive = false;
    /**
     * pkState encodes who leads: 0 for a tie, 1 when this side's fighting is higher, 2 when the
     * other side's is higher. lastPkState remembers the value last seen, so updatePkStatus runs
     * only when the lead changes.
     */
    private int lastPkState = 0;
    private int pkState = 0;
    /**
     * Handed to the more menu. Each choice comes back as a jump action code with two strings and
     * is handled by handleJumpAction.
     */
    public PkDialog.PkDialogListener pkDialogListener;

    /**
     * Looks up the views of both the living and the closing page and creates the helpers. It reads
     * targetUserId and roomId for the trumpet view, so it must run after initEventAndData has
     * filled those fields.
     */
    private void initView() {
        livingPageLayout = findViewById(R.id.rl_liveroom_livingpage);
        // The room view helper wraps livingPageLayout, which is why that layout is looked up
        // first.
        liveRoomViewHelper = new com.obderen.agora.live.rank.LiveRoomView(livingPageLayout, true, this);
        ((TextView) findViewById(R.id.tv_yield_rice)).setText(ResourceStrings.getInstance().getResourceString(R.string.agora_yield_rice));


        closingAnchorInfoLayout = findViewById(R.id.ll_closing_anchor_live_info);
        closingPageLayout = findViewById(R.id.ll_liveroom_closingpage);
        FrameLayout giftAnimationContainer = findViewById(R.id.fl_gift_animation);

        moreUserListView = findViewById(R.id.tv_goto_more_user_list);
        allSendUserNumberView = findViewById(R.id.tv_all_send_user_number);
        sendGiftRecyclerView = findViewById(R.id.rv_send_gift_list);
        emptyTextView = findViewById(R.id.tv_empty_text);
        closingGiftUserListLayout = findViewById(R.id.ll_closing_anchor_gift_user_list);
        // Four columns, which matches the at most four donors that showClosingPage puts into this
        // grid.
        sendGiftRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        closingOnlineNumView = findViewById(R.id.tv_closing_online_num);
        closingFansNumView = findViewById(R.id.tv_closing_fans_num);
        closingCreditView = findViewById(R.id.tv_closing_credit);
        closingNicknameView = findViewById(R.id.tv_closing_nickname);
        closingPortraitView = findViewById(R.id.civ_closing_portrait);
        closingOnlineDurationView = findViewById(R.id.tv_closing_online_duration);
        closingCloseContentView = findViewById(R.id.tv_closing_closeContent);
        enterRoomToastLayout = findViewById(R.id.fl_enter_room_toast);
        ImageView sendGiftEntry = findViewById(R.id.im_liveroom_sendgift);
        findViewById(R.id.iv_closing_hang_up).setOnClickListener(this);
        giftAnimationHelper = new GiftAnimationManager(giftAnimationContainer);
        // When the animation layer asks for a user dialog, the request is forwarded to
        // sendChatWithOptions with the room's record and room ids. This reads liveItem, so it
        // relies on bindLiveItem having run before any animation is shown.
        giftAnimationHelper.setUserDialogListener(new GiftAnimationManager.UserDialogListener() {
            @Override
            public void OnShowUserDialog(String s) {
                liveRoomViewHelper.sendChatWithOptions(s, liveItem.getRecord_id(), liveItem.getRoom_id(), true, false);
            }
        });
        liveRoomHelper = new LivePkRequester(this);
        // Receives roomId and targetUserId as they are at this moment. onNewIntent later replaces
        // those fields without rebuilding this view.
        trumpetView = new TrumpetView(mContext, enterRoomToastLayout, true, targetUserId, roomId);
        liveRoomViewHelper.setOnLiveRoomClickListener(this);
        // Registers this activity for room clicks, which arrive in onLiveRoomClick, and then
        // attaches the helper's views to its parent.
        liveRoomViewHelper.attachToParent();
        // Menu choices are passed straight to handleJumpAction with their action code and the two
        // strings.
        pkDialogListener = new PkDialog.PkDialogListener() {
            @Override
            public void CallBack(int i, String s, String s2) {
                handleJumpAction(i, s, s2);
            }
        };
    }


    /**
     * Requests the user info for the target user, the current user id and the bound room id, and
     * records only the manager flag from the reply. It is called from bindLiveItem because it
     * needs liveItem to be set.
     */
    private void checkManagerStatus() {
        Observable userInfoRequest = BannerApi.getBanners(targetUserId, UserSessionManager.getInstance(mContext).getUserId2(), liveItem.getRoom_id())
                .compose(ApiParams.create());
        ApiCallback<LiveRoomUserInfo> callback = new ApiCallback<LiveRoomUserInfo>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String message) {
                // A failed request is only logged, and isManager keeps whatever value it had.
                LogUtils.logInfo(message);
            }

            @Override
            public void handleResult(LiveRoomUserInfo liveRoomUserInfo) {
                // Any value other than 1 counts as not a manager.
                isManager = liveRoomUserInfo.getIs_manager() == 1;
            }
        };
        userInfoRequest.subscribe(callback);
        // the callback is also the subscription handle
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_liveroom;
    }


    /**
     * Startup order matters here: read the ids first, set the window flags, build the views and
     * helpers, and only then start the presenter, whose callbacks use those helpers.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        targetUserId = intent.getStringExtra(EXTRA_TARGET_USER_ID);
        fromPage = intent.getStringExtra(EXTRA_FROM_PAGE);
        // On recreation the saved bundle wins over the intent. Its values are the ones written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString(EXTRA_ROOM_ID);
            targetUserId = savedInstanceState.getString(EXTRA_TARGET_USER_ID);
            fromPage = savedInstanceState.getString(EXTRA_FROM_PAGE);
        }
        // Keeps the screen on, and turns it on, for as long as this window is shown.
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_TURN_SCREEN_ON);
        initView();
        SystemMsgHandler systemMsgHandler = new SystemMsgHandler<LiveRoomActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // Room loading starts last. The results come back through bindLiveItem, showMsgList and
        // the video setters, all of which need the helpers created in initView.
        mPresenter.setupRoomData(roomId, targetUserId, fromPage);
    }

    /**
     * Builds an animation request from a gift message's JSON and queues it. Gift types 9 and 10
     * also pass the animation and its duration to the presenter through sendGiftToUser, differing
     * only in the lottery flag, and in those cases the queued model carries no svga url. Type 11
     * also refreshes the rank list. Any parse or null error is printed and no animation is queued.
     */
    public void showGiftAnimation(String message) {
        try {
            GiftAnimationBean info = new Gson().fromJson(message, GiftAnimationBean.class);
            GiftAnimationParamBean model = new GiftAnimationParamBean();
            model.setImgUrl(info.getGift_images());
            // The format argument is the gold value joined directly to the gold name. For example,
            // gold 100 with a gold name "G" gives "100G".
            model.setTip(String.format(StringResolver.resolve(""), info.getGold() + info.getGold_name()));
            model.setTopContent(info.getUser_nickname() + StringResolver.resolve(""));
            model.setToname(info.getTo_user_nickname());
            model.setNumber(info.getGift_num());
            model.setLucky_get(info.getLucky_get());
            model.setFromImages(info.getFrom_gift_images());
            model.setMsgType(info.getMsg_type());
            model.setGiftName(info.getGift_name());
            model.setUserName(info.getUser_nickname());
            model.setScene(info.getScene());
            model.setUserAvatar(info.getUser_avatar());
            // Types 9 and 10 set no svga url on the model, while every other type, 11 included,
            // sets it from gift_animation.
            if (info.getGift_type() == 9) {
                sendGiftToUser(info.getGift_animation(), info.getGift_duration(), false);
            } else if (info.getGift_type() == 10) {
                sendGiftToUser(info.getGift_animation(), info.getGift_duration(), true);
            } else if (info.getGift_type() == 11) {
                model.setsVagUrl(info.getGift_animation());
                mPresenter.refreshRankList();
            } else {
                model.setsVagUrl(info.getGift_animation());
            }
            // The model is queued for every type, including 9 and 10 that were also sent to the
            // presenter.
            enqueueGiftAnimation(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the gift panel aimed at targetUserId. It does nothing if the requester has not been
     * created yet.
     */
    @Override
    public void openGiftPanel() {
        if (liveRoomHelper != null)
            liveRoomHelper.openGiftPanel(targetUserId, true);
    }

    /**
     * The presenter's countdown stop is carried out by pausing playback in the room view helper.
     */
    @Override
    public void stopCountDown() {
        liveRoomViewHelper.pausePlayback();
    }

    /**
     * Queues an animation for a big lucky award broadcast to all rooms. If the recipient is the
     * current user, the tip shows the gold amount with the anchor unit; otherwise it shows the
     * recipient's nickname. A null to_user_id or roomId throws inside the try, so nothing is
     * queued.
     */
    public void showLuckyAwardAnimation(String message) {
        try {
            GiftAnimationBean giftAnimationBean = new Gson().fromJson(message, GiftAnimationBean.class);
            GiftAnimationParamBean bean = new GiftAnimationParamBean();
            bean.setsVagUrl(giftAnimationBean.getGift_animation());
            bean.setImgUrl(giftAnimationBean.getGift_images());
            if (giftAnimationBean.getTo_user_id().equals(UserSessionManager.getInstance(mContext).getUserInfo().getUserId())) {
                bean.setTopContent(giftAnimationBean.getUser_nickname() + StringResolver.resolve(""));
                bean.setTip(String.format(StringResolver.resolve(""), giftAnimationBean.getGold() + ResourceStrings.getInstance().getAnchorUnit()));
            } else {
                bean.setTopContent(giftAnimationBean.getUser_nickname() + StringResolver.resolve(""));
                bean.setTip(giftAnimationBean.getTo_user_nickname());
            }
            bean.setToname(giftAnimationBean.getTo_user_nickname());
            bean.setNumber(giftAnimationBean.getGift_num());
            bean.setLucky_get(giftAnimationBean.getLucky_get());
            bean.setFromImages(giftAnimationBean.getFrom_gift_images());
            bean.setMsgType(giftAnimationBean.getMsg_type());
            bean.setGiftName(giftAnimationBean.getGift_name());
            bean.setUserName(giftAnimationBean.getUser_nickname());
            bean.setUserAvatar(giftAnimationBean.getUser_avatar());
            bean.setBig_prize(giftAnimationBean.getBig_prize());
            bean.setScene(giftAnimationBean.getScene());
            // The flag tells the animation layer whether the award came from this room. It is set
            // by comparing the message's from_roomid with roomId.
            if (roomId.equals(giftAnimationBean.getFrom_roomid())) {
                bean.setCurrentRoomFlag(true);
            } else {
                bean.setCurrentRoomFlag(false);
            }
            enqueueGiftAnimation(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The PK view is hidden by stopping the helper's player.
     */
    @Override
    public void hidePkView() {
        liveRoomViewHelper.stopPlayer();
    }

    /**
     * Opens the effect settings. It does nothing before the requester exists.
     */
    public void openBeautyEffect() {
        if (liveRoomHelper != null)
            liveRoomHelper.openEffectSetting();
    }

    /**
     * super is not called, so the back key does not finish the activity. Leaving goes through the
     * hang-up dialogs instead.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Opens the wish panel for the bound anchor and record ids, so liveItem must already be set.
     */
    @Override
    public void openLuckyGame() {
        liveRoomHelper.openWishPanel(liveItem.getAnchor_id(), liveItem.getRecord_id());
    }

    /**
     * Only the hang-up button on the closing page uses this listener. It closes the page.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.iv_closing_hang_up == id) {
            closeCurrPage();
        }
    }

    /**
     * Releases the three helpers. Each release is null-checked in case initView never created that
     * helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveRoomHelper != null)
            liveRoomHelper.release();
        if (giftAnimationHelper != null)
            giftAnimationHelper.release();

        if (liveRoomViewHelper != null)
            liveRoomViewHelper.release();
    }

    /**
     * Handles room clicks from the view helper by view id. Most branches read liveItem, some
     * without a null check, so they assume the room is bound.
     */
    @Override
    public void onLiveRoomClick(View view) {
        int viewId = view.getId();
        if (R.id.im_liveroom_beauty == viewId) {
            openBeautyEffect();
        } else if (R.id.im_liveroom_luckgame == viewId) {// 幸运游戏
            if (liveRoomHelper != null) {
                // Only liveRoomHelper is null-checked, but the call goes to the room view helper
                // with the room id, the anchor id and the value 3.
                liveRoomViewHelper.showPkArena(roomId, liveItem.getAnchor_id(), 3);
            }
        } else if (R.id.im_liveroom_guard_fans == viewId) {
            if (liveItem != null) {
                ActivityNavigator.openPetsActivity(mContext, liveItem.getAnchor_id());
            }
        } else if (R.id.im_liveroom_sendgift == viewId) {// 开启礼物
            if (liveRoomHelper != null)
                liveRoomHelper.openGiftPanel(targetUserId, true);
        } else if (R.id.iv_hang_up == viewId) {// 关闭liveRoomActivity
            // While a lottery runs, the two-button dialog is shown; otherwise the notice dialog is
            // shown. Both confirm actions make the same presenter call with targetUserId and 1,
            // and both cancel actions do nothing.
            if (luckyLotteryActive) {
                DualButtonDialog.Builder c = new DualButtonDialog.Builder(mContext);
                c.setTitle(StringResolver.resolve(""));
                c.setMessage(StringResolver.resolve(""));
                c.setPositiveText(StringResolver.resolve(""));
                c.setNegativeText(StringResolver.resolve(""));
                c.setClickListener(new DualButtonDialog.DualClickListener() {
                    @Override
                    public void OnLeftClickListener() {
                        mPresenter.showGiftAnimation(targetUserId, 1, "");
                    }

                    @Override
                    public void OnRightClickListener() {

                    }
                });
                c.create().show();
            } else {
                NoticeDialog.AlertDialogBuilder builder = new NoticeDialog.AlertDialogBuilder(this);
                builder.setTitle("");
                builder.setMessage(StringResolver.resolve(""));
                builder.setPositiveText(StringResolver.resolve(""));
                builder.setNegativeText(StringResolver.resolve(""));
                builder.setGravity(Gravity.CENTER);
                builder.setClickListener(new NoticeDialog.DialogClickListener() {
                    @Override
                    public void onPosClick() {
                        mPresenter.showGiftAnimation(targetUserId, 1, "");
                    }

                    @Override
                    public void onNegClick() {
                    }
                });
                builder.create().show();
            }

        } else if (R.id.tv_user_list_number == viewId) {// 列表
            // Requires both the requester and the bound room. isManager is passed as it stands
            // now, so it is still false if the manager check has not answered yet.
            if (liveRoomHelper != null)
                if (liveItem != null)
                    liveRoomHelper.openUserList(targetUserId, liveItem.getAnchor_id(), true, liveItem.getRoom_id(), isManager);
        } else if (R.id.im_liveroom_pk == viewId) {// pk
            if (liveItem == null)
                return;
            // Passes 0 as the first extra, where showPkArena passes 1. It also passes the room's
            // PK flag, which setPkFlag keeps current, and its rank status.
            Intent intent = new Intent(mContext, PKArenaActivity.class);
            intent.putExtra(StringResolver.resolve(""), 0);
            intent.putExtra(StringResolver.resolve(""), liveItem.getPk_flag());
            intent.putExtra(StringResolver.resolve(""), liveItem.getPk_rank_status());
            startActivity(intent);
        } else if (R.id.im_liveroom_more_button == viewId) {
            if (liveItem == null)
                return;
            // Opens the more menu. Its choices come back through pkDialogListener into
            // handleJumpAction.
            liveRoomHelper.openMoreMenu(true, pkDialogListener);
        } else if (viewId == R.id.iv_show_all_banner_dialog) {
            // Shows all banners for the bound anchor and record ids.
            liveRoomViewHelper.showAllBannerButton(liveItem.getAnchor_id(), liveItem.getRecord_id());
        } else if (R.id.rl_lottery_info == viewId) {
            liveRoomHelper.openWishPanel(liveItem.getAnchor_id(), liveItem.getRecord_id());
        } else if (viewId == R.id.iv_switch_follow) {
            // Navigates only when a fans club config exists and either fans or guard is open. The
            // flag passed here is false, where the JUMP_TO_GUARD path passes true.
            final FansClubConfig config = AppConfig.getInstance().getConfig().getFansclub_config();
            if (config != null && (config.getOpen_fans() == 1 || config.getOpen_guard() == 1)) {
                ActivityNavigator.routeWithStringAndFlag(mContext, liveItem.getAnchor_id(), false);
            }
        } else if (viewId == R.id.rl_task_info) {
            // The task popup receives the current task id and its remaining seconds from the room
            // view helper.
            Intent intent = new Intent(mContext, TaskPopActivity.class);
            intent.putExtra(StringResolver.resolve(""), liveRoomViewHelper.getTaskId());
            intent.putExtra(StringResolver.resolve(""), liveRoomViewHelper.getTaskSecondsLeft());
            mContext.startActivity(intent);
        }
    }

    /**
     * When the activity is reused with a new intent, the three ids are replaced and setup runs
     * again. The trumpet view and helpers are not rebuilt, and saved state is not consulted here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        targetUserId = intent.getStringExtra(EXTRA_TARGET_USER_ID);
        fromPage = intent.getStringExtra(EXTRA_FROM_PAGE);
        mPresenter.setupRoomData(roomId, targetUserId, fromPage);
    }

    /**
     * During a PK the sweet timer is resumed; otherwise the helper is handed a null breakthrough.
     * After that the player is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pkBean != null) {
            liveRoomViewHelper.resumeSweetTimer();
        } else {
            liveRoomViewHelper.handleSweetBreakthrough(null);
        }

        if (liveRoomViewHelper != null) {
            liveRoomViewHelper.pausePlayer();
        }
    }

    /**
     * Stores the three ids under the extra keys so that initEventAndData can restore them on
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_ROOM_ID, roomId);
        outState.putString(EXTRA_TARGET_USER_ID, targetUserId);
        outState.putString(EXTRA_FROM_PAGE, fromPage);
    }

    /**
     * Forwards the start event to the presenter after the base class has handled it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    /**
     * Message history from the presenter is appended to the chat list in one batch.
     */
    @Override
    public void showMsgList(List<ChatRoomMessage> items) {
        liveRoomViewHelper.addChatMessages(items);
    }

    /**
     * The presenter is a LivePkPresenter, and this activity is passed as both constructor
     * arguments.
     */
    @Override
    protected LiveRoomView initPresenter() {
        return new LivePkPresenter(this, this);
    }

    @Override
    public void setLocalVideo(SurfaceView surfaceView) {
        // The local surface replaces the helper's player surface, while the remote surface below
        // is attached alongside it.
        liveRoomViewHelper.replacePlayerSurface(surfaceView);
    }

    /**
     * Keeps the bound room's PK flag current so that the PK button passes the latest value. It is
     * ignored before binding.
     */
    @Override
    public void setPkFlag(int pkFlag) {
        if (liveItem != null)
            liveItem.setPk_flag(pkFlag);
    }

    @Override
    public void setRemoteVideo(SurfaceView rightSurfaceView) {
        liveRoomViewHelper.attachPlayerSurface(rightSurfaceView);

    }

    /**
     * Single entry point to the animation queue. It needs giftAnimationHelper, which initView
     * creates.
     */
    public void enqueueGiftAnimation(GiftAnimationParamBean model) {
        giftAnimationHelper.enqueue(model);
    }

    @Override
    public void setPlaceholderView(SurfaceView surfaceView) {
        // The placeholder surface is shown in the PK video slot.
        liveRoomViewHelper.showPkVideo(surfaceView);
    }

    @Override
    public void showPkMessage(PKMessageBean bean, boolean connect) {
        liveRoomViewHelper.updatePkMessage(bean, connect);
    }

    /**
     * Receives every chat room message. Only messages whose session is this room or the configured
     * lobby room are handled, and only while liveRoomActive is true. A null roomId drops every
     * message. Custom messages are decoded and dispatched by type; all other message types go
     * straight into the chat list.
     */
    @Override
    public void handleChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        String lobbyId = AppConfig.getInstance().getConfig().getYunXinChatRoomId();
        if (roomId != null && (roomId.equals(chatRoomMessage.getSessionId())
                || chatRoomMessage.getSessionId().equals(lobbyId))) {
            MsgTypeEnum msgType = chatRoomMessage.getMsgType();
            // The session is checked first, then the gate, so messages for other sessions are
            // never inspected further.
            if (!liveRoomActive) {
                return;
            }
            if (MsgTypeEnum.custom == msgType) {
                // The attachment is parsed, its placeholders are filled in on the string form, and
                // the result is parsed again. The same convertJson then feeds every typed bean
                // below.
                JsonObject originJson = (JsonObject) new JsonParser().parse(chatRoomMessage.getAttachStr());
                Gson gson = new Gson();
                JsonObject convertJson = gson.fromJson(ResourceStrings.getInstance().fillPlaceholders(originJson.toString()), JsonObject.class);
                LiveRoomMsgBean message = gson.fromJson(convertJson, LiveRoomMsgBean.class);
                CustomerNotificationMsgType type = CustomerNotificationMsgType.getInstance(message.getMsg_type());
                // Message types that do not map to a known enum value are dropped silently.
                if (type == null)
                    return;
                switch (type) {
                    // Refreshes the room info from the generic message bean.
                    case LIVE_REFRESH:
                        liveRoomViewHelper.updateRoomInfo(message);
                        break;
                    // These types only add a chat line built from the raw message.
                    case LIVE_JOIN_FANS:
                    case LIVE_JOIN_GUARDIAN:
                    case LIVE_LUCK_TURNTABLE_NEW:
                    case LIVE_TREASURE_BOX:
                    case LIVE_FOLLOW:
                    case ROOM_TOAST_LOTTERY:
                        liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        break;
                    // A new PK round: store it, stop the current player, report to the presenter,
                    // reset the critical flag and the scores, show levels only for pk_type 4,
                    // unmute the player and resume the sweet timer.
                    case LIVE_PK_START:
                        pkBean = gson.fromJson(convertJson, RoomPKBean.class);
                        hidePkView();
                        // Sends the PK id, or 0 when parsing gave null, with the code 5, the
                        // current user id and the room id. The user id goes through
                        // Integer.parseInt, so it must be a numeric string.
                        mPresenter.showPkResult(pkBean == null ? 0 : pkBean.getPkId(), 5, StringResolver.resolve(""), Integer.parseInt(UserSessionManager.getInstance(mContext).getUserId2()), roomId);
                        mPresenter.showGiftPanel();
                        isCritical = false;
                        liveRoomViewHelper.updatePkBean(pkBean);
                        liveRoomViewHelper.setPlayerMuted(false);
                        // pkBean is dereferenced here without the null guard used above, so a
                        // start message must parse to a bean.
                        if (pkBean.getPk_type() == 4) {
                            liveRoomViewHelper.updatePkLevel(pkBean.getSelf_pk_level(), pkBean.getRival_pk_level(), true);
                        } else {
                            liveRoomViewHelper.updatePkLevel(null, null, false);
                        }
                        // A new round starts from a 0 to 0 tie, so the first critical check
                        // compares fresh scores.
                        anchorFighting = 0;
                        rivalFighting = 0;
                        lastPkState = 0;
                        pkState = 0;
                        liveRoomViewHelper.resumeSweetTimer();
                        break;
                    // The invite is parsed and passed to the presenter, and nothing on screen
                    // changes here.
                    case LIVE_PK_PREPARE:
                        PKMessageBean pkMessageBean = gson.fromJson(convertJson, PKMessageBean.class);
                        mPresenter.onPkInvite(pkMessageBean);
                        break;
                    // A revenge round stores the bean like a start does, but it does not stop the
                    // player or report a result. It shows the PK message with connect set to true
                    // from the bean's own and rival fields, hides the levels, mutes the player and
                    // leaves the sweet timer alone.
                    case LIVE_PK_REVENGER:
                        pkBean = gson.fromJson(convertJson, RoomPKBean.class);
                        mPresenter.showGiftPanel();
                        isCritical = false;
                        liveRoomViewHelper.updatePkLevel(null, null, false);
                        showPkMessage(new PKMessageBean(pkBean.getUid(), pkBean.getAvatar(), pkBean.getNickname(), pkBean.getPk_avatar(), pkBean.getPk_nickname()), true);
                        liveRoomViewHelper.updatePkBean(pkBean);
                        liveRoomViewHelper.setPlayerMuted(true);
                        anchorFighting = 0;
                        rivalFighting = 0;
                        lastPkState = 0;
                        pkState = 0;
                        break;
                    // The player is always stopped. The presenter's PK end runs only when the
                    // message status is not 1.
                    case LIVE_PK_CONNECT_ERROR:
                        liveRoomViewHelper.stopPlayer();
                        if (message.getStatus() != 1)
                            mPresenter.onPkEnd();
                        break;
                    // Shows the result and both levels, clears the critical flag, and asks the
                    // presenter to show loading, reset the PK time to 0 and refresh the status.
                    case LIVE_PK_RESULT:
                        RoomPKResultBean bean = gson.fromJson(convertJson, RoomPKResultBean.class);
                        liveRoomViewHelper.updatePkResult(bean);
                        if (bean.getSelf_pk_level() != null) {
                            // The self level is copied into liveItem, so that LIVE_PK_FINISH can
                            // later restore it with getPk_level_info.
                            liveItem.setPk_level_info(bean.getSelf_pk_level());
                        }
                        liveRoomViewHelper.updatePkLevel(bean.getSelf_pk_level(), bean.getRival_pk_level(), false);
                        isCritical = false;
                        mPresenter.showLoading();
                        mPresenter.setPkTime(0);
                        mPresenter.updatePkStatus();
                        break;
                    // Handled only when the message's PK id is -1 or 0, or when it matches the
                    // stored round. For example, with pkBean id 42, a finish for 42 is handled and
                    // a finish for 17 is ignored.
                    case LIVE_PK_FINISH:
                        if (message.getPkId() == -1 || message.getPkId() == 0 || (pkBean != null && message.getPkId() == pkBean.getPkId())) {
                            // roomId is parsed as an int here, so it must be numeric. The
                            // presenter calls run while pkBean still holds the finishing round.
                            mPresenter.setPkScore(pkBean == null ? 0 : pkBean.getPkId(), Integer.parseInt(roomId));
                            mPresenter.onRoomPkUpdate(pkBean);
                            mPresenter.showPkResult(pkBean == null ? 0 : pkBean.getPkId(), 6, StringResolver.resolve(""), Integer.parseInt(UserSessionManager.getInstance(mContext).getUserId2()), roomId);
                            // The round is cleared only after the three presenter calls above have
                            // read it.
                            pkBean = null;
                            liveRoomViewHelper.clearPkState();
                            // Restores the level saved from the last result, with no rival level.
                            liveRoomViewHelper.updatePkLevel(liveItem.getPk_level_info(), null, false);
                            isCritical = false;
                            liveRoomViewHelper.handleSweetBreakthrough(null);
                        }
                        break;
                    // Shows the notice and sets the critical flag from baoji. While the flag is
                    // on, the lead is recomputed from the latest scores, and the presenter is told
                    // only when the lead changes.
                    case LIVE_PK_CRITICAL:
                        liveRoomViewHelper.updatePkNotice(message.getMsg(), message.getBaoji() == 1);
                        isCritical = message.getBaoji() == 1;
                        // Example: anchorFighting 300 and rivalFighting 200 give pkState 1 and
                        // setPkTime(1). If lastPkState was already 1, updatePkStatus is skipped.
                        if (isCritical) {
                            if (anchorFighting == rivalFighting) {
                                pkState = 0;
                                mPresenter.setPkTime(0);
                            } else {
                                pkState = (anchorFighting > rivalFighting ? 1 : 2);
                                mPresenter.setPkTime(anchorFighting > rivalFighting ? 1 : 2);
                            }
                            if (lastPkState != pkState) {
                                mPresenter.updatePkStatus();
                            }
                            lastPkState = pkState;
                        }
                        break;
                    // The countdown is forwarded with the current critical flag, so the score view
                    // knows whether a critical phase is on.
                    case LIVE_PK_FIX_TIME:
                        RoomFixTimeBean fixTimeBean = gson.fromJson(convertJson, RoomFixTimeBean.class);
                        liveRoomViewHelper.updatePkScore(fixTimeBean.getCount_down(), true, isCritical);
                        break;
                    // Applies the score update, stores it on the matching side, and recomputes the
                    // lead during a critical phase.
                    case LIVE_PK_UPDATE:
                        RoomPKUpdateBean pkUpdate = gson.fromJson(convertJson, RoomPKUpdateBean.class);
                        liveRoomViewHelper.updatePkUpdate(pkUpdate);
                        // When the message's anchor id equals the current user id, the score is
                        // this side's; any other id is treated as the rival. For example, if the
                        // current user is "10", an update for anchor "10" with fighting 500 sets
                        // anchorFighting to 500.
                        if (UserSessionManager.getInstance(mContext).getUserId2().equals(pkUpdate.getAnchor_id())) {
                            anchorFighting = pkUpdate.getFighting();
                        } else {
                            rivalFighting = pkUpdate.getFighting();
                        }
                        // Identical to the critical branch. A lead change only notifies the
                        // presenter while isCritical is true.
                        if (isCritical) {
                            if (anchorFighting == rivalFighting) {
                                pkState = 0;
                                mPresenter.setPkTime(0);
                            } else {
                                pkState = (anchorFighting > rivalFighting ? 1 : 2);
                                mPresenter.setPkTime(anchorFighting > rivalFighting ? 1 : 2);
                            }
                            if (lastPkState != pkState) {
                                mPresenter.updatePkStatus();
                            }
                            lastPkState = pkState;
                        }
                        break;
                    // A user joining the room. Enter type 0 shows the trumpet banner; any other
                    // type queues an entrance animation from enter_ext. The user is then added to
                    // the head list.
                    case LIVE_JOIN:
                        if (liveRoomActive) {
                            int enterType = message.getEnter_type();
                            if (enterType == 0) {
                                trumpetView.show(message);
                            } else {
                                EnterExt entity = message.getEnter_ext();
                                // This returns from the whole method, so a join with a non-zero
                                // type but no enter_ext is not added to the head list either.
                                if (entity == null)
                                    return;
                                GiftAnimationParamBean model = new GiftAnimationParamBean();
                                model.setsVagUrl(entity.getAnimation());
                                model.setUserGrade(message.getUser_grade());
                                model.setUserName(message.getUser_nickname());
                                model.setGiftName(entity.getName());
                                model.setImages_bg(entity.getImages_bg());
                                model.setMsgType(message.getMsg_type());
                                model.setEnter_type(enterType);
                                model.setUser_guardian(message.getUser_guardian());
                                model.setUser_Id(message.getUser_id());
                                giftAnimationHelper.enqueue(model);
                            }
                            liveRoomViewHelper.addHeadUser(message);
                        }
                        break;
                    // Removes the leaving user from the head list.
                    case LIVE_LEAVE:
                        // 要删除的 item， 更新头像列表
                        liveRoomViewHelper.removeHeadItem(message);
                        break;
                    case LIVE_ROOM_ACTIVITY_NORMAL:
                        liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        break;
                    // Gifts and gift boxes add a chat line and then run the same JSON through
                    // showGiftAnimation.
                    case LIVE_GIFT:
                    case LIVE_GIFT_BOX:
                        liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        showGiftAnimation(convertJson.toString());
                        break;
                    case LIVE_WARN_OR_ILLEGAL:
                        // Type 8 shows a non-cancelable notice with the server's text, and its
                        // buttons do nothing. Type 11 passes the text to the presenter with code
                        // 2. Other types are ignored.
                        if (message.getType() == 8) {
                            NoticeDialog.AlertDialogBuilder alertDialog = new NoticeDialog.AlertDialogBuilder(this);
                            alertDialog.setTitle(StringResolver.resolve(""));
                            alertDialog.setMessage(message.getMsg());
                            alertDialog.setPositiveText(StringResolver.resolve(""));
                            alertDialog.setGravity(Gravity.CENTER);
                            alertDialog.setClickListener(new NoticeDialog.DialogClickListener() {
                                @Override
                                public void onPosClick() {
                                }

                                @Override
                                public void onNegClick() {
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.create().show();
                        } else if (message.getType() == 11) {
                            mPresenter.showGiftAnimation(targetUserId, 2, message.getMsg());
                        }
                        break;
                    // The message text is shown as a plain chat line.
                    case LIVE_PK_GIFT_LIMIT:
                        liveRoomViewHelper.addTextMessage(message.getMsg());
                        break;
                    case ROOM_TOAST_TRUMPET_HTML:
                        trumpetView.show(message);
                        break;
                    // The message's avatar is passed to setVideoUrl.
                    case ROOM_PK_HELP_TO_ANCHOR:
                        liveRoomViewHelper.setVideoUrl(message.getAvatar());
                        break;
                    // Plays the heart animation and then adds a chat line.
                    case ROOM_PK_HELP_RED:
                        liveRoomViewHelper.playHeartAnimation();
                        liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        break;
                    // Updates the rank window from the float window payload.
                    case LIVE_FLOAT_WINDOW:
                        LiveRoomMsgForWindow windowInfo = gson.fromJson(convertJson, LiveRoomMsgForWindow.class);
                        liveRoomViewHelper.updateRankWindow(windowInfo);
                        break;
                    // Status 1 marks the lottery as running, which changes the dialog the hang-up
                    // button shows.
                    case LIVE_LOTTERY_START_FINISH:
                        LiveLotteryBean lotteryBean = gson.fromJson(convertJson, LiveLotteryBean.class);
                        luckyLotteryActive = lotteryBean.getStatus() == 1;
                        liveRoomViewHelper.updateLottery(lotteryBean);
                        break;
                    // Two preferences filter separately. isAlertShown limits the chat line to
                    // gifts from this room, and isEnabled limits the animation to this room. For
                    // example, with the first true and the second false, only this room's gifts
                    // are added to chat, but every room's gifts are animated.
                    case ROOM_TOAST_SEND_GIFT_ALL:
                    case ROOM_TOAST_GIFT_BOX_ALL:
                        if (AppPrefs.isAlertShown(mContext)) {
                            if (roomId.equals(message.getFrom_roomid())) {
                                liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                            }
                        } else {
                            // 插入消息
                            liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        }

                        if (AppPrefs.isEnabled(mContext)) {
                            if (roomId.equals(message.getFrom_roomid())) {
                                showGiftAnimation(convertJson.toString());
                            }
                        } else {
                            showGiftAnimation(convertJson.toString());
                        }
                        break;
                    // Global big awards are always animated; showLuckyAwardAnimation marks whether
                    // they came from this room.
                    case ROOM_TOAST_SEND_LUCKY_BIG_AWARD_ALL:
                        showLuckyAwardAnimation(convertJson.toString());
                        break;
                    // The bean's numeric room id is turned into a string before it is compared
                    // with the bound room id.
                    case ROOM_SWEET_INFO:
                        LiveSweetBean sweetBean = gson.fromJson(convertJson, LiveSweetBean.class);
                        if (liveItem.getRoom_id().equals(String.valueOf(sweetBean.getRoomid()))) {
                            liveRoomViewHelper.updateSweetMarquee(sweetBean);
                        }
                        break;
                    // During a PK the sweet timer is resumed instead of showing the breakthrough.
                    // The chat line is added in either case, even when parsing gives null.
                    case ROOM_TOAST_FOCUS_CARD:
                    case ROOM_TOAST_SWEET_BREAKTHROUGH_CLEARANCE:
                        SweetBreakthroughInfoEvent sweetEvent = gson.fromJson(convertJson, SweetBreakthroughInfoEvent.class);
                        if (sweetEvent != null) {
                            if (pkBean != null) {
                                liveRoomViewHelper.resumeSweetTimer();
                            } else {
                                liveRoomViewHelper.showSweetBreakthrough(sweetEvent);
                            }
                        }
                        liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        break;
                    // Only adds a chat line.
                    case ROOM_TOAST_SWEET_BREAKTHROUGH_CRIT:
                        liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        break;
                    // When isAlertShown is on, only messages from this room are added to chat;
                    // otherwise all of them are.
                    case ROOM_TOAST_JOIN_FANS:
                    case ROOM_TOAST_GUARDIAN:
                    case ROOM_TOAST_LUCK_GAME_ALL:
                    case ROOM_TOAST_TREASURE_BOX_ALL:
                        if (AppPrefs.isAlertShown(mContext)) {
                            if (roomId.equals(message.getFrom_roomid())) {
                                liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                            }
                        } else {
                            // 插入消息
                            liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        }
                        break;
                    // Same room filter as above, with the prize's numeric room id turned into a
                    // string before comparing.
                    case LIVE_PET_FOOD_PRIZE:
                        LiveRoomPetStatusBean petFoot = gson.fromJson(convertJson, LiveRoomPetStatusBean.class);
                        if (AppPrefs.isAlertShown(mContext)) {
                            if (liveItem.getRoom_id().equals(String.valueOf(petFoot.getRoomid()))) {
                                liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                            }
                        } else {
                            liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        }
                        break;
                    // Only adds a chat line.
                    case LIVE_PET_FOOD_PRIZE_MORE:
                        liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        break;
                    // The pet status is posted on EventBus and the rampage flag is updated only
                    // when either roomid or from_roomid equals the bound room. A chat line is
                    // added only for status 1, using the same filter when isAlertShown is on.
                    case LIVE_PET_RAMPAGE_STATUS:
                        LiveRoomPetStatusBean petStatus = gson.fromJson(convertJson, LiveRoomPetStatusBean.class);
                        if (liveItem.getRoom_id().equals(petStatus.getRoomid()) || liveItem.getRoom_id().equals(petStatus.getFrom_roomid())) {
                            EventBus.getDefault().post(petStatus);
                            liveRoomViewHelper.setRampageFlagVisible(petStatus.getStatus() == 1);
                        }
                        if (petStatus.getStatus() == 1) {
                            if (AppPrefs.isAlertShown(mContext)) {
                                if (liveItem.getRoom_id().equals(petStatus.getRoomid()) || liveItem.getRoom_id().equals(petStatus.getFrom_roomid())) {
                                    liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                                }
                            } else {
                                liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                            }
                        }
                        break;
                    // Adds a chat line, using the same room filter through
                    // String.valueOf(from_roomid).
                    case LIVE_QIX_ATTACK_REWARD:
                        QIXInfoBean qixInfoBean = gson.fromJson(convertJson, QIXInfoBean.class);
                        if (AppPrefs.isAlertShown(mContext)) {
                            if (liveItem.getRoom_id().equals(String.valueOf(qixInfoBean.getFrom_roomid()))) {
                                liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                            }
                        } else {
                            liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        }
                        break;
                    // The chat line follows the room filter, but the kill reward animation below
                    // is queued whatever the filter decides.
                    case LIVE_QIX_KILL_REWARD:
                        QIXInfoBean qixInfoBean_ = gson.fromJson(convertJson, QIXInfoBean.class);
                        if (AppPrefs.isAlertShown(mContext)) {
                            if (liveItem.getRoom_id().equals(String.valueOf(qixInfoBean_.getFrom_roomid()))) {
                                liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                            }
                        } else {
                            liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        }

                        GiftAnimationParamBean bean_ = new GiftAnimationParamBean();
                        bean_.setMsgType(CustomerNotificationMsgType.LIVE_QIX_KILL_REWARD.getType());
                        bean_.setAvatar(qixInfoBean_.getAvatar());
                        bean_.setUserAvatar(qixInfoBean_.getUser_avatar());
                        bean_.setNickname(qixInfoBean_.getNickname());
                        bean_.setUser_nickname(qixInfoBean_.getUser_nickname());
                        bean_.setsVagUrl(qixInfoBean_.getSvg_url());
                        giftAnimationHelper.enqueue(bean_);
                        break;
                    // The filled-in JSON is wrapped in a bean and posted on EventBus for
                    // subscribers to parse.
                    case LIVE_QIX_ATTACK_VALUE:
                        QIXInfoBean qixInfoBean__ = new QIXInfoBean();
                        qixInfoBean__.setJson(convertJson.toString());
                        EventBus.getDefault().post(qixInfoBean__);
                        break;
                    // Posts the filled-in lottery JSON on EventBus in the same way.
                    case LIVE_LOTTERY_TO_H5:
                        LotteryH5 h5 = new LotteryH5();
                        h5.setJson(convertJson.toString());
                        EventBus.getDefault().post(h5);
                        break;
                    // Shows a cancelable two-button dialog whose buttons do nothing.
                    case LIVE_QIX_WEAKNESS:
                        String weakContent = StringResolver.resolve("");
                        QIXInfoBean qixWeak = gson.fromJson(convertJson, QIXInfoBean.class);

                        DualButtonDialog.Builder alertDialog = new DualButtonDialog.Builder(mContext);
                        alertDialog.setTitle(StringResolver.resolve(""));
                        alertDialog.setMessage(weakContent);
                        alertDialog.setShowCancel(true);
                        alertDialog.setCancelable(true);
                        alertDialog.setNegativeText(StringResolver.resolve(""));
                        alertDialog.setClickListener(new DualButtonDialog.DualClickListener() {
                            @Override
                            public void OnLeftClickListener() {

                            }

                            @Override
                            public void OnRightClickListener() {
                            }
                        });
                        alertDialog.create().show();

                        break;
                    // The PK mask is shown only when pk_mask is 1.
                    case LIVE_PK_SMOKE:
                        PKRanGiftBean smokeBean = gson.fromJson(convertJson, PKRanGiftBean.class);
                        liveRoomViewHelper.setPkMaskVisible(smokeBean.getPk_mask() == 1);
                        break;
                    // Applies the buff with its duration through the room view helper.
                    case LIVE_PK_BUFF:
                        PKRanGiftBean buffBean = gson.fromJson(convertJson, PKRanGiftBean.class);
                        liveRoomViewHelper.applyPkBuff(buffBean.getBuff(), buffBean.getDuration());
                        break;
                    // The same presenter call that the black setting jump makes.
                    case LIVE_VIEW_ERROR:
                        mPresenter.dismissDialog();
                        break;
                    // The dialog opens only for the user named in the message, but every viewer
                    // gets the chat line.
                    case MID_AUTUMN_USER_GET_lIVE_ROOM:
                        MidAutumnUserGetBean midAutumnUserGetBean = gson.fromJson(convertJson, MidAutumnUserGetBean.class);
                        if (UserSessionManager.getInstance(mContext).getUserId2().equals(midAutumnUserGetBean.getUid())) {
                            MidAutumnUserDialog midAutumnUserDialog = new MidAutumnUserDialog(mContext, midAutumnUserGetBean);
                            midAutumnUserDialog.show();
                        }
                        liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        break;
                    // Queues an animation carrying the avatars, nicknames, text and ids from the
                    // message, then adds a chat line.
                    case MID_AUTUMN_ANCHOR_GET:
                        MidAutumnAnchorGetBean midAutumnAnchorGetBean = gson.fromJson(convertJson, MidAutumnAnchorGetBean.class);
                        GiftAnimationParamBean animationParamBean = new GiftAnimationParamBean();
                        animationParamBean.setMsgType(CustomerNotificationMsgType.MID_AUTUMN_ANCHOR_GET.getType());
                        animationParamBean.setAvatar(midAutumnAnchorGetBean.getAvatar());
                        animationParamBean.setUserAvatar(midAutumnAnchorGetBean.getUser_avatar());
                        animationParamBean.setNickname(midAutumnAnchorGetBean.getNickname());
                        animationParamBean.setUser_nickname(midAutumnAnchorGetBean.getUser_nickname());
                        animationParamBean.setText2(midAutumnAnchorGetBean.getText2());
                        animationParamBean.setUid(midAutumnAnchorGetBean.getUid());
                        animationParamBean.setAnchor_id(midAutumnAnchorGetBean.getAnchor_id());
                        animationParamBean.setRecord_id(midAutumnAnchorGetBean.getRecord_id());
                        giftAnimationHelper.enqueue(animationParamBean);
                        liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
                        break;
                    // Shows the festival dialog with targetUserId, the room id and the current
                    // manager flag.
                    case ROOM_COMMON_FESTIVAL_DIALOG:
                        YRCommonFestivalBean yrCommonFestivalBean = gson.fromJson(convertJson, YRCommonFestivalBean.class);
                        liveRoomViewHelper.showFestivalDialog(yrCommonFestivalBean, targetUserId, roomId, isManager);
                        break;
                    // When the single festival dialog is dismissed, the same model is queued
                    // animation_times times. For example, 3 queues it three times, and 0 or a
                    // negative count queues nothing.
                    case ROOM_COMMON_FESTIVAL_SINGLE_DIALOG:
                        YRCommonFestivalBean festivalBean = gson.fromJson(convertJson, YRCommonFestivalBean.class);
                        liveRoomViewHelper.showFestivalDialogWithListener(festivalBean, liveItem.getRecord_id(), roomId, isManager, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                GiftAnimationParamBean model = new GiftAnimationParamBean();
                                model.setsVagUrl(festivalBean.getAnimation());
                                model.setMsgType(CustomerNotificationMsgType.ROOM_COMMON_FESTIVAL_SINGLE_DIALOG.getType());
                                for (int i = 0; i < festivalBean.getAnimation_times(); i++) {
                                    giftAnimationHelper.enqueue(model);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else {
                liveRoomViewHelper.addChatEntity(liveRoomViewHelper.buildChatEntity(chatRoomMessage));
            }
        }
    }

    /**
     * Called by the presenter with the room data. It turns the message gate on, reads the lottery
     * state, binds the helper, then loads the sweet marquee, the banners and the float icons. The
     * manager check runs last because it reads the bound room id.
     */
    @Override
    public void bindLiveItem(LiveItemBean info) {
        liveItem = info;
        liveRoomActive = true;
        // draw_data is dereferenced directly, so every bound room must carry it.
        luckyLotteryActive = info.getDraw_data().getStatus() == 1;
        liveRoomViewHelper.bindLiveRoom(liveItem, true);
        liveRoomViewHelper.updateSweetMarquee(info.getSweet());
        liveRoomViewHelper.loadBanners(liveItem.getAnchor_id());
        liveRoomViewHelper.setupFloatIcons(liveItem.getFloat_icon());
        checkManagerStatus();
    }

    /**
     * Swaps the living page for the end-of-live summary with its stats, close note and donors. The
     * gate is turned off first, so messages that arrive afterwards are dropped.
     */
    @Override
    public void showClosingPage(final CloseRoomInfo closeRoomInfo) {
        liveRoomActive = false;

        trumpetView.hide();
        closingPageLayout.setVisibility(View.VISIBLE);
        livingPageLayout.setVisibility(View.GONE);
        // The nickname view is hidden here, although its text is still set below.
        closingNicknameView.setVisibility(View.GONE);
        closingAnchorInfoLayout.setVisibility(View.VISIBLE);

        // Each number is concatenated with an empty string to turn it into text for the view.
        closingCreditView.setText("" + closeRoomInfo.getCredit());
        closingFansNumView.setText("" + closeRoomInfo.getFans_num());
        closingOnlineNumView.setText("" + closeRoomInfo.getOnline_num());
        closingOnlineDurationView.setText(StringResolver.resolve("") + closeRoomInfo.getDuration());
        closingNicknameView.setText(liveItem.getAnchor_nickname());

        // The close note is shown only when it is non-empty; otherwise the view keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(closeRoomInfo.getCloseInfo())) {
            closingCloseContentView.setVisibility(View.VISIBLE);
            closingCloseContentView.setTextSize(12);
            closingCloseContentView.setText(closeRoomInfo.getCloseInfo());
        }
        ImageLoader.loadImage(mContext, liveItem.getAnchor_avatar(), closingPortraitView);

        // user_donate and its list are dereferenced directly, so the close info must include them.
        allSendUserNumberView.setText(closeRoomInfo.getUser_donate().getNum() + StringResolver.resolve(""));
        closingGiftUserListLayout.setVisibility(View.VISIBLE);
        if (closeRoomInfo.getUser_donate().getList().size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            sendGiftRecyclerView.setVisibility(View.VISIBLE);
            List<UserDonateBean> donateList;
            // Only the first four donors are shown. For example, seven donors give subList(0, 4),
            // a view on the first four, while the more button below still passes all seven.
            if (closeRoomInfo.getUser_donate().getList().size() > 4) {
                donateList = closeRoomInfo.getUser_donate().getList().subList(0, 4);
            } else {
                donateList = closeRoomInfo.getUser_donate().getList();
            }
            BaseQuickAdapter<UserDonateBean, BaseViewHolder> adapter = new DonateUserAdapter(donateList);
            sendGiftRecyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only a tap on the avatar opens the donor's page, looked up by position in
                    // the same capped list the adapter shows.
                    if (view.getId() == R.id.iv_user_avatar)
                        ActivityNavigator.routeToPage(mContext, donateList.get(position).getUid());
                }
            });
            moreUserListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ThankUserListActivity.class);
                    // The full donor list is cast to Serializable for the extra, so the list that
                    // is returned must be serializable.
                    intent.putExtra(StringResolver.resolve(""), (Serializable) (closeRoomInfo.getUser_donate().getList()));
                    mContext.startActivity(intent);
                }
            });
        } else {
            // With no donors, the grid and the more link are hidden and the empty text is shown.
            emptyTextView.setVisibility(View.VISIBLE);
            sendGiftRecyclerView.setVisibility(View.GONE);
            moreUserListView.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the PK arena with 1 as the first extra, where the PK button passes 0, plus the PK id
     * and a new message bean built from part of the incoming bean's fields.
     */
    @Override
    public void showPkArena(PKMessageBean bean) {
        Intent intent = new Intent(mContext, PKArenaActivity.class);
        intent.putExtra(StringResolver.resolve(""), 1);
        intent.putExtra(StringResolver.resolve(""), bean.getPkId());
        PKMessageBean model = new PKMessageBean(bean.getPkId(), bean.getAvatar(), bean.getNickname(),
                bean.getMatch_type(), bean.getSame_level(), bean.getRefuse_switch(),
                bean.getRefuse_fee(), bean.getRefuse_free_times());
        intent.putExtra(StringResolver.resolve(""), model);
        startActivity(intent);
    }

    /**
     * The animation, its duration and the lottery flag are passed to the presenter's showMessage.
     */
    public void sendGiftToUser(String msg, int duration, boolean isLottery) {
        mPresenter.showMessage(msg, duration, isLottery);
    }

    /**
     * Returns false for every payload.
     */
    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> custom) {
        return false;
    }

    /**
     * Returns true for every payload.
     */
    @Override
    public boolean isAllowVoiceCall(HashMap<String, String> custom) {
        return true;
    }


    /**
     * Maps the menu or dialog action code to a jump type and carries it out. Most branches read
     * liveItem, so they need a bound room.
     */
    public void handleJumpAction(int jumpAction, String pageUrl, String redirect) {
        CustomerActJumpType type = CustomerActJumpType.getInstance(jumpAction);
        switch (type) {
            case JUMP_TO_H5:
                // An empty URL does nothing. Otherwise the bound anchor id is added as a query
                // parameter before the page opens with the redirect string.
                if (TextUtils.isEmpty(pageUrl)) {
                    return;
                }
                Uri.Builder builder = Uri.parse(pageUrl).buildUpon();
                builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getAnchor_id());
                Uri uri = builder.build();
                ActivityNavigator.openLiveRoomDialogWithUrl(mContext, uri.toString(), redirect);
                break;
            // The gift panel here is opened with the room's record id, where the gift button uses
            // targetUserId.
            case JUMP_TO_SEND_GIFT:
                liveRoomHelper.openGiftPanel(liveItem.getRecord_id(), true);
                break;
            // Reports a page statistics event before opening the wish panel.
            case JUMP_TO_WISH:
                StatisticsReporter.report(EventCategory.Page, EventName.zb_zbjxy);
                liveRoomHelper.openWishPanel(liveItem.getAnchor_id(), liveItem.getRecord_id());
                break;
            // Same fans club check as the follow button, but it passes true instead of false.
            case JUMP_TO_GUARD:
                FansClubConfig c = AppConfig.getInstance().getConfig().getFansclub_config();
                if (c != null && (c.getOpen_fans() == 1 || c.getOpen_guard() == 1)) {
                    ActivityNavigator.routeWithStringAndFlag(mContext, liveItem.getAnchor_id(), true);
                }
                break;
            // The three game screens each receive the bound room id and the value 3 under their
            // extras.
            case JUMP_TO_GAME_BOX: // 宝箱
                Intent mIntent = new Intent(mContext, GameTreasureBoxActivity.class);
                mIntent.putExtra(StringResolver.resolve(""), liveItem.getRoom_id());
                mIntent.putExtra(StringResolver.resolve(""), 3);
                mContext.startActivity(mIntent);
                break;
            case JUMP_TO_GAME_MAGIC_CARD: // 魔法牌
                Intent giftIntent = new Intent(mContext, GameMagicCardActivity.class);
                giftIntent.putExtra(StringResolver.resolve(""), liveItem.getRoom_id());
                giftIntent.putExtra(StringResolver.resolve(""), 3);
                mContext.startActivity(giftIntent);
                break;
            case JUMP_TO_GAME_TURNTABLE: // 转盘
                Intent mcustomIntent = new Intent(mContext, GameLotteryActivity.class);
                mcustomIntent.putExtra(StringResolver.resolve(""), liveItem.getRoom_id());
                mcustomIntent.putExtra(StringResolver.resolve(""), 3);
                mContext.startActivity(mcustomIntent);
                break;
            // The same presenter call that LIVE_VIEW_ERROR makes.
            case JUMP_TO_BLACK_SETTING:
                mPresenter.dismissDialog();
                break;
            case JUMP_TO_EFFECT_SETTING:// effect setting
                liveRoomHelper.openEffectSetting();
                break;
            case JUMP_TO_LIVE_SETTING:// live setting
                liveRoomHelper.openLiveSetting(true);
                break;
            case JUMP_TO_PET_GET_PRIZE:
            case JUMP_TO_PET_BIG:
                ActivityNavigator.openPetsActivity(mContext, liveItem.getAnchor_id());
                break;
            // Without a running PK that has a non-zero id, only a toast is shown. Otherwise a
            // one-item list opens, and choosing that item asks the presenter for a countdown on
            // the current PK id.
            case JUMP_TO_PK_SETTING:
                if (pkBean == null || pkBean.getPkId() == 0) {
                    toastMessage(StringResolver.resolve(""));
                    break;
                }
                List<String> items = new ArrayList<>();
                items.add(StringResolver.resolve(""));
                ListDialog.ListDialogBuilder builder_ = new ListDialog.ListDialogBuilder(this);
                builder_.setItems(items);
                builder_.setOnItemSelectListener(new ListDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        // The chosen item is matched against its resolved label. pkBean is read
                        // when the item is picked, not when the list opens.
                        if (StringResolver.resolve("").equals(item)) {
                            mPresenter.setCountdown(pkBean.getPkId());
                        }
                    }
                });
                builder_.create().show();
                break;
            // Same fans club check and false flag as the follow button.
            case JUMP_TO_FANS_TEAM:
                FansClubConfig c_ = AppConfig.getInstance().getConfig().getFansclub_config();
                if (c_ != null && (c_.getOpen_fans() == 1 || c_.getOpen_guard() == 1)) {
                    ActivityNavigator.routeWithStringAndFlag(mContext, liveItem.getAnchor_id(), false);
                }
                break;
            // Opens the task popup with 1.
            case JUMP_TO_TASK:
                ActivityNavigator.openTaskPopActivity(mContext, 1);
                break;
            // Routes with code 0.
            case JUMP_TO_BAG_DECORATE:
                ActivityNavigator.routeWithCode(mContext, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false for every payload.
     */
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> custom) {
        return false;
    }
}
