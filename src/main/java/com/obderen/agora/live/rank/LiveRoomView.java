/*
 * Builds and drives the overlay of a live video room: it inflates the room layout into a given
 * parent, wires its buttons, and exposes update methods that the host screen calls as room data,
 * IM messages and player events arrive. Chat lines live in one list shared with ChatAdapter;
 * single lines enter through addChatEntity and batches through addChatMessages. Outgoing text
 * passes through sendChatMessage, an optional remote censor check in sendQiniuCheckedMessage, and
 * sendTextMessage to the NIM chat room. PK visuals and player surfaces are handed to a
 * LiveRoomPkView, and most user actions (cards, gifts, PK requests, links) to a LivePkRequester.
 * The constructor registers with EventBus and release unregisters it; bindLiveRoom must run before
 * anything that reads the bound LiveItemBean, and attachToParent must run before the layout is on
 * screen.
 */
package com.obderen.agora.live.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.AgoraManager;
import com.obderen.agora.LiveRouter;
import com.obderen.agora.R;
import com.obderen.agora.api.AgoraApi;
import com.obderen.agora.api.LiveRoomApi;
import com.obderen.agora.bean.AttentionBean;
import com.obderen.agora.bean.HeadImageBean;
import com.obderen.agora.bean.LiveItemBean;
import com.obderen.agora.bean.LiveLotteryBean;
import com.obderen.agora.bean.LiveRoomBannerBean;
import com.obderen.agora.bean.LiveRoomMsgBean;
import com.obderen.agora.bean.LiveRoomMsgForWindow;
import com.obderen.agora.bean.LiveRoomPetStatusBean;
import com.obderen.agora.bean.LiveRoomSweetCritBean;
import com.obderen.agora.bean.LiveSweetBean;
import com.obderen.agora.bean.LiveTaskBean;
import com.obderen.agora.bean.MidAutumnAnchorGetBean;
import com.obderen.agora.bean.MidAutumnUserGetBean;
import com.obderen.agora.bean.NormalActivityBean;
import com.obderen.agora.bean.PKLevelInfoBean;
import com.obderen.agora.bean.PKMessageBean;
import com.obderen.agora.bean.QIXInfoBean;
import com.obderen.agora.bean.QiNiuMessageBean;
import com.obderen.agora.bean.RoomPKBean;
import com.obderen.agora.bean.RoomPKResultBean;
import com.obderen.agora.bean.RoomPKUpdateBean;
import com.obderen.agora.bean.SendMsgBean;
import com.obderen.agora.bean.TrumpetBean;
import com.obderen.agora.bean.YRChatEntity;
import com.obderen.agora.business.live.liveroom.ChatAdapter;
import com.obderen.agora.business.live.liveroom.HeadAdapter;
import com.obderen.agora.business.live.liveroom.LivePkRequester;
import com.obderen.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.obderen.agora.business.p2p.game.MagicCard.GameMagicCardActivity;
import com.obderen.agora.dialog.InputTextMsgDialog;
import com.obderen.agora.dialog.SweetBreakthroughDialog;
import com.obderen.agora.dialog.liveuserinfo.banner.BannerImageLoader;
import com.obderen.agora.dialog.liveuserinfo.banner.BannerListDialog;
import com.obderen.agora.dialog.liveuserinfo.banner.LiveItemBannerLoader;
import com.obderen.agora.dialog.liveuserinfo.recommend.LeaveRecommendDialog;
import com.obderen.agora.event.ChatRoomATMessageEvent;
import com.obderen.agora.event.RoomFollowChangeEvent;
import com.obderen.agora.live.rank.sweetbreakthrough.SweetBreakthroughAdapter;
import com.obderen.agora.live.rank.sweetbreakthrough.SweetBreakthroughWindow;
import com.obderen.agora.utils.AgoraUtils;
import com.obderen.agora.utils.AppPrefs;
import com.obderen.agora.utils.ScrollSpeedLinearLayoutManger;
import com.obderen.agora.widget.ClearScreenLayout;
import com.obderen.agora.widget.HeartView;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.bean.YRCommonFestivalBean;
import com.ixlavan.base.dialog.FestivalDialog;
import com.ixlavan.base.dialog.PopupDialog;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.network.rx.BaseObserver;
import com.ixlavan.base.network.rx.RxSchedulers;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brisavia.messagecenter.bean.IMUserInfoBean;
import com.brisavia.messagecenter.util.IMMessageUtil;
import com.netease.nim.uikit.dict.CustomerActJumpType;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bravidex.player.controller.VideoPlayerManager;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.SweetBreakthroughInfoEvent;
import com.garvavio.usermanager.model.ATUserInfoBean;
import com.garvavio.usermanager.model.AppInitDataBean;
import com.garvavio.usermanager.model.ChatTagBean;
import com.garvavio.usermanager.model.FansClubConfig;
import com.garvavio.usermanager.model.RankWindowConfigBean;
import com.garvavio.usermanager.model.UserInfo;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.LogUtils;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.HighlightDrawable;
import com.melvodex.uikit.StrokeTextView;
import com.melvodex.uikit.customizemarqueeview.CustomizeMarqueeAdapter;
import com.melvodex.uikit.customizemarqueeview.CustomizeMarqueeView;
import com.melvodex.uikit.dialog.DialogHelper;
import com.melvodex.uikit.dialog.TipDialog;
import com.melvodex.uikit.marqueeview.MarqueeView;
import com.melvodex.uikit.youth.banner.Banner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Not a View itself: it owns rootView and its child views, and turns clicks into calls on the
 * host's OnLiveRoomClickListener or on roomActionHandler.
 */
public class LiveRoomView implements View.OnClickListener {
    private ImageView liveCoverBg;
    private TextView nameView;
    /**
     * Room bound by bindLiveRoom; null until then. Many click handlers and all senders dereference
     * it, so they must not run before the first bind.
     */
    private LiveItemBean liveItem;
    private ImageView top1Avatar;
    private View rootView;
    private ImageView rampageFlag;
    private StrokeTextView levelNumber;
    private LinearLayout bannerDialogLayout;
    private HeartView heartView;
    /**
     * Host callback for the buttons routed to onClick; when it is null those clicks do nothing.
     */
    private OnLiveRoomClickListener liveRoomClickListener;
    /**
     * Created in bindViews with the same player as this class, and receives every PK, surface and
     * buff call.
     */
    private LiveRoomPkView roomPresenter;
    private FrameLayout loveAnchorTouch;
    private MarqueeView titleMarquee1;
    private ImageView roomCover;
    /**
     * Set only when loadBanner gets a non-empty list; the left-swipe handler checks it for null
     * before opening the banner list.
     */
    private List<LiveRoomBannerBean> bannerList;
    private ImageView pkButton;
    private Banner banner;
    /**
     * Five-second auto-dismiss timer for the sweet breakthrough dialog; cancelled and nulled
     * through cancelPopupTimer.
     */
    private CountDownTimer popupTimer;
    /**
     * Set by setAnchorMode and passed as the manager flag to card requests and to the chat tag;
     * independent of isAnchor, which is fixed when the object is built.
     */
    private boolean isAnchorFlag;
    private ImageView topBg;
    private TextView taskTimerText;
    private FestivalDialog festivalDialog;
    private ClearScreenLayout clearScreenLayout;
    private TextView levelWinNumber;
    private LinearLayout marqueeBg3;
    private LivePkRequester roomActionHandler;
    /**
     * Shared by both festival dialog methods, so showing either one cancels the other's countdown.
     */
    private CountDownTimer festivalTimer;
    /**
     * Id of the task last passed to updateTask; stays at its old value when updateTask gets null.
     */
    private int taskId;
    private RelativeLayout selfPkBg;
    private HeadAdapter headAdapter;
    private View rechargeTip;
    private ImageView livePkFrame;
    private RecyclerView chatList;
    private SVGAImageView beautyAnimView;
    private RelativeLayout beautyLayout;
    private RelativeLayout taskInfoLayout;
    private ImageView guardFansButton;
    private ImageView lotteryIcon;
    private CountDownTimer lotteryTimer;
    /**
     * Layer handle from saveLayer in the chat decoration's onDraw, restored in onDrawOver of the
     * same frame.
     */
    private int saveLayerId;
    private LinearLayout marqueeBg2;
    /**
     * Chosen once in bindViews from the user's goddess flags; sendTextMessage compares it to pick
     * the anchor or the user grade and sends it as the role.
     */
    private String userRoleLabel;
    private FrameLayout pkViewContainer;
    private SweetBreakthroughWindow sweetBreakthroughView;
    private CustomizeMarqueeView sweetMarquee;
    private RecyclerView headList;
    private MarqueeView titleMarquee3;
    private RelativeLayout userInfoLayout;
    private TextView funNumText;
    private PopupDialog popupDialog;
    private ImageView levelIcon;
    private Banner activityBanner;
    private RelativeLayout largeVideoContainer;
    private LinearLayout marqueeBg1;
    private ImageView rechargeTipIcon;
    private ImageView levelBg;
    /**
     * Seconds left on the lottery countdown, rewritten on each tick and set to 0 when it finishes.
     */
    private int lotteryCountdown;
    private ImageView liveFrame;
    private FrameLayout sweetBreakthroughContainer;
    private TextView levelText;
    private ImageView newGameIcon;
    /**
     * Stored by updateChatParams and copied into the ChatTagBean of each message sent by
     * sendTextMessage.
     */
    private String chatTagValue;
    private RelativeLayout hideViewLayout;
    private ImageView showAllBannerButton;
    private RelativeLayout guideView;
    private TextView commentButton;
    private LinearLayout levelWinBg;
    private ImageView followSwitch;
    private RelativeLayout rechargeTaskLayout;
    private ImageView taskIcon;
    /**
     * Shared with roomPresenter; startPlayer recreates it only if it is null.
     */
    private VideoPlayerManager player;
    private SurfaceView roomSurface;
    private TextView lotteryTimerText;
    private CountDownTimer taskCountdown;
    private CountDownTimer sweetCountdown;
    private MarqueeView titleMarquee2;
    private ChatAdapter chatAdapter;
    private ImageView anchorPortrait;
    private RelativeLayout lotteryLayout;
    private UserInfo currentUser;
    private RelativeLayout giftGuideLayout;
    private TextView userListNumber;
    /**
     * The same list object is given to ChatAdapter and is mutated in place, then pushed again with
     * setData.
     */
    private ArrayList<YRChatEntity> chatMessages = new ArrayList<>();
    /**
     * Together with isChatBannedFlag and scheduledTimeText, set by setChatState; the comment
     * button and the @-message event send only when both flags are false.
     */
    private boolean isScheduledSend = false;
    private boolean isChatBannedFlag = false;
    private String scheduledTimeText = "";
    /**
     * True while the overlay is scrolled up for the soft keyboard, so addKeyboardListener scrolls
     * only once per opening.
     */
    private boolean isScrolledUp = false;
    /**
     * Seconds left on the task countdown, 0 before any tick and after it finishes.
     */
    private int taskSecondsLeft = 0;
    /**
     * Uid behind the top-1 avatar; 0 means no top user and makes the avatar click do nothing.
     */
    private int top1Uid = 0;
    private String chatTagMedal = "";
    /**
     * Guards sendLove so it fires once per bound room; bindLiveRoom resets it to false.
     */
    private boolean hasLoadedRank = false;
    private YRBaseActivity activity;
    private ViewGroup parentContainer;
    private Context context;
    /**
     * Fixed at construction; decides which listeners and widgets viewers get and anchors do not.
     */
    private boolean isAnchor;
    private AppInitDataBean appInitData;

    /**
     * Fields are set before bindViews because bindViews reads context, isAnchor and appInitData;
     * initListeners runs last because it dereferences views that bindViews finds.
     */
    public LiveRoomView(ViewGroup parent, boolean isAnchor, YRBaseActivity activity) {
        this.activity = activity;
        this.parentContainer = parent;
        this.context = parent.getContext();
        this.isAnchor = isAnchor;
        // Registration lasts until release unregisters it, so release must be called once this
        // view is done.
        EventBus.getDefault().register(this);
        appInitData = AppConfig.getInstance().getAppInitData();
        bindViews();
        initListeners();
    }

    @Override
    public void onClick(View v) {
        OnLiveRoomClickListener listener = this.liveRoomClickListener;
        if (listener != null) {
            listener.onLiveRoomClick(v);
        }
    }

    public interface OnLiveRoomClickListener {
        void onLiveRoomClick(View v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatRoomATMessageEvent(ChatRoomATMessageEvent event) {
        if (!isScheduledSend && !isChatBannedFlag) {
            sendChatMessage(event.getUsername(), event.getUserId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomFollowChangeEvent(RoomFollowChangeEvent event) {
        setFollowState(event.isFollow());
    }

    public void setOnLiveRoomClickListener(OnLiveRoomClickListener listener) {
        this.liveRoomClickListener = listener;
    }

    /**
     * Adds a type 1 line with an empty sender; bindViews and bindLiveRoom call it right after
     * clearing chatMessages, so it starts each chat.
     */
    private void addWelcomeMessage() {
        YRChatEntity entity = new YRChatEntity();
        entity.setSenderName("");
        entity.setContent(StringResolver.resolve(""));
        entity.setType(1);
        addChatEntity(entity);
    }

    /**
     * Cancels the festival countdown and cancels and drops the popup dialog; the festival timers
     * call it when they finish, and release calls it.
     */
    private void cancelPendingTimers() {
        if (festivalTimer != null) {
            festivalTimer.cancel();
            festivalTimer = null;
        }
        if (popupDialog != null) {
            popupDialog.cancel();
            popupDialog = null;
        }
    }

    /**
     * Runs once from the constructor; the click targets are views found in bindViews, so the order
     * of the two calls matters.
     */
    private void initListeners() {
        // PK view clicks are funnelled into this class's onClick, so the host sees them through
        // the same listener.
        roomPresenter.setClickListener(new LiveRoomPkView.PkClickListener() {
            @Override
            public void onPkClick(View v) {
                LiveRoomView.this.onClick(v);
            }
        });

        clearScreenLayout.setOnLeftSlideListener(new ClearScreenLayout.OnLeftSlideListener() {
            @Override
            public void onLeftSlide() {
                // Swiping left opens the banner list by clicking the hidden-banner button, but
                // only once loadBanner has stored a list.
                if (null != bannerList) {
                    showAllBannerButton.performClick();
                }
            }
        });

        // Only viewers get the love touch area; for anchors it keeps whatever behaviour the layout
        // gives it.
        if (!isAnchor) {
            loveAnchorTouch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    heartView.playAnimation(1);
                    // The heart animation plays on every tap while sendLove is called only on the
                    // first tap per bound room.
                    if (!hasLoadedRank) {
                        hasLoadedRank = true;
                        sendLove();
                    }
                }
            });
        }

        // Each rank marquee opens its own H5 page from appInitData through roomActionHandler, with
        // the anchor id appended there.
        titleMarquee1.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                sendAtMessage(appInitData.getOpen_rank_wstar().getH5_url());
            }
        });

        titleMarquee2.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                sendAtMessage(appInitData.getOpen_rank_hour().getH5_url());
            }
        });

        titleMarquee3.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                sendAtMessage(appInitData.getOpen_rank_anchor().getH5_url());
            }
        });

        beautyAnimView.setOnClickListener(this);
        followSwitch.setOnClickListener(this::onClick);
        // These ids have no field of their own and are wired straight to onClick for the host to
        // handle.
        rootView.findViewById(R.id.im_liveroom_luckgame).setOnClickListener(this);
        rootView.findViewById(R.id.im_liveroom_guard_fans).setOnClickListener(this);
        rootView.findViewById(R.id.im_liveroom_sendgift).setOnClickListener(this);
        rootView.findViewById(R.id.im_liveroom_more_button).setOnClickListener(this);
        rootView.findViewById(R.id.im_liveroom_pk).setOnClickListener(this);
        rootView.findViewById(R.id.civ_portrait).setOnClickListener(this);
        rootView.findViewById(R.id.iv_hang_up).setOnClickListener(this);
        rootView.findViewById(R.id.rl_task_info).setOnClickListener(this);
        rootView.findViewById(R.id.rl_recharge_task).setOnClickListener(this);
        rootView.findViewById(R.id.iv_show_all_banner_dialog).setOnClickListener(this);
        rootView.findViewById(R.id.rl_self_pk_bg).setOnClickListener(this);

        guideView.setOnClickListener(this::onClick);
        giftGuideLayout.setOnClickListener(this::onClick);

        lotteryLayout.setOnClickListener(this);

        // Three cases: banned shows a toast and stops; scheduled with a time text compares that
        // time to now; neither flag set sends at once.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ban check comes first, so a banned user never reaches the scheduled branch.
                if (isChatBannedFlag) {

                    ToastUtils.showToast(context, StringResolver.resolve(""));

                    return;

                }

                if (isScheduledSend && !TextUtils.isEmpty(scheduledTimeText)) {

                    // The parse pattern comes from StringResolver, so scheduledTimeText must be
                    // written in that same pattern.
                    SimpleDateFormat format = new SimpleDateFormat(StringResolver.resolve(""));

                    try {

                        // The ban is over once its end time has passed
                        if (format.parse(scheduledTimeText).before(new Date())) {

                            sendChatMessage("", "");

                        } else {

                            ToastUtils.showToast(context, StringResolver.resolve("") + scheduledTimeText);

                        }
                    } catch (ParseException e) {

                        // A time that fails to parse gets the same waiting toast as a time still
                        // in the future.
                        e.printStackTrace();

                        ToastUtils.showToast(context, StringResolver.resolve("") + scheduledTimeText);

                    }
                }

                // Reached after the scheduled branch too; with isScheduledSend true and an empty
                // time text, a tap does nothing.
                if (!isScheduledSend && !isChatBannedFlag) {

                    sendChatMessage("", "");

                }

            }

        });

        userListNumber.setOnClickListener(this::onClick);
    }

    /**
     * Finds every view, applies the config-driven visibility, sets up the chat and viewer lists
     * and picks the role label; called only from the constructor.
     */
    private void bindViews() {
        // The session user is read once here; later changes to it are not seen by this view.
        currentUser = UserSessionManager.getInstance(context).getUserInfo();

        // attachToRoot is false, so the layout is not in the parent until attachToParent adds it.
        rootView = LayoutInflater.from(context).inflate(R.layout.agora_activity_liveroom_livingpage, parentContainer, false);
        largeVideoContainer = rootView.findViewById(R.id.rl_large_video);
        pkViewContainer = rootView.findViewById(R.id.fl_agora_pk_view);
        player = new VideoPlayerManager(context);
        // The presenter gets the same VideoPlayerManager, so PK playback and the main stream share
        // one player.
        roomPresenter = new LiveRoomPkView(pkViewContainer, isAnchor, activity, player);

        guardFansButton = rootView.findViewById(R.id.im_liveroom_guard_fans);

        // The guard-fans button shows only when pet config exists and open_pet is 1; a null config
        // hides it.
        if (appInitData.getPetConfig() != null && appInitData.getPetConfig().getOpen_pet() == 1) {
            guardFansButton.setVisibility(View.VISIBLE);
        } else {
            guardFansButton.setVisibility(View.GONE);
        }
        roomPresenter.initView();
        clearScreenLayout = rootView.findViewById(R.id.clear_layout);
        hideViewLayout = rootView.findViewById(R.id.rl_need_hide_view);
        showAllBannerButton = rootView.findViewById(R.id.iv_show_all_banner_dialog);
        // Registers the overlay so ClearScreenLayout can clear it as one view.
        clearScreenLayout.addClearView(hideViewLayout);
        heartView = rootView.findViewById(R.id.hv_room_love);
        anchorPortrait = rootView.findViewById(R.id.civ_portrait);
        followSwitch = rootView.findViewById(R.id.iv_switch_follow);
        top1Avatar = rootView.findViewById(R.id.iv_top1);
        followSwitch.setOnClickListener(this::onClick);
        // Anchors start with the follow switch selected, since bindLiveRoom sets it only for
        // viewers.
        if (isAnchor) {
            followSwitch.setSelected(true);
        }
        nameView = rootView.findViewById(R.id.tv_name);
        funNumText = rootView.findViewById(R.id.tv_fun_num);
        userInfoLayout = rootView.findViewById(R.id.rl_user_info);
        userInfoLayout.setOnClickListener(this);
        userListNumber = rootView.findViewById(R.id.tv_user_list_number);
        roomCover = rootView.findViewById(R.id.im_room_live_cover);
        commentButton = rootView.findViewById(R.id.tv_comment_button);
        beautyAnimView = rootView.findViewById(R.id.im_liveroom_beauty);
        beautyLayout = rootView.findViewById(R.id.rl_liveroom_beauty);
        pkButton = rootView.findViewById(R.id.im_liveroom_pk);
        taskTimerText = rootView.findViewById(R.id.tv_room_task_timer);
        taskInfoLayout = rootView.findViewById(R.id.rl_task_info);
        rechargeTip = rootView.findViewById(R.id.recharge_tip);
        rechargeTaskLayout = rootView.findViewById(R.id.rl_recharge_task);
        rechargeTipIcon = rootView.findViewById(R.id.iv_live_room_recharge_tip);

        taskIcon = rootView.findViewById(R.id.iv_zb_ic_task);
        banner = rootView.findViewById(R.id.banner);
        bannerDialogLayout = rootView.findViewById(R.id.ll_show_banner_dialog);
        topBg = rootView.findViewById(R.id.iv_top_bg);
        titleMarquee1 = rootView.findViewById(R.id.mq_title_1);
        titleMarquee2 = rootView.findViewById(R.id.mq_title_2);
        titleMarquee3 = rootView.findViewById(R.id.mq_title_3);
        marqueeBg1 = rootView.findViewById(R.id.ll_marquee_bg1);
        marqueeBg2 = rootView.findViewById(R.id.ll_marquee_bg2);
        marqueeBg3 = rootView.findViewById(R.id.ll_marquee_bg3);
        liveCoverBg = rootView.findViewById(R.id.iv_live_cover_bg);
        lotteryTimerText = rootView.findViewById(R.id.tv_room_lottery_timer);
        lotteryLayout = rootView.findViewById(R.id.rl_lottery_info);
        lotteryIcon = rootView.findViewById(R.id.iv_zb_ic_lottery);
        rampageFlag = rootView.findViewById(R.id.iv_live_room_rampage_flag);
        loveAnchorTouch = rootView.findViewById(R.id.fl_love_anchor_touch);

        levelText = rootView.findViewById(R.id.tv_level_text);
        levelIcon = rootView.findViewById(R.id.st_level_icon);
        levelNumber = rootView.findViewById(R.id.st_level_number);
        levelBg = rootView.findViewById(R.id.iv_level_bg);
        selfPkBg = rootView.findViewById(R.id.rl_self_pk_bg);

        levelWinBg = rootView.findViewById(R.id.ll_level_more_win_bg);
        levelWinNumber = rootView.findViewById(R.id.tv_level_win_number);
        newGameIcon = rootView.findViewById(R.id.v_new_game_icon);
        liveFrame = rootView.findViewById(R.id.iv_live_frame);
        livePkFrame = rootView.findViewById(R.id.iv_live_pk_frame);
        giftGuideLayout = rootView.findViewById(R.id.rl_gift_guide);
        guideView = rootView.findViewById(R.id.rl_guide_view);
        activityBanner = rootView.findViewById(R.id.banner_activity);
        sweetMarquee = rootView.findViewById(R.id.cmv_sweetBreakthrough);
        sweetBreakthroughContainer = rootView.findViewById(R.id.fl_sweet_breakthrough);

        // Runs here because it needs the marquee views found just above.
        initRankMarquees();

        int openFriendsTask = appInitData.getOpenFriendsTask();
        boolean friendsTaskGoddess = currentUser.isGoddess() && !currentUser.isLiveGoddess();
        // Users who are goddesses but not live goddesses lose the task entry when the friends task
        // is on, whatever the other task flags say.
        if (friendsTaskGoddess && openFriendsTask == 1) {
            taskInfoLayout.setVisibility(View.GONE);
        } else {
            int openLiveTask = appInitData.getOpenLiveTask();
            int openAnchorTask = appInitData.getOpen_anchor_task();
            // && binds tighter than ||, so openLiveTask == 1 alone shows the task entry; the
            // anchor task flag counts only for live goddesses.
            boolean showTask = UserSessionManager.getInstance(activity).getUserInfo().isLiveGoddess() &&
                    openAnchorTask == 1 || openLiveTask == 1;
            if (showTask) {
                taskInfoLayout.setVisibility(View.VISIBLE);
            } else {
                taskInfoLayout.setVisibility(View.GONE);
            }
        }
        roomActionHandler = new LivePkRequester(activity);

        // Recharge entry visibility is set only for viewers; for anchors it keeps the layout
        // default.
        if (!isAnchor) {
            boolean rechargeFlag0 = appInitData.getOpen_live_recharge() == 1;
            boolean rechargeFlag1 = appInitData.getRecharge_package_discount() == 1;
            if (rechargeFlag0 || rechargeFlag1) {
                rechargeTaskLayout.setVisibility(View.VISIBLE);
            } else {
                rechargeTaskLayout.setVisibility(View.GONE);
            }
        }

        headList = rootView.findViewById(R.id.rv_head_List);
        chatList = rootView.findViewById(R.id.rv_chat_List);
        ViewGroup.LayoutParams btnParams = chatList.getLayoutParams();
        // The chat list is sized from the screen, not the layout: on a 1080 x 2340 screen it
        // becomes 756 wide and 702 high.
        btnParams.width = (int) ((DeviceUtils.getScreenWidth(context)) * 0.7);
        btnParams.height = (int) ((DeviceUtils.getScreenHeight(context)) * 0.3);
        chatList.setLayoutParams(btnParams);
        // Paint, xfermode and gradient are made once and captured by the decoration, so no objects
        // are allocated per frame.
        Paint paint = new Paint();
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setXfermode(porterDuffXfermode);
        // Vertical gradient from transparent at y 0 to opaque black at y 100; CLAMP keeps it
        // opaque below that.
        LinearGradient shader = new LinearGradient(0, 0, 0, 100, new int[]{0, 0xFF000000}, null, Shader.TileMode.CLAMP);

        // Fades out the top edge of the chat list
        chatList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Saving a layer before the rows are drawn lets the mask in onDrawOver affect only
                // the list's own pixels.
                saveLayerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // DST_IN keeps the rows' pixels scaled by the gradient alpha, so rows fade out
                // towards the top; the 200-pixel rect ends in the clamped opaque part, so rows
                // past y 100 are left as they were.
                paint.setXfermode(porterDuffXfermode);
                paint.setShader(shader);
                c.drawRect(0, 0, parent.getRight(), 200, paint);
                //清除xfermode,保证别的地方不产生影响
                paint.setXfermode(null);
                // Restoring to the saved id composites the masked layer back; if onDraw had not
                // run first, saveLayerId would be stale.
                c.restoreToCount(saveLayerId);
            }

        });

        chatAdapter = new ChatAdapter(chatMessages, context, isAnchor);
        LinearLayoutManager linearLayoutManager = new ScrollSpeedLinearLayoutManger(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(linearLayoutManager);
        chatList.setAdapter(chatAdapter);
        // Scrolls the overlay up when the keyboard opens so the chat list stays visible above it.
        addKeyboardListener(hideViewLayout, chatList);

        chatAdapter.setOnItemClickListener(new ChatAdapter.OnItemClickListener() {
            @Override
            public void onPkRequest() {
                // liveItem is read at click time, so these handlers use whatever room is bound
                // when the row is tapped.
                roomActionHandler.requestPk(liveItem.getAnchor_id(), liveItem.getRecord_id());
            }

            @Override
            public void onAvatarClick() {
                LiveRouter.openFansClub(context, liveItem.getAnchor_id(), false);
            }

            @Override
            public void onCardClick(YRChatEntity entity) {
                roomActionHandler.sendCard(entity.getAccountId(), liveItem.getRecord_id(), liveItem.getRoom_id(), isAnchorFlag, true);
            }

            @Override
            public void onGameBoxClick() {
                Intent intent1 = new Intent(context, GameTreasureBoxActivity.class);
                intent1.putExtra(StringResolver.resolve(""), liveItem.getRoom_id());
                intent1.putExtra(StringResolver.resolve(""), 3);
                context.startActivity(intent1);
            }

            @Override
            public void onRecordClick(String recordId) {
                // Another non-empty record id opens that room; an empty id or the current room's
                // id opens the pet page of the current anchor.
                if (!TextUtils.isEmpty(recordId) && !liveItem.getRecord_id().equals(recordId)) {
                    LiveRouter.openLiveRoom(context, recordId);
                } else {
                    LiveRouter.openPet(context, liveItem.getAnchor_id());
                }
            }

            @Override
            public void onSendCardClick(String id) {
                roomActionHandler.sendCard(id, liveItem.getRecord_id(), liveItem.getRoom_id(), isAnchorFlag, true);
            }

            @Override
            public void onLinkClick() {
                // Appends the room id to the turntable URL, whereas the JUMP_TO_GAME_TURNTABLE
                // cases below append the anchor id.
                Uri.Builder builder = Uri.parse(AppConfig.getInstance().getTurntableUrl()).buildUpon();
                builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getRoom_id());
                Uri uri = builder.build();
                LiveRouter.openGameWeb(context, uri.toString());
            }

            @Override
            public void onJumpAction(int jumpType, String url, String scale, String recordId) {
                // Maps the row's numeric jump type to an enum and branches on it; types with no
                // case are ignored.
                CustomerActJumpType jumpTypeMessageType = CustomerActJumpType.getInstance(jumpType);

                switch (jumpTypeMessageType) {
                    case JUMP_TO_H5: {
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Uri.Builder builder = Uri.parse(url).buildUpon();
                        builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getAnchor_id());
                        Uri uri = builder.build();
                        LiveRouter.openH5(context, uri.toString(), scale);
                        break;
                    }
                    case JUMP_TO_GUARD: {
                        // Fans club opens only when its config exists and either fans or guard is
                        // switched on.
                        FansClubConfig fansclubConfig = appInitData.getFansclub_config();
                        if (fansclubConfig != null
                                && (fansclubConfig.getOpen_fans() == 1 || fansclubConfig.getOpen_guard() == 1)) {
                            LiveRouter.openFansClub(context, liveItem.getAnchor_id(), true);
                        }
                        break;
                    }
                    case JUMP_TO_SWEET_BREAK:
                    case JUMP_TO_PET_GET_PRIZE:
                    case JUMP_TO_WISH:
                        // Asks for confirmation whenever a record id is given and differs from the
                        // resolved value; the room switch happens only if that id is not the
                        // current room.
                        if (!TextUtils.isEmpty(recordId) && !recordId.equals(StringResolver.resolve(""))) {
                            String msg = StringResolver.resolve("");
                            DialogHelper.AlertDialogBuilder alertDialogBuilder = new DialogHelper.AlertDialogBuilder(context);
                            alertDialogBuilder.setTitle(StringResolver.resolve(""));
                            alertDialogBuilder.setMessage(msg);
                            alertDialogBuilder.setCancelable(true);
                            alertDialogBuilder.setLeftText(StringResolver.resolve(""));
                            alertDialogBuilder.setRightText(StringResolver.resolve(""));
                            alertDialogBuilder.setListener(new DialogHelper.ButtonListener() {
                                @Override
                                public void OnRightClickListener() {
                                    if (!liveItem.getRecord_id().equals(recordId)) {
                                        LiveRouter.routeToRoom(context, recordId);
                                    }
                                }

                                @Override
                                public void OnLeftClickListener() {
                                }
                            });
                            alertDialogBuilder.create().show();
                        }
                        break;
                    case JUMP_TO_PET_BIG:
                        LiveRouter.openPet(context, liveItem.getAnchor_id());
                        break;
                    case JUMP_TO_SEND_GIFT:
                        // The trailing true is passed straight to roomActionHandler along with the
                        // current record id.
                        roomActionHandler.sendGiftRequest(liveItem.getRecord_id(), true);
                        break;
                    case JUMP_TO_GAME_BOX: {
                        Intent intent1 = new Intent(context, GameTreasureBoxActivity.class);
                        intent1.putExtra(StringResolver.resolve(""), liveItem.getRoom_id());
                        intent1.putExtra(StringResolver.resolve(""), 3);
                        context.startActivity(intent1);
                        break;
                    }
                    case JUMP_TO_GAME_TURNTABLE: {
                        Uri.Builder builder = Uri.parse(AppConfig.getInstance().getTurntableUrl()).buildUpon();
                        builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getAnchor_id());
                        Uri uri = builder.build();
                        LiveRouter.openH5(context, uri.toString(), scale);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onUrlClick(String url) {
                LiveRouter.routeToRoom(context, url);
            }

            @Override
            public void onJumpActionWithToast(int jumpType, String url, String scale, String recordId) {
                // Same as onJumpAction except that anchors are refused with a toast for the sweet,
                // pet and wish jumps, a jump to the current room shows a toast instead of a
                // dialog, the turntable gets a resolved scale, and magic card is handled.
                CustomerActJumpType jumpTypeMessageType = CustomerActJumpType.getInstance(jumpType);

                switch (jumpTypeMessageType) {
                    case JUMP_TO_H5: {
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Uri.Builder builder = Uri.parse(url).buildUpon();
                        builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getAnchor_id());
                        Uri uri = builder.build();
                        LiveRouter.openH5(context, uri.toString(), scale);
                        break;
                    }
                    case JUMP_TO_GUARD: {
                        FansClubConfig fansclubConfig = appInitData.getFansclub_config();
                        if (fansclubConfig != null
                                && (fansclubConfig.getOpen_fans() == 1 || fansclubConfig.getOpen_guard() == 1)) {
                            LiveRouter.openFansClub(context, liveItem.getAnchor_id(), true);
                        }
                        break;
                    }
                    case JUMP_TO_SWEET_BREAK:
                    case JUMP_TO_PET_GET_PRIZE:
                    case JUMP_TO_WISH:
                        // Anchors get a toast and no navigation for these jump types.
                        if (isAnchor) {
                            activity.toastMessage(StringResolver.resolve(""));
                            return;
                        }
                        // Dialog only for a different room; for the current room the loop falls
                        // through to the toast after the if.
                        if (!TextUtils.isEmpty(recordId) && !recordId.equals(StringResolver.resolve(""))) {
                            if (!liveItem.getRecord_id().equals(recordId)) {
                                String msg = StringResolver.resolve("");
                                DialogHelper.AlertDialogBuilder alertDialogBuilder = new DialogHelper.AlertDialogBuilder(context);
                                alertDialogBuilder.setTitle(StringResolver.resolve(""));
                                alertDialogBuilder.setMessage(msg);
                                alertDialogBuilder.setCancelable(true);
                                alertDialogBuilder.setLeftText(StringResolver.resolve(""));
                                alertDialogBuilder.setRightText(StringResolver.resolve(""));
                                alertDialogBuilder.setListener(new DialogHelper.ButtonListener() {
                                    @Override
                                    public void OnRightClickListener() {
                                        LiveRouter.routeToRoom(context, recordId);
                                    }

                                    @Override
                                    public void OnLeftClickListener() {
                                    }
                                });
                                alertDialogBuilder.create().show();
                                // This break skips the toast below, which is meant only for the
                                // current-room case.
                                break;
                            }
                            activity.toastMessage(StringResolver.resolve(""));
                        }
                        break;
                    case JUMP_TO_PET_BIG:
                        LiveRouter.openPet(context, liveItem.getAnchor_id());
                        break;
                    case JUMP_TO_SEND_GIFT:
                        roomActionHandler.sendGiftRequest(liveItem.getRecord_id(), true);
                        break;
                    case JUMP_TO_GAME_BOX: {
                        Intent intent1 = new Intent(context, GameTreasureBoxActivity.class);
                        intent1.putExtra(StringResolver.resolve(""), liveItem.getRoom_id());
                        intent1.putExtra(StringResolver.resolve(""), 3);
                        context.startActivity(intent1);
                        break;
                    }
                    case JUMP_TO_GAME_TURNTABLE: {
                        Uri.Builder builder = Uri.parse(AppConfig.getInstance().getTurntableUrl()).buildUpon();
                        builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getAnchor_id());
                        Uri uri = builder.build();
                        LiveRouter.openH5(context, uri.toString(), StringResolver.resolve(""));
                        break;
                    }
                    case JUMP_TO_GAME_MAGIC_CARD: {
                        Intent intent2 = new Intent(context, GameMagicCardActivity.class);
                        intent2.putExtra(StringResolver.resolve(""), liveItem.getRoom_id());
                        intent2.putExtra(StringResolver.resolve(""), 3);
                        context.startActivity(intent2);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onViewClick(View view) {
                LiveRoomView.this.onClick(view);
            }

        });

        // Clears before the welcome line so the chat starts with exactly one entry.
        chatMessages.clear();
        addWelcomeMessage();
        headAdapter = new HeadAdapter(context);
        LinearLayoutManager scrollLinear = new LinearLayoutManager(context);
        scrollLinear.setOrientation(LinearLayoutManager.HORIZONTAL);
        headList.setLayoutManager(scrollLinear);
        headList.setAdapter(headAdapter);
        // Keeps the parent from stealing horizontal swipes on the viewer list
        headList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_UP gives interception back to the parent; returning false lets the list
                // still handle the touch itself.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        hideViewLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        hideViewLayout.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        // A tap on a child view of a viewer avatar opens that viewer's card; a null item is
        // ignored.
        headAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HeadImageBean item = headAdapter.getItem(position);
                if (item != null) {
                    roomActionHandler.sendCard(item.getUid(), liveItem.getRecord_id(), liveItem.getRoom_id(), isAnchorFlag, true);
                }
            }
        });
        // A live goddess takes the first label even if also a goddess; everyone else falls to the
        // last.
        if (currentUser.isLiveGoddess()) {
            userRoleLabel = StringResolver.resolve("");
        } else if (currentUser.isGoddess()) {
            userRoleLabel = StringResolver.resolve("");
        } else {
            userRoleLabel = StringResolver.resolve("");
        }
    }

    /**
     * Idempotent: cancels and drops the sweet countdown if present.
     */
    private void cancelSweetTimer() {
        if (sweetCountdown != null) {
            sweetCountdown.cancel();
            sweetCountdown = null;
        }
    }

    /**
     * Idempotent: cancels and drops the popup timer if present.
     */
    private void cancelPopupTimer() {
        if (popupTimer != null) {
            popupTimer.cancel();
            popupTimer = null;
        }
    }

    public void resetPk() {
        roomPresenter.resetPk();
    }

    /**
     * Adds the overlay at most once; a second call, or a null parent, changes nothing.
     */
    public void attachToParent() {
        if (null != parentContainer && -1 == parentContainer.indexOfChild(rootView)) {
            parentContainer.addView(rootView);
        }
    }

    /**
     * Used by the host to read the task timer; 0 when no countdown has ticked yet or it has
     * finished.
     */
    public int getTaskSecondsLeft() {
        return taskSecondsLeft;
    }

    public void setPkMaskVisible(boolean visible) {
        roomPresenter.setSmokeVisible(visible);
    }

    /**
     * Returns to the single-stream look: clears PK state and rival, removes the video views, shows
     * the default background and the PK frame.
     */
    public void resetPkView() {
        roomPresenter.resetPk();
        roomPresenter.clearRival();
        largeVideoContainer.removeAllViews();
        ImageLoader.loadResourceImage(context, R.mipmap.agora_liveroom_pk_bg, liveCoverBg);
        setLiveFrameVisible(false);
    }

    public void showCensorDialog() {
        // The dialog shows only when AppPrefs.consumeRetryFlag returns true, so repeated filtered
        // words do not each show it.
        if (AppPrefs.consumeRetryFlag(context)) {
            TipDialog.Builder builder = new TipDialog.Builder(context);
            builder.setTitle(StringResolver.resolve(""));
            builder.setMessage(StringResolver.resolve(""));
            builder.setButtonText(StringResolver.resolve(""));
            builder.setGravity(17);
            builder.setCancelable(false);
            builder.setTextSize(15);
            builder.setLineSpacing(2);
            builder.create().show();
        }
    }

    /**
     * Fire-and-forget request; both outcomes are ignored, and the observer is tied to the
     * activity's composite disposable.
     */
    public void sendLove() {
        Observable observable = AgoraApi.sendLove().compose(RxSchedulers.applySchedulers());
        BaseObserver observer = new BaseObserver<Void>(null, activity.getCompositeDisposable()) {
            @Override
            public void handleException(Throwable error, String code, String msg) {
            }

            @Override
            public void handleResult(Void result) {
            }
        };
        observable.subscribe(observer);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) observer;
    }

    public void resumePlayer() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Must be the last call on this object: it unregisters from EventBus, destroys the player and
     * stops timers and the sweet window before releasing the presenter.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.destroy();
        }
        if (taskCountdown != null) {
            taskCountdown.cancel();
        }
        cancelPopupTimer();
        cancelSweetTimer();
        cancelPendingTimers();
        if (sweetBreakthroughView != null) {
            sweetBreakthroughView.stop();
        }
        roomPresenter.release();
    }

    public void setRechargeTipVisible(boolean visible) {
        if (visible) {
            rechargeTip.setVisibility(View.VISIBLE);
        } else {
            rechargeTip.setVisibility(View.GONE);
        }
    }

    public void setBeautyVisible(boolean visible) {
        if (visible) {
            beautyLayout.setVisibility(View.VISIBLE);
        } else {
            beautyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the dim overlay at once, then sets its background in a post so the gift button has
     * been laid out and has a size and position.
     */
    public void showGiftGuide() {
        guideView.setVisibility(View.VISIBLE);
        guideView.post(new Runnable() {
            @Override
            public void run() {
                // The hole is centred on the gift button: a 120 x 120 button at window position
                // (900, 2000) gives centre (960, 2060).
                int halfHeight = giftGuideLayout.getHeight() / 2;
                int halfWidth = giftGuideLayout.getWidth() / 2;
                int[] location = new int[2];
                giftGuideLayout.getLocationInWindow(location);
                // Dim the screen except for a circle around the gift button
                guideView.setBackground(new HighlightDrawable(new ColorDrawable(0xB2000000),
                        location[0] + halfWidth, location[1] + halfHeight, 70));
            }
        });
    }

    /**
     * Needs a bound liveItem for its URL; surfaces left by PK are cleared before the stream is
     * played into the large container.
     */
    public void startPlayer() {
        roomPresenter.clearSurfaces();
        if (player == null) {
            player = new VideoPlayerManager(context);
        }
        player.setRenderMode(0);
        player.playInto(largeVideoContainer, liveItem.getUrl());
        setLiveFrameVisible(true);
    }

    /**
     * Each of the three rank marquees starts with one resolved line if its config exists and
     * open_rank is 1; otherwise its background row is hidden.
     */
    public void initRankMarquees() {
        if (appInitData.getOpen_rank_wstar() != null && appInitData.getOpen_rank_wstar().getOpen_rank() == 1) {
            List<String> list = new ArrayList<>();
            list.add(StringResolver.resolve(""));
            titleMarquee1.startWithList(list);
        } else {
            marqueeBg1.setVisibility(View.GONE);
        }
        if (appInitData.getOpen_rank_hour() != null && appInitData.getOpen_rank_hour().getOpen_rank() == 1) {
            List<String> list = new ArrayList<>();
            list.add(StringResolver.resolve(""));
            titleMarquee2.startWithList(list);
        } else {
            marqueeBg2.setVisibility(View.GONE);
        }
        if (appInitData.getOpen_rank_anchor() != null && appInitData.getOpen_rank_anchor().getOpen_rank() == 1) {
            List<String> list = new ArrayList<>();
            list.add(StringResolver.resolve(""));
            titleMarquee3.startWithList(list);
        } else {
            marqueeBg3.setVisibility(View.GONE);
        }
    }

    public void setPlayerMuted(boolean muted) {
        roomPresenter.setRightVideo(muted);
    }

    /**
     * Pauses the sweet window and stops its countdown, so it does not fire hideSweetBreakthrough
     * again later.
     */
    public void hideSweetBreakthrough() {
        if (sweetBreakthroughView != null) {
            sweetBreakthroughView.pause();
        }
        cancelSweetTimer();
    }

    /**
     * Pauses both playback and the sweet window animation; resumePlayer resumes only the player.
     */
    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
        if (sweetBreakthroughView != null) {
            sweetBreakthroughView.pause();
        }
    }

    /**
     * Shows a static cover while no video is attached: frames are cleared, the overlay goes fully
     * transparent and all video views are removed. bindLiveRoom later hides the cover and fades
     * the overlay back in.
     */
    public void setRoomCover(String coverUrl) {

        roomCover.setVisibility(View.VISIBLE);
        ImageLoader.loadImageWithPlaceholder(this.context, coverUrl, roomCover, R.mipmap.agora_liveroom_pk_bg);
        ImageLoader.loadImageWithPlaceholder(this.context, coverUrl, liveCoverBg, R.mipmap.agora_liveroom_pk_bg);
        liveFrame.setBackground(null);
        livePkFrame.setImageDrawable(null);
        hideViewLayout.setAlpha(0f);
        largeVideoContainer.removeAllViews();

        roomPresenter.clearSurfaces();

    }

    public void clearPkState() {
        roomPresenter.clearPkState();
    }

    /**
     * Adds a follow prompt for the bound anchor, type 24; the current follow_status goes into the
     * AttentionBean.
     */
    public void addFollowMessage() {
        YRChatEntity entity = new YRChatEntity();
        entity.setType(24);
        AttentionBean attentionBean = new AttentionBean(liveItem.getAnchor_id(), liveItem.getAnchor_nickname(), liveItem.getAnchor_avatar(), liveItem.getFollow_status() == 1);
        entity.setAttentionBean(attentionBean);
        addChatEntity(entity);
    }

    /**
     * Partial update: each field changes only when the message carries it, so missing values keep
     * what is shown.
     */
    public void updateRoomInfo(LiveRoomMsgBean info) {

        if (!TextUtils.isEmpty(info.getWeek_balance())) {

            funNumText.setText(info.getWeek_balance());
        }

        if (!TextUtils.isEmpty(info.getOnline_num())) {

            userListNumber.setText(info.getOnline_num());

        }

        if (info.getHead_list() != null) {

            headAdapter.setNewData(info.getHead_list());

        }
        if (info.getTop1() != null) {
            setTop1Avatar(info.getTop1().getAvatar(), info.getTop1().getUid(), info.getTop1().getIs_anchor());

        }

    }

    /**
     * Exactly one of the two frames is visible: the room frame for a single stream, the PK frame
     * otherwise.
     */
    public void setLiveFrameVisible(boolean visible) {
        if (visible) {
            livePkFrame.setVisibility(View.GONE);
            liveFrame.setVisibility(View.VISIBLE);
        } else {
            livePkFrame.setVisibility(View.VISIBLE);
            liveFrame.setVisibility(View.GONE);
        }
    }

    public void hideGiftGuide() {
        guideView.setVisibility(View.GONE);
    }

    public void stopPlayer() {
        roomPresenter.stopPlayer();
    }

    private void sendAtMessage(String h5Url) {
        roomActionHandler.openUrl(h5Url, liveItem.getAnchor_id());
    }

    /**
     * Deletes every type 24 follow prompt with the iterator, which avoids a
     * ConcurrentModificationException, then pushes the list to the adapter.
     */
    public void removeFollowMessages() {
        Iterator<YRChatEntity> iterator = chatMessages.iterator();
        while (iterator.hasNext()) {
            YRChatEntity yrChatEntity = iterator.next();
            if (yrChatEntity.getType() == 24) {
                iterator.remove();
            }
        }
        chatAdapter.setData(chatMessages);
    }

    /**
     * Binds a room to the whole overlay: header, counters, viewers, lottery, follow state,
     * recharge tip, PK level and buff, and frames; must run before clicks or sends that read
     * liveItem.
     */
    public void bindLiveRoom(LiveItemBean item, boolean som) {

        // Lets sendLove fire again once for the new room.
        hasLoadedRank = false;

        liveItem = item;
        roomPresenter.bindLiveItem(liveItem);
        ImageLoader.loadImage(this.context, item.getAnchor_avatar(), this.anchorPortrait);
        nameView.setText(item.getAnchor_nickname());
        funNumText.setText(item.getWeek_balance());
        userListNumber.setText("" + item.getOnline_num());
        headAdapter.setNewData(item.getHead_list());
        if (item.getIs_rampage() == 1) {
            rampageFlag.setVisibility(View.VISIBLE);
        } else {
            rampageFlag.setVisibility(View.GONE);
        }

        pkButton.setVisibility(item.getPk_enable() == 1 ? View.VISIBLE : View.GONE);

        if (item.getDraw_data() != null) {

            updateLottery(item.getDraw_data());

        }

        // Viewers get a fresh chat and the follow switch from the room; anchors keep their chat
        // across binds.
        if (!isAnchor) {

            chatMessages.clear();
            addWelcomeMessage();

            if (item.getFollow_status() == 1) {

                followSwitch.setSelected(true);

            } else {
                followSwitch.setSelected(false);

            }
        }

        if (!isAnchor) {
            // Users who have not recharged see the beauty entry with its SVGA animation and the
            // bouncing recharge icon; others have the entry hidden.
            if (!currentUser.getIsRecharge()) {
                beautyLayout.setVisibility(View.VISIBLE);
                new SVGAParser(context).decodeFromAssets(
                        StringResolver.resolve(""),
                        new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                // The parse completes asynchronously, so the view is checked
                                // before use; stepToFrame with true starts playback from frame 0.
                                if (beautyAnimView != null) {
                                    beautyAnimView.setVideoItem(videoItem);
                                    beautyAnimView.stepToFrame(0, true);
                                }
                            }

                            @Override
                            public void onError() {}
                        });
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.agora_animation_top_and_botton);
                rechargeTipIcon.startAnimation(animation);
            } else {
                beautyLayout.setVisibility(View.GONE);
            }
        }

        // The new-game icon needs both the flag set to 1 and a non-empty icon URL.
        if (1 == item.getIs_new_game() && !TextUtils.isEmpty(item.getNew_game_icon())) {

            newGameIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, item.getNew_game_icon(), newGameIcon);

        } else {

            newGameIcon.setVisibility(View.GONE);

        }

        // Win streaks are shown only while a PK is running, which is signalled by a non-null pk.
        updatePkLevel(item.getPk_level_info(), item.getRival_pk_level_info(), item.getPk() != null);

        if (item.getPk() != null && item.getPk().getPk_mask() == 1) {

            // Only turns the mask on; a room without a mask does not hide one left by an earlier
            // bind.
            setPkMaskVisible(true);

        }

        if (item.getPk() != null && !TextUtils.isEmpty(item.getPk().getBuff())) {

            playVideo(item.getPk().getBuff(), item.getPk().getDuration());

        }

        // Hides the cover set by setRoomCover and fades the overlay from 0 to 1 over one second;
        // the null listener drops any listener left from an earlier animation.
        roomCover.setVisibility(View.GONE);
        hideViewLayout.setAlpha(0f);
        hideViewLayout.animate().alpha(1f).setDuration(1000).setListener(null);

        LiveItemBean.Atmosphere itemAtmosphere = item.getAtmosphere();

        livePkFrame.setVisibility(View.GONE);

        // A missing atmosphere or empty URL falls back to no room frame and the empty PK image, so
        // nothing from the previous room stays.
        if (itemAtmosphere != null) {
            if (!TextUtils.isEmpty(itemAtmosphere.getUrl_room())) {
                ImageLoader.loadNinePatch(context, item.getAtmosphere().getUrl_room(), (View) liveFrame, 1);
            } else {
                liveFrame.setBackground(null);
            }
            if (!TextUtils.isEmpty(itemAtmosphere.getUrl_pk())) {
                ImageLoader.loadImageWithOptions(context, liveItem.getAtmosphere().getUrl_pk(), livePkFrame, new RequestOptions());
            } else {
                ImageLoader.loadResourceImage(context, R.drawable.tools_bg_pic_empty, livePkFrame);
            }
        } else {
            ImageLoader.loadResourceImage(context, R.drawable.tools_bg_pic_empty, livePkFrame);
        }
    }

    public void setAnchorMode(boolean anchorMode) {
        this.isAnchorFlag = anchorMode;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Moves the player surface into the PK view and switches to the PK frame.
     */
    public void replacePlayerSurface(SurfaceView surfaceView) {
        largeVideoContainer.removeAllViews();
        roomPresenter.attachPlayerSurface(surfaceView);
        setLiveFrameVisible(false);
    }

    public void attachPlayerSurface(SurfaceView surfaceView) {
        roomPresenter.setLeftSurface(surfaceView);
    }

    public void playVideo(String uri, int duration) {
        roomPresenter.showBuff(uri, duration);
    }

    public void setVideoUrl(String videoUrl) {
        roomPresenter.showFloatAnimation(videoUrl);
    }

    /**
     * A viewer matches by equals against a HeadImageBean built from the message's avatar, id, live
     * status and grade.
     */
    public void removeHeadItem(LiveRoomMsgBean beanMy) {

        HeadImageBean beanUser = new HeadImageBean(beanMy.getUser_avatar(), beanMy.getUser_id(), beanMy.getUser_live_status(), beanMy.getUser_grade());
        for (int i = 0; i < headAdapter.getItemCount(); i++) {
            if (headAdapter.getItem(i).equals(beanUser)) {
                headAdapter.remove(i);
            }
        }

    }

    public void setRampageFlagVisible(boolean visible) {
        if (visible) {
            rampageFlag.setVisibility(View.VISIBLE);
        } else {
            rampageFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the input dialog through roomActionHandler; onSendToUser carries an @ target and
     * onSend does not. Both mask filtered words and route trumpet messages away from the chat
     * room.
     */
    public void sendChatMessage(String userName, String userId) {

        roomActionHandler.sendUserAction(userName, userId, liveItem.getAnchor_id(), new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onSendToUser(InputTextMsgDialog dialog, SendMsgBean sendData) {
                // Filtered words do not block sending; the text is masked and the censor notice
                // may be shown.
                if (AgoraUtils.containsFilterWord(sendData.getSendMsg())) {
                    showCensorDialog();
                }
                String contentFiltered = AgoraUtils.maskFilterWords(sendData.getSendMsg());
                TrumpetBean trumpetBean = sendData.getTrumpetBean();
                // A trumpet whose name differs from the resolved value goes to sendTrumpet, which
                // dismisses the dialog only if one is left.
                if (trumpetBean != null && !StringResolver.resolve("").equals(trumpetBean.getName())) {
                    sendTrumpet(dialog, sendData);
                    return;
                }
                dialog.dismiss();
                String aterName = sendData.getUserName();
                String aterId = sendData.getUserId();
                // Without a token the text goes straight to the chat room; with one it is first
                // checked by the remote censor service.
                if (TextUtils.isEmpty(AgoraManager.getInstance().getToken())) {

                    sendTextMessage(contentFiltered, aterName, aterId);

                } else {

                    sendQiniuCheckedMessage(contentFiltered, aterName, aterId);

                }
            }

            @Override
            public void onSend(InputTextMsgDialog dialog, SendMsgBean sendData) {
                if (AgoraUtils.containsFilterWord(sendData.getSendMsg())) {
                    showCensorDialog();
                }
                String contentFiltered = AgoraUtils.maskFilterWords(sendData.getSendMsg());
                // Writes the masked text back into sendData so sendTrumpet sends it too.
                sendData.setSendMsg(contentFiltered);
                TrumpetBean trumpetBean = sendData.getTrumpetBean();
                if (trumpetBean != null && !StringResolver.resolve("").equals(trumpetBean.getName())) {
                    sendTrumpet(dialog, sendData);
                    return;
                }
                dialog.dismiss();
                if (TextUtils.isEmpty(AgoraManager.getInstance().getToken())) {

                    sendTextMessage(contentFiltered, "", "");

                } else {

                    sendQiniuCheckedMessage(contentFiltered, "", "");

                }
            }

            @Override
            public void dismiss() {
            }

        });

    }

    /**
     * Null does nothing; a second count of 0 or less pauses an existing window; otherwise the
     * window is created once and reused.
     */
    private void updateSweetBreakthrough(SweetBreakthroughInfoEvent event) {
        if (event == null) {
            return;
        }

        if (event.getSecond() <= 0) {
            if (null != sweetBreakthroughView) {
                sweetBreakthroughView.pause();
            }
            return;
        }

        if (null == sweetBreakthroughView) {
            sweetBreakthroughView = new SweetBreakthroughWindow(activity, sweetBreakthroughContainer, isAnchor);
        }

        sweetBreakthroughView.setDescription(event.getScene_name(), event.getType());

        // Playback and a new countdown start only with a non-empty URL and a record id that
        // differs from the resolved value; otherwise just the description changes.
        if (!TextUtils.isEmpty(event.getUrl()) && !StringResolver.resolve("").equals(event.getLive_record_id())) {
            sweetBreakthroughView.playUrl(event.getUrl(), event.getLive_record_id());
            cancelSweetTimer();
            // Seconds become the timer length: 30 gives a 30000 ms countdown, after which the
            // window is paused.
            int millis = event.getSecond() * 1000;
            sweetCountdown = new CountDownTimer(millis, 1000) {
                @Override
                public void onFinish() {
                    hideSweetBreakthrough();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
            sweetCountdown.start();
        }
    }

    /**
     * Only text and image messages are kept; both take the non-custom branch of buildChatEntity,
     * which always returns an entity.
     */
    public void addChatMessages(List<ChatRoomMessage> messages) {

        for (ChatRoomMessage message : messages) {
            if (MsgTypeEnum.text != message.getMsgType() && MsgTypeEnum.image != message.getMsgType()) {
                continue;
            }
            chatMessages.add(buildChatEntity(message));
        }

        chatAdapter.setData(chatMessages);

        // Scrolls to the end 200 ms later, after the adapter has been given the new list.
        chatList.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatList.smoothScrollToPosition(chatMessages.size());
            }
        }, 200);

    }

    /**
     * Same shape as the welcome line: type 1 with an empty sender, but with the caller's text.
     */
    public void addTextMessage(String message) {

        YRChatEntity entity = new YRChatEntity();
        entity.setSenderName("");
        entity.setContent(message);
        entity.setType(1);
        addChatEntity(entity);

    }

    /**
     * Builds the chat tag and remote extension, sends through the NIM chat room service, and on
     * success echoes the message locally; failures are only logged and never show in the list.
     */
    private void sendTextMessage(final String content, final String atUserName, final String atUserId) {

        ChatTagBean chatTagBeanMe;
        String mMedal = "";
        // An empty medal stays the empty string rather than null.
        if (!TextUtils.isEmpty(currentUser.getUser_medal())) {

            mMedal = currentUser.getUser_medal();

        }
        String mGrade = String.valueOf(currentUser.getMz_level());

        String mVip = "";
        // The vip and manager fields each take one of two resolved values, from the vip flag and
        // from isAnchorFlag.
        if (currentUser.getIsVip()) {

            mVip = StringResolver.resolve("");

        } else {

            mVip = StringResolver.resolve("");

        }

        String mManager = "";
        if (isAnchorFlag) {

            mManager = StringResolver.resolve("");

        } else {

            mManager = StringResolver.resolve("");

        }

        chatTagBeanMe = new ChatTagBean(mMedal, mGrade, mVip, mManager, chatTagValue, chatTagMedal);
        ChatRoomMessage mMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(liveItem.getRoom_id(), content);
        Map<String, Object> mMap = new HashMap<>();
        // The label compared here is the one chosen in bindViews; the matching role sends
        // anchor_grade, others user_grade.
        if (StringResolver.resolve("").equals(userRoleLabel)) {

            mMap.put(StringResolver.resolve(""), currentUser.getAnchor_grade());

        } else {

            mMap.put(StringResolver.resolve(""), currentUser.getUser_grade());

        }
        mMap.put(StringResolver.resolve(""), currentUser.getUserId());
        mMap.put(StringResolver.resolve(""), currentUser.getNickname());
        mMap.put(StringResolver.resolve(""), currentUser.getAvatar());
        mMap.put(StringResolver.resolve(""), userRoleLabel);
        // The chat frame goes in only when it exists and its status is 1; a JSON error just leaves
        // it out.
        if (currentUser.getChat_frame() != null && currentUser.getChat_frame().getStatus() == 1) {

            JSONObject chatFrameObject = new JSONObject();

            try {

                chatFrameObject.put(StringResolver.resolve(""), currentUser.getChat_frame().getImage());
                chatFrameObject.put(StringResolver.resolve(""), currentUser.getChat_frame().getLeft());
                chatFrameObject.put(StringResolver.resolve(""), currentUser.getChat_frame().getTop());
                chatFrameObject.put(StringResolver.resolve(""), currentUser.getChat_frame().getRight());
                chatFrameObject.put(StringResolver.resolve(""), currentUser.getChat_frame().getBottom());

                mMap.put(StringResolver.resolve(""), chatFrameObject);

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }
        // A JSON error here drops the whole tag object while the rest of the extension is still
        // sent.
        try {
            JSONObject chatTagJsonObject = new JSONObject();
            chatTagJsonObject.put(StringResolver.resolve(""), chatTagBeanMe.getMedal_icon());
            chatTagJsonObject.put(StringResolver.resolve(""), chatTagBeanMe.getMz_level());
            chatTagJsonObject.put(StringResolver.resolve(""), chatTagBeanMe.getVip_status());
            chatTagJsonObject.put(StringResolver.resolve(""), chatTagBeanMe.getManager_status());
            chatTagJsonObject.put(StringResolver.resolve(""), chatTagBeanMe.getUser_guardian());
            chatTagJsonObject.put(StringResolver.resolve(""), chatTagBeanMe.getShort_name());

            mMap.put(StringResolver.resolve(""), chatTagJsonObject);

        } catch (JSONException e) {

            e.printStackTrace();

        }
        // The @ info is attached only when a name is given; the id alone is not enough.
        if (!TextUtils.isEmpty(atUserName)) {

            JSONObject atUserInfo = new JSONObject();

            try {

                atUserInfo.put(StringResolver.resolve(""), atUserName);
                atUserInfo.put(StringResolver.resolve(""), atUserId);

                mMap.put(StringResolver.resolve(""), atUserInfo);

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }
        mMessage.setRemoteExtension(mMap);
        NIMClient.getService(ChatRoomService.class).sendMessage(mMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

                // The local echo repeats the tag, frame, grade, role and @ info that were sent, so
                // it matches how other messages are shown.
                YRChatEntity entity = new YRChatEntity();
                entity.setSenderName(currentUser.getNickname());
                entity.setContent(mMessage.getContent());
                if (StringResolver.resolve("").equals(userRoleLabel)) {

                    entity.setUser_grade(currentUser.getAnchor_grade());

                } else {

                    entity.setUser_grade(currentUser.getUser_grade());

                }
                entity.setUser_roles(userRoleLabel);
                entity.setAccountId(currentUser.getUserId());
                entity.setType(0);
                entity.setChat_frame(currentUser.getChat_frame());
                entity.setChat_tag(chatTagBeanMe);
                if (!TextUtils.isEmpty(atUserName)) {

                    entity.setAt_userInfo_bean(new ATUserInfoBean(atUserName, atUserId));

                }
                addChatEntity(entity);

            }

            @Override
            public void onException(Throwable exception) {

                LogUtils.logError("" + exception.getMessage());

            }

            @Override
            public void onFailed(int code) {

                LogUtils.logError("" + code);

            }
        });
    }

    /**
     * Appends one entry, trimming old ones first, then pushes the list and scrolls to the end
     * after 200 ms. A null entry still allows the trim but adds nothing.
     */
    public void addChatEntity(YRChatEntity entity) {

        // Drop the oldest messages once the list grows past its limit
        if (chatMessages.size() > 1000) {
            // At 1001 entries the first 101 are removed, leaving 900 before the new one is added,
            // so trimming happens in blocks rather than on every message.
            while (chatMessages.size() > 900) {
                chatMessages.remove(0);
            }
        }
        if (null != entity) {

            chatMessages.add(entity);

            chatAdapter.setData(chatMessages);

            chatList.postDelayed(new Runnable() {
                @Override
                public void run() {

                    chatList.smoothScrollToPosition(chatMessages.size());

                }
            }, 200);
        }
    }

    @SuppressLint("CheckResult")
    public void updateTask(LiveTaskBean task) {
        if (task == null) {
            taskIcon.setImageResource(R.mipmap.agora_zb_ic_task_emtpy);
            taskTimerText.setText("");
            return;
        }
        taskId = task.getTask_id();
        taskIcon.setImageResource(R.mipmap.agora_zb_ic_task);
        // A record_status of 1 shows the finished text and pink background at once, with no
        // countdown.
        if (task.getRecord_status() == 1) {
            taskTimerText.setText(StringResolver.resolve(""));
            taskTimerText.setBackgroundResource(R.drawable.agora_corner_22_pink);
        } else {
            // Cancels the previous countdown so two timers never write the same text.
            if (taskCountdown != null) {
                taskCountdown.cancel();
            }
            // condition_num is seconds: 300 gives a 300000 ms timer ticking once a second.
            taskCountdown = new CountDownTimer(task.getCondition_num() * 1000, 1000) {
                @Override
                public void onFinish() {
                    taskSecondsLeft = 0;
                    taskTimerText.setText(StringResolver.resolve(""));
                    taskTimerText.setBackgroundResource(R.drawable.agora_corner_22_pink);
                    taskCountdown.cancel();
                    // The room id has to parse as an int, as parseInt throws otherwise; request
                    // errors are not shown to the user.
                    AgoraApi.finishLiveTask(task.getTask_id(), Integer.parseInt(liveItem.getRoom_id()))
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new BaseObserver<Void>(null, activity.getCompositeDisposable()) {
                                @Override
                                public void handleException(Throwable error, String code, String msg) {
                                }

                                @Override
                                public void handleResult(Void result) {
                                }

                                @Override
                                public boolean isToastBusinessError() {
                                    return false;
                                }

                                @Override
                                public boolean isToastCommError() {
                                    return false;
                                }
                            });
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds are kept in taskSecondsLeft for getTaskSecondsLeft, and the
                    // text is formatted by AgoraUtils.
                    long seconds = millisUntilFinished / 1000;
                    taskSecondsLeft = (int) seconds;
                    taskTimerText.setText(AgoraUtils.formatDuration(seconds));
                }
            };
            taskCountdown.start();
        }
    }

    public void sendAction(String message, String id) {

        roomActionHandler.sendAction(message, id);

    }

    /**
     * With data the window updates at once; with null the info is fetched first, and a failed
     * fetch changes nothing and shows no toast.
     */
    public void handleSweetBreakthrough(SweetBreakthroughInfoEvent info) {
        if (info != null) {
            updateSweetBreakthrough(info);
        } else {
            Observable observable = AgoraApi.getSweetBreakthroughInfo().compose(RxSchedulers.applySchedulers());
            BaseObserver observer = new BaseObserver<SweetBreakthroughInfoEvent>(null, activity.getCompositeDisposable()) {
                @Override
                public void handleResult(SweetBreakthroughInfoEvent result) {
                    updateSweetBreakthrough(result);
                }

                @Override
                public void handleException(Throwable error, String code, String msg) {
                }

                @Override
                public boolean isToastBusinessError() {
                    return false;
                }

                @Override
                public boolean isToastCommError() {
                    return false;
                }
            };
            observable.subscribe(observer);
            io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) observer;
        }
    }

    /**
     * A status of 1 shows the lottery entry, with a countdown if open_time is set; any other
     * status cancels the countdown and hides the entry.
     */
    public void updateLottery(LiveLotteryBean lotteryBean) {
        if (lotteryBean.getStatus() == 1) {

            // Cancelled first so a rebind does not leave an old countdown updating the text.
            if (lotteryTimer != null) {
                lotteryTimer.cancel();
            }

            lotteryLayout.setVisibility(View.VISIBLE);
            // An open_time of 0 means no timer: the text is hidden and the no-time icon is shown.
            if (lotteryBean.getOpen_time() == 0) {

                lotteryTimerText.setVisibility(View.GONE);
                lotteryIcon.setImageResource(R.mipmap.agora_live_lottery_notime_icon);

            } else {

                lotteryTimerText.setVisibility(View.VISIBLE);
                lotteryIcon.setImageResource(R.mipmap.agora_live_lottery_icon);
                // open_time is in epoch seconds: open_time equal to now plus 90 gives a 90000 ms
                // timer. A time already passed gives zero or less, and CountDownTimer then
                // finishes at once.
                long remainSeconds = lotteryBean.getOpen_time() - System.currentTimeMillis() / 1000;

                lotteryTimer = new CountDownTimer(remainSeconds * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        lotteryCountdown = 0;
                        lotteryTimer.cancel();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        lotteryCountdown = (int) seconds;
                        lotteryTimerText.setText(AgoraUtils.formatDuration(seconds));
                    }
                };
                lotteryTimer.start();
            }
        } else {
            if (lotteryTimer != null) {
                lotteryTimer.cancel();
            }
            lotteryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a surface into the large container at full size, replacing any earlier view, and shows
     * the PK button and the room frame.
     */
    public void setLiveSurface(SurfaceView surface) {
        pkButton.setVisibility(View.VISIBLE);
        largeVideoContainer.removeAllViews();
        roomPresenter.hideLoginLayout();
        roomSurface = surface;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        largeVideoContainer.addView(roomSurface, layoutParams);
        setLiveFrameVisible(true);
    }

    /**
     * The field isAnchor decides whether a join line is sent; the parameter of the same name is
     * only passed to the presenter.
     */
    public void updatePkMessage(PKMessageBean message, boolean isAnchor) {
        if (this.isAnchor) {
            // If the message's uid is this user, the other side is the pk user, so the join line
            // names the rival; otherwise it names uid's owner.
            if (currentUser.getUserId().equals(String.valueOf(message.getUid()))) {
                addJoinMessage(message.getPk_nickname(), message.getPk_uid());
            } else {
                addJoinMessage(message.getNickname(), message.getUid());
            }
        }
        roomPresenter.updatePkMessage(message, isAnchor);
    }

    public void updatePkBean(RoomPKBean data) {

        roomPresenter.bindPkBean(data);

    }

    public void updatePkUpdate(RoomPKUpdateBean info) {
        roomPresenter.updatePkData(info);
    }

    /**
     * Each marquee is shown and restarted only when its list is present and the open_rank_wstar
     * flag is on; otherwise its row is hidden.
     */
    public void updateRankWindow(LiveRoomMsgForWindow info) {
        RankWindowConfigBean rankWindow = appInitData.getOpen_rank_wstar();
        boolean rankWindowFlag = rankWindow != null && rankWindow.getOpen_rank() == 1;
        if (null != info.getList_wstar() && rankWindowFlag) {

            marqueeBg1.setVisibility(View.VISIBLE);
            titleMarquee1.startWithList(info.getList_wstar());

        } else {

            marqueeBg1.setVisibility(View.GONE);

        }
        if (null != info.getList_hour() && rankWindowFlag) {

            marqueeBg2.setVisibility(View.VISIBLE);
            titleMarquee2.startWithList(info.getList_hour());

        } else {

            marqueeBg2.setVisibility(View.GONE);

        }
        if (null != info.getList_anchor() && rankWindowFlag) {

            marqueeBg3.setVisibility(View.VISIBLE);
            titleMarquee3.startWithList(info.getList_anchor());

        } else {

            marqueeBg3.setVisibility(View.GONE);

        }
    }

    /**
     * An empty avatar shows the placeholder background and sets top1Uid to 0, so the avatar click
     * does nothing; the listener is replaced on each call.
     */
    public void setTop1Avatar(String avatar, int uid, int isAnchor) {

        if (TextUtils.isEmpty(avatar)) {

            topBg.setImageResource(R.mipmap.agora_ic_avatar_top1_bg);
            top1Uid = 0;

        } else {

            topBg.setImageResource(R.mipmap.agora_ic_avatar_top1);
            top1Uid = uid;

        }
        ImageLoader.loadImage(context, avatar, top1Avatar);
        top1Avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (top1Uid == 0) {
                    return;
                }
                // false here as the last argument, where clicks from chat and the viewer list pass
                // true.
                roomActionHandler.sendCard(String.valueOf(top1Uid), liveItem.getRecord_id(), liveItem.getRoom_id(), isAnchorFlag, false);
            }
        });
    }

    public void updatePkNotice(String time, boolean isAnchor) {

        roomPresenter.setSuperTime(time, isAnchor);

    }

    public void updatePkScore(int pkTime, boolean isAnchor, boolean isMi) {
        roomPresenter.startCountDown(pkTime, isAnchor, isMi);
    }

    public void updatePkResult(RoomPKResultBean info) {
        roomPresenter.showResult(info);
    }

    /**
     * Shows this anchor's PK level or hides the row when self is null; the rival side always goes
     * to the presenter.
     */
    public void updatePkLevel(final PKLevelInfoBean self, PKLevelInfoBean rival, boolean showWin) {
        if (null != self) {
            selfPkBg.setVisibility(View.VISIBLE);
            // A streak above 1 during a PK shows the win counter and sub-level number on the fixed
            // background; with 3 wins the counter reads 3. Otherwise name plus sub-level text and
            // the server background are shown.
            if (self.getWinning_num() > 1 && showWin) {
                levelWinBg.setVisibility(View.VISIBLE);
                levelText.setVisibility(View.GONE);
                levelWinNumber.setText("" + self.getWinning_num());
                levelNumber.setText("" + self.getSub_level());
                ImageLoader.loadResourceImage(this.context, R.mipmap.agora_pk_anchor_level_bg, levelBg);
            } else {
                levelWinBg.setVisibility(View.GONE);
                levelText.setVisibility(View.VISIBLE);
                levelText.setText(self.getName() + self.getSub_level());
                levelNumber.setText("");
                ImageLoader.loadImageWithOptions(this.context, self.getBac_icon(), levelBg, new RequestOptions());
            }
            ImageLoader.loadImageWithOptions(this.context, self.getIcon(), levelIcon, new RequestOptions());

            selfPkBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the PK rank page with the current anchor id appended, using liveItem
                    // at click time.
                    Uri.Builder builder = Uri.parse(self.getPk_rank_h5_url()).buildUpon();
                    builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getAnchor_id());
                    Uri uri = builder.build();
                    LiveRouter.openH5(context, uri.toString(), self.getScale());
                }
            });
        } else {
            selfPkBg.setVisibility(View.GONE);
        }
        roomPresenter.updatePkLevel(rival, showWin);
    }

    /**
     * New viewers are added only while fewer than six are listed.
     */
    public void addHeadUser(LiveRoomMsgBean beanMy) {
        // Only the first six viewers are shown
        if (headAdapter.getItemCount() >= 6) {
            return;
        }

        HeadImageBean beanUser = new HeadImageBean(beanMy.getUser_avatar(), beanMy.getUser_id(), beanMy.getUser_live_status(), beanMy.getUser_grade());
        // Duplicates are skipped using the same equals as removeHeadItem.
        if (!headAdapter.getData().contains(beanUser)) {
            headAdapter.addData(beanUser);
        }
    }

    /**
     * Sent as a real chat message, so others in the room see the join line too; uid is not used.
     */
    public void addJoinMessage(String username, int uid) {

        sendTextMessage(StringResolver.resolve("") + username + StringResolver.resolve(""), "", "");

    }

    /**
     * Maps one chat room message to a chat entity. Custom messages are decoded by msg_type and
     * return null for unknown types, for unlisted types, and for gifts with show_in_chat 0; other
     * messages become type 0 user text.
     */
    public YRChatEntity buildChatEntity(ChatRoomMessage message) {

        YRChatEntity entity = new YRChatEntity();

        IMUserInfoBean userInfo = IMMessageUtil.getIMUserInfoByRoomMessage(message);

        if (MsgTypeEnum.custom == message.getMsgType()) {

            // The attachment must be a JSON object; it is turned back into text so ResourceStrings
            // can fill placeholders, then parsed again and read as LiveRoomMsgBean.
            JsonElement element = (JsonObject) new JsonParser().parse(message.getAttachStr());
            Gson gson = new Gson();
            String attachStr = ResourceStrings.getInstance().fillPlaceholders(element.toString());
            JsonObject json = gson.fromJson(attachStr, JsonObject.class);
            LiveRoomMsgBean bean = gson.fromJson(json, LiveRoomMsgBean.class);
            // getInstance may give null for an unknown code, which is handled before the switch.
            CustomerNotificationMsgType liveVideoMsgType = CustomerNotificationMsgType.getInstance(bean.getMsg_type());

            if (liveVideoMsgType == null) {
                return null;
            }
            switch (liveVideoMsgType) {
                case LIVE_GIFT:
                case ROOM_TOAST_SEND_GIFT_ALL:

                    // Gifts flagged with show_in_chat 0 are dropped entirely rather than added as
                    // empty rows.
                    if (bean.getShow_in_chat() == 0) {
                        return null;
                    }

                    entity.setSenderName(bean.getUser_nickname());
                    entity.setScene(bean.getScene());
                    entity.setAccountId(bean.getUser_id());
                    entity.setUser_grade("" + bean.getUser_grade());
                    entity.setUser_roles(StringResolver.resolve(""));
                    entity.setReceiveName(bean.getTo_user_nickname());
                    entity.setReceiveId(String.valueOf(bean.getTo_user_id()));
                    entity.setContent(bean.getGift_num() + StringResolver.resolve(""));
                    entity.setGift_name(bean.getGift_name());
                    entity.setChat_frame(bean.getChat_frame());
                    entity.setType(4);

                    break;
                case LIVE_FOLLOW:
                    entity.setSenderName(bean.getUser_nickname());
                    entity.setAccountId(bean.getUser_id());
                    entity.setUser_grade("" + bean.getUser_grade());
                    entity.setUser_roles(StringResolver.resolve(""));
                    entity.setContent(StringResolver.resolve(""));
                    entity.setGift_name(bean.getGift_name());
                    entity.setType(5);
                    break;
                case ROOM_TOAST_LUCK_GAME_ALL:
                case LIVE_LUCK_TURNTABLE_NEW:

                    entity.setAccountId(bean.getUser_id());
                    entity.setSenderName(bean.getUser_nickname());
                    entity.setContent(bean.getPrize_msg());
                    entity.setType(2);
                    break;

                case LIVE_GIFT_BOX:
                case ROOM_TOAST_GIFT_BOX_ALL:
                    entity.setAccountId(bean.getUser_id());
                    entity.setGift_name(bean.getGift_name());
                    entity.setSenderName(bean.getUser_nickname());
                    entity.setReceiveName(bean.getTo_user_nickname());
                    entity.setReceiveId(String.valueOf(bean.getTo_user_id()));
                    entity.setContent(bean.getPrize_text());
                    entity.setGift_icon(bean.getGift_images());
                    entity.setH5_url(bean.getUrl());
                    entity.setScale(bean.getScale());

                    entity.setJump_type(bean.getJump_type());
                    entity.setRecord_id(bean.getLive_record_id());

                    entity.setType(6);
                    break;

                case ROOM_TOAST_TREASURE_BOX_ALL:
                case LIVE_TREASURE_BOX:
                    entity.setAccountId(bean.getUser_id());
                    entity.setSenderName(bean.getUser_nickname());
                    entity.setContent(bean.getPrize_msg());
                    entity.setType(7);
                    break;
                case LIVE_JOIN_FANS:
                case ROOM_TOAST_JOIN_FANS:
                    entity.setAccountId(bean.getUser_id());
                    entity.setSenderName(bean.getUser_nickname());
                    entity.setContent(bean.getText());
                    entity.setType(9);
                    break;
                case LIVE_JOIN_GUARDIAN:
                case ROOM_TOAST_GUARDIAN:
                    entity.setAccountId(bean.getUser_id());
                    entity.setSenderName(bean.getUser_nickname());
                    entity.setContent(bean.getText());
                    entity.setUser_grade("" + bean.getUser_grade());
                    entity.setUser_roles(StringResolver.resolve(""));
                    ChatTagBean chatTagBean = new ChatTagBean(String.valueOf(bean.getUser_guardian()), bean.getShort_name());
                    entity.setChat_tag(chatTagBean);
                    entity.setType(10);
                    break;

                case ROOM_TOAST_LOTTERY:
                    entity.setContent(bean.getText());
                    entity.setType(11);
                    break;
                case LIVE_PET_FOOD_PRIZE:
                    // These cases read the same json again into their own bean type and take their
                    // fields from that instead of from LiveRoomMsgBean.
                    LiveRoomPetStatusBean payLoadBean1 = gson.fromJson(json, LiveRoomPetStatusBean.class);
                    entity.setAccountId(String.valueOf(payLoadBean1.getUid()));
                    entity.setSenderName(payLoadBean1.getUser_nickname());
                    entity.setReceiveName(payLoadBean1.getNickname());
                    entity.setReceiveId(String.valueOf(payLoadBean1.getAnchor_id()));
                    entity.setContent(payLoadBean1.getText());
                    entity.setType(13);

                    break;
                case LIVE_PET_RAMPAGE_STATUS:
                    LiveRoomPetStatusBean payLoadBean2 = gson.fromJson(json, LiveRoomPetStatusBean.class);
                    entity.setAccountId(String.valueOf(payLoadBean2.getAnchor_id()));
                    entity.setSenderName(payLoadBean2.getNickname());
                    entity.setContent(payLoadBean2.getText());
                    entity.setType(12);
                    entity.setRecord_id(payLoadBean2.getRecord_id());
                    break;
                case LIVE_PET_FOOD_PRIZE_MORE:
                    LiveRoomPetStatusBean payLoadBean3 = gson.fromJson(json, LiveRoomPetStatusBean.class);
                    entity.setContent(payLoadBean3.getText());
                    entity.setType(16);
                    break;
                case ROOM_TOAST_SWEET_BREAKTHROUGH_CLEARANCE:
                    SweetBreakthroughInfoEvent event = gson.fromJson(json, SweetBreakthroughInfoEvent.class);
                    entity.setReceiveId(event.getAnchor_id());
                    entity.setReceiveName(event.getAnchor_nickname());
                    entity.setContent(event.getText());
                    entity.setType(14);
                    break;
                case ROOM_TOAST_FOCUS_CARD:
                    SweetBreakthroughInfoEvent bean1 = gson.fromJson(json, SweetBreakthroughInfoEvent.class);
                    entity.setReceiveId(bean1.getAnchor_id());
                    entity.setReceiveName(bean1.getAnchor_nickname());
                    entity.setContent(bean1.getText());
                    entity.setSenderName(bean1.getMvp_nickname());
                    entity.setAccountId(bean1.getMvp_uid());
                    entity.setType(20);
                    break;
                case ROOM_TOAST_SWEET_BREAKTHROUGH_CRIT:
                    LiveRoomSweetCritBean mBean = gson.fromJson(json, LiveRoomSweetCritBean.class);
                    entity.setReceiveId(mBean.getAnchor_id());
                    entity.setReceiveName(mBean.getAnchor_nickname());
                    entity.setSenderName(mBean.getUser_nickname());
                    entity.setAccountId(mBean.getUser_id());
                    entity.setContent(mBean.getText());
                    entity.setRecord_id(mBean.getLive_record_id());
                    entity.setType(15);
                    break;

                case LIVE_QIX_ATTACK_REWARD:
                    QIXInfoBean rewardAttackBean = gson.fromJson(json, QIXInfoBean.class);
                    entity.setContent(rewardAttackBean.getText());
                    entity.setRecord_id(rewardAttackBean.getRecord_id());
                    entity.setH5_url(rewardAttackBean.getUrl());
                    entity.setScale(rewardAttackBean.getScale());
                    entity.setType(17);
                    break;

                case LIVE_QIX_KILL_REWARD:
                    QIXInfoBean rewardKillBean = gson.fromJson(json, QIXInfoBean.class);
                    entity.setContent(rewardKillBean.getText());
                    entity.setRecord_id(rewardKillBean.getRecord_id());
                    entity.setH5_url(rewardKillBean.getUrl());
                    entity.setScale(rewardKillBean.getScale());
                    entity.setType(18);
                    break;

                case ROOM_PK_HELP_RED:
                    QIXInfoBean helpRedBean = gson.fromJson(json, QIXInfoBean.class);
                    entity.setAccountId(helpRedBean.getUser_id());
                    entity.setSenderName(helpRedBean.getUser_nickname());
                    entity.setUser_grade("" + helpRedBean.getUser_grade());
                    entity.setUser_roles(StringResolver.resolve(""));
                    entity.setContent(helpRedBean.getUser_nickname() + StringResolver.resolve(""));
                    entity.setType(19);
                    break;

                case MID_AUTUMN_USER_GET_lIVE_ROOM:
                    MidAutumnUserGetBean autumnUserGetBean = gson.fromJson(json, MidAutumnUserGetBean.class);
                    entity.setContent(autumnUserGetBean.getText());
                    entity.setReceiveName(autumnUserGetBean.getNickname());
                    entity.setSenderName(autumnUserGetBean.getUser_nickname());
                    entity.setUseri_id(autumnUserGetBean.getUid());
                    entity.setH5_url(autumnUserGetBean.getH5_url());
                    entity.setScale(autumnUserGetBean.getScale());
                    entity.setRecord_id(autumnUserGetBean.getRecord_id());
                    entity.setType(21);
                    break;

                case MID_AUTUMN_ANCHOR_GET:

                    MidAutumnAnchorGetBean autumnAnchorGetBean = gson.fromJson(json, MidAutumnAnchorGetBean.class);
                    entity.setContent(autumnAnchorGetBean.getText());
                    entity.setH5_url(autumnAnchorGetBean.getH5_url());
                    entity.setReceiveName(autumnAnchorGetBean.getNickname());
                    entity.setRecord_id(autumnAnchorGetBean.getRecord_id());
                    entity.setScale(autumnAnchorGetBean.getScale());
                    entity.setType(22);
                    break;
                case LIVE_ROOM_ACTIVITY_NORMAL:
                    NormalActivityBean normalActivityBean = gson.fromJson(json, NormalActivityBean.class);
                    entity.setNormalActivityBean(normalActivityBean);
                    entity.setType(23);
                    break;
                default:

                    return null;
            }

        } else {

            // Sender, grade, role, frame, @ info and tag come from the extension read by
            // IMMessageUtil, matching what sendTextMessage puts there.
            entity.setAccountId(userInfo.getMiYueUserId());
            entity.setSenderName(userInfo.getName());
            entity.setContent(message.getContent());
            entity.setUser_grade(userInfo.getMiYuUserGrade());
            entity.setUser_roles(userInfo.getMiYueUserRoles());
            //头像框
            entity.setChat_frame(userInfo.getmChatFrame());
            //@用户信息
            entity.setAt_userInfo_bean(userInfo.getmATUserInfoBean());
            entity.setChat_tag(userInfo.getmChatTagBean());

            entity.setType(0);

        }

        return entity;

    }

    /**
     * Stores all three chat restrictions at once; the comment button text switches to the second
     * value when either flag is set.
     */
    public void setChatState(boolean isScheduled, boolean isChatBanned, String scheduledTime) {

        isScheduledSend = isScheduled;
        isChatBannedFlag = isChatBanned;
        scheduledTimeText = scheduledTime;

        if (!isScheduledSend && !isChatBannedFlag) {

            commentButton.setText(StringResolver.resolve(""));

        } else {

            commentButton.setText(StringResolver.resolve(""));

        }
    }

    /**
     * Changes only the ban; a scheduled state set earlier by setChatState is kept and still
     * affects the label.
     */
    public void setChatBanned(int bannedStatus) {

        isChatBannedFlag = bannedStatus == 1;

        if (!isScheduledSend && !isChatBannedFlag) {

            commentButton.setText(StringResolver.resolve(""));

        } else {

            commentButton.setText(StringResolver.resolve(""));

        }
    }

    /**
     * With no trumpets left the name is shown in a toast and the dialog stays open; otherwise the
     * dialog closes and the server request is fire-and-forget.
     */
    private void sendTrumpet(InputTextMsgDialog dialog, SendMsgBean sendData) {
        TrumpetBean trumpetBean = sendData.getTrumpetBean();

        if (trumpetBean.getNum() <= 0) {
            String name = trumpetBean.getName();
            ToastUtils.showToast(context, name + StringResolver.resolve(""));
            return;
        }

        dialog.dismiss();
        Observable observable = AgoraApi.sendTrumpet(trumpetBean.getId(), sendData.getSendMsg(), liveItem.getRoom_id())
                .compose(RxSchedulers.applySchedulers());
        BaseObserver observer = new BaseObserver<Object>(null, activity.getCompositeDisposable()) {

            @Override
            public void handleException(Throwable error, String code, String msg) {
            }

            @Override
            public void handleResult(Object result) {
            }
        };
        observable.subscribe(observer);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) observer;
    }

    /**
     * Also writes follow_status into liveItem, so addFollowMessage later reads the current state;
     * needs a bound liveItem.
     */
    public void setFollowState(boolean isFollow) {
        if (isFollow) {
            followSwitch.setSelected(true);
            liveItem.setFollow_status(1);
        } else {
            followSwitch.setSelected(false);
            liveItem.setFollow_status(0);
        }
    }

    /**
     * Replaces any open festival dialog; both buttons open the given uid's card, and the dialog
     * closes itself after the bean's duration in seconds.
     */
    public void showFestivalDialog(final YRCommonFestivalBean info, final String recordId, final String roomId, final boolean isManager) {
        if (festivalDialog != null) {
            festivalDialog.dismiss();
        }
        FestivalDialog.Builder builder = new FestivalDialog.Builder(context);
        builder.setData(info);
        builder.setListener(new FestivalDialog.OnActionListener() {
            @Override
            public void onRightClick(String uid) {
                sendCard(uid, recordId, roomId, isManager, true);
            }

            @Override
            public void onLeftClick(String uid) {
                sendCard(uid, recordId, roomId, isManager, true);
            }
        });
        festivalDialog = builder.create();
        festivalDialog.show();

        // Duration is in seconds: 8 gives an 8000 ms timer.
        int duration = info.getDuration() * 1000;

        if (festivalTimer != null) {
            festivalTimer.cancel();
        }
        festivalTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onFinish() {
                if (festivalDialog != null) {
                    festivalDialog.dismiss();
                }
                // Clears festivalTimer itself, and also cancels a popup dialog if one is open.
                cancelPendingTimers();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    /**
     * Like showFestivalDialog but with a popup that cannot be dismissed by back or outside touch;
     * only the timer or the caller closes it, and the caller's listener runs on dismissal.
     */
    public void showFestivalDialogWithListener(final YRCommonFestivalBean info, final String recordId, final String roomId, final boolean isManager, DialogInterface.OnDismissListener listener) {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        PopupDialog.Builder builder = new PopupDialog.Builder(context);
        builder.setData(info);
        builder.setListener(new PopupDialog.ClickListener() {
            @Override
            public void onRightClick(String uid) {
                sendCard(uid, recordId, roomId, isManager, true);
            }
        });
        popupDialog = builder.create();
        // cancelPendingTimers cancels this dialog, so the caller's dismiss listener also runs when
        // a festival timer finishes.
        popupDialog.setOnDismissListener(listener);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setCancelable(false);
        popupDialog.show();

        int duration = info.getDuration() * 1000;

        if (festivalTimer != null) {
            festivalTimer.cancel();
        }
        festivalTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onFinish() {
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                cancelPendingTimers();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    public void sendCard(String uid, String recordId, String roomId, boolean isManager, boolean fromChat) {
        roomActionHandler.sendCard(uid, recordId, roomId, isManager, fromChat);
    }

    /**
     * Passes the close listener through to roomActionHandler, which is given the anchor id.
     */
    public void sendUserCard(LeaveRecommendDialog.OnCloseListener listener, String anchorId) {
        roomActionHandler.sendCardTo(listener, anchorId);
    }

    public void sendGiftMessage(String liveRoomId, String sendGiftUserId, int liveRoomGiveNumber) {

        roomActionHandler.sendGift(liveRoomId, sendGiftUserId, liveRoomGiveNumber);

    }

    public void showSweetBreakthroughDialog(SweetBreakthroughInfoEvent info) {
        // Only one type value gets the dialog; other types go straight to the window. In both
        // cases the window is updated with the same info, after the dialog closes for the dialog
        // path.
        if (StringResolver.resolve("").equals(info.getType())) {
            SweetBreakthroughDialog dialog = new SweetBreakthroughDialog(this.context);
            dialog.setInfo(info);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismissal by the user or by the timer both stop the timer and then update
                    // the window.
                    cancelPopupTimer();
                    handleSweetBreakthrough(info);
                }
            });
            dialog.show();
            cancelPopupTimer();
            // Close the dialog automatically after five seconds
            popupTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onFinish() {
                    dialog.dismiss();
                    cancelPopupTimer();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
            popupTimer.start();
        } else {
            cancelPopupTimer();
            handleSweetBreakthrough(info);
        }

    }

    /**
     * Forwards all flags unchanged to roomActionHandler.sendMessage.
     */
    public void sendMessageWithExtras(String message, String id, boolean trumpet, String horn, boolean isFollowing) {
        roomActionHandler.sendMessage(message, id, trumpet, horn, isFollowing);
    }

    public void playHeartAnimation() {

        heartView.playAnimation(5);

    }

    /**
     * Stored for the next messages; messages already sent keep their old tag.
     */
    public void updateChatParams(String chatTagMedal, String chatTagValue) {

        this.chatTagMedal = chatTagMedal;
        this.chatTagValue = chatTagValue;

    }

    @SuppressLint("CheckResult")
    public void loadBanner(String roomId) {
        AgoraApi.getLiveRoomBanner(roomId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<LiveRoomBannerBean>>(null, activity.getCompositeDisposable()) {
                    @Override
                    public void handleException(Throwable error, String code, String msg) {
                        bannerDialogLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void handleResult(List<LiveRoomBannerBean> result) {
                        if (result.size() > 0) {
                            bannerList = result;
                            setupBanner(banner, result);
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    /**
     * Makes the banner row visible and starts auto-play every 5000 ms; clicks use bannerItems, the
     * same list the banner shows.
     */
    public void setupBanner(final Banner banner, final List<LiveRoomBannerBean> bannerItems) {
        this.bannerDialogLayout.setVisibility(View.VISIBLE);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(com.melvodex.uikit.youth.banner.Transformer.DEFAULT);
        banner.setBannerStyle(Banner.NOT_INDICATOR);
        banner.setDelayTime(5000);
        banner.setAutoPlay(true);
        banner.setIndicatorGravity(Banner.CENTER).setOnBannerListener(new com.melvodex.uikit.youth.banner.listener.OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                LiveRoomBannerBean messageData = bannerItems.get(position);
                // Type 2 banners are for display only and ignore clicks.
                if (messageData.getType() == 2) {

                    return;

                }
                int jumpType = messageData.getJump_type();
                // The context comes from the parent view, so it must belong to a FragmentActivity
                // for the route requests below.
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                Uri.Builder builder = Uri.parse(messageData.getUrl()).buildUpon();
                builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getAnchor_id());
                builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getRecord_id());
                Uri uri = builder.build();

                // Festival banners always open as H5 whatever their jump_type; the anchor and
                // record ids are appended to the URL in all cases.
                if (messageData.getIs_festival() == 1) {

                    LiveRouter.openH5(context, uri.toString(), messageData.getScale());

                } else {
                    // Jump types 1 and 9 to 13 open the URL as H5, 2 to 5 open router pages, and
                    // any other value does nothing.
                    switch (jumpType) {
                        case 1:
                            LiveRouter.openH5(context, uri.toString(), messageData.getScale());
                            break;
                        case 2: {
                            RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                            request.addParam(StringResolver.resolve(""), 1);
                            request.addParam(StringResolver.resolve(""), 0);
                            request.open(fragmentActivity);
                            break;
                        }
                        case 3: {
                            RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                            request.addParam(StringResolver.resolve(""), 1);
                            request.addParam(StringResolver.resolve(""), 0);
                            request.open(fragmentActivity);
                            break;
                        }
                        case 4: {
                            RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                            request.addParam(StringResolver.resolve(""), messageData.getJump_id());
                            request.open(fragmentActivity);
                            break;
                        }
                        case 5: {
                            RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                            request.addParam(StringResolver.resolve(""), messageData.getJump_id());
                            request.open(fragmentActivity);
                            break;
                        }
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            LiveRouter.openH5(context, uri.toString(), messageData.getScale());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        banner.setImages(bannerItems).start();
    }

    /**
     * Shows the float icons only for a non-empty list; a null or empty list leaves the banner as
     * it was. Clicks open the item's URL with the anchor and record ids appended.
     */
    public void setupFloatIcons(List<LiveItemBean.Float_iconEntity> items) {
        if (items != null && items.size() >= 1) {
            activityBanner.setVisibility(View.VISIBLE);
            activityBanner.setImageLoader(new LiveItemBannerLoader());
            activityBanner.setBannerAnimation(com.melvodex.uikit.youth.banner.Transformer.DEFAULT);
            activityBanner.setDelayTime(5000);
            activityBanner.setAutoPlay(true);
            activityBanner.setIndicatorGravity(Banner.CENTER).setOnBannerListener(new com.melvodex.uikit.youth.banner.listener.OnBannerListener() {
                @Override
                public void onBannerClick(int position) {
                    Uri.Builder builder = Uri.parse(items.get(position).getUrl()).buildUpon();
                    builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getAnchor_id());
                    builder.appendQueryParameter(StringResolver.resolve(""), liveItem.getRecord_id());
                    Uri uri = builder.build();
                    LiveRouter.openH5(context, uri.toString(), items.get(position).getScale());
                }
            });
            activityBanner.setImages(items).start();
        }
    }

    /**
     * Signs the text with the Agora token, posts it to the remote censor service, and then always
     * ends in one sendTextMessage call: with the filtered text, with a resolved replacement, or
     * with the original text.
     */
    public void sendQiniuCheckedMessage(final String content, final String atUserName, final String atUserId) {
        // Signs the text and runs it through the remote censor service before sending it
        String sign = AgoraUtils.hmacSha(StringResolver.resolve("") + content, AgoraManager.getInstance().getToken())
                .replaceAll(StringResolver.resolve(""), "");
        Map<String, String> headersMap = new HashMap<>();
        // The auth header joins resolved parts with the app id and the sign computed just above.
        headersMap.put(StringResolver.resolve(""), StringResolver.resolve("") + AgoraManager.getInstance().getAppId() + StringResolver.resolve("") + sign);
        headersMap.put(StringResolver.resolve(""), StringResolver.resolve(""));
        // A fresh Retrofit client is built on each call, with Gson reading the response.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(StringResolver.resolve(""));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.build().create(LiveRoomApi.class)
                .uploadToQiniu(StringResolver.resolve(""), headersMap,
                        RequestBody.create(MediaType.parse(StringResolver.resolve("")), content))
                .enqueue(new Callback<QiNiuMessageBean>() {
                    @Override
                    public void onResponse(Call<QiNiuMessageBean> call, Response<QiNiuMessageBean> response) {
                        // A non-empty filtered text from the first result is sent as the message.
                        if (null != response.body()
                                && null != response.body().getData()
                                && null != response.body().getData().get(0)
                                && !TextUtils.isEmpty(response.body().getData().get(0).getFilteredContent())) {

                            sendTextMessage(response.body().getData().get(0).getFilteredContent(), atUserName, atUserId);

                        } else {
                            // Otherwise, the first result whose suggestion differs from the
                            // resolved value replaces the message and shows the censor notice;
                            // with no such result the original text goes out.
                            if (null != response.body()
                                    && null != response.body().getData()
                                    && null != response.body().getData().get(0)) {
                                for (QiNiuMessageBean.DataEntity.ResultsEntity results : response.body().getData().get(0).getResults()) {
                                    if (!results.getSuggestion().equals(StringResolver.resolve(""))) {
                                        sendTextMessage(StringResolver.resolve(""), atUserName, atUserId);
                                        showCensorDialog();
                                        return;
                                    }
                                }
                            }
                            sendTextMessage(content, atUserName, atUserId);
                        }
                    }

                    @Override
                    public void onFailure(Call<QiNiuMessageBean> call, Throwable t) {

                        sendTextMessage(content, atUserName, atUserId);

                    }
                });
    }

    /**
     * Registered once on the overlay; the listener runs on every layout pass of the window.
     */
    private void addKeyboardListener(final View viewParent, final View viewInput) {
        // Scrolls the layout up while the soft keyboard is shown
        viewParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                viewParent.getWindowVisibleDisplayFrame(r);
                // The keyboard counts as open when the visible area ends more than nav bar height
                // plus 150 px above the root view's bottom.
                if (viewParent.getRootView().getHeight() - r.bottom > AgoraUtils.getNavBarHeight(context) + 150) {
                    if (!isScrolledUp) {
                        int[] loadLocation = new int[2];
                        viewInput.getLocationInWindow(loadLocation);
                        // Scrolls until the input's bottom plus 200 px sits at the visible bottom:
                        // an input at y 1500 and 300 high with the visible area ending at 1200
                        // scrolls by 800.
                        int scrollLength = loadLocation[1] + viewInput.getHeight() + 200 - r.bottom;
                        viewParent.scrollTo(0, scrollLength);
                        isScrolledUp = true;
                    }
                } else {
                    viewParent.scrollTo(0, 0);
                    isScrolledUp = false;
                }
            }
        });
    }

    /**
     * Hidden when no sweet URL is configured or no data is given; otherwise shows two items, one
     * built from the rank and then the bean, both opening the sweet page.
     */
    public void updateSweetMarquee(LiveSweetBean bean) {
        if (TextUtils.isEmpty(appInitData.getSweet_url()) || bean == null) {
            sweetMarquee.setVisibility(View.GONE);
            return;
        }
        sweetMarquee.setVisibility(View.VISIBLE);
        List<LiveSweetBean> infoList = new ArrayList<>();
        infoList.add(new LiveSweetBean(bean.getRank()));
        infoList.add(bean);
        CustomizeMarqueeAdapter marqueeAdapter = new SweetBreakthroughAdapter(context, infoList);
        marqueeAdapter.setOnItemClickListener((position, view) -> roomActionHandler.openUrl(appInitData.getSweet_url(), liveItem.getAnchor_id()));
        sweetMarquee.setAdapter(marqueeAdapter);
        sweetMarquee.start();
    }

    public void onPageStop() {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    // ---- the names the live room screen calls these by ----

    /** A user's card, opened from the gift animation's user name. */
    public void sendChatWithOptions(String uid, String recordId, String roomId, boolean isManager, boolean fromChat) {
        sendCard(uid, recordId, roomId, isManager, fromChat);
    }

    /**
     * Also pauses the sweet window, through pausePlayer.
     */
    public void pausePlayback() {
        pausePlayer();
    }

    /** The lucky game of the room (scene). */
    public void showPkArena(String roomId, String anchorId, int scene) {
        sendGiftMessage(roomId, anchorId, scene);
    }

    /** All of the room's banners in one list. */
    public void showAllBannerButton(String anchorId, String recordId) {
        // Showing a DialogFragment after the state is saved throws IllegalStateException, so the
        // list is skipped in that case.
        if (!activity.getSupportFragmentManager().isStateSaved()) {
            BannerListDialog.newInstance(recordId, anchorId).show(activity.getSupportFragmentManager(), BannerListDialog.class.getSimpleName());
        }
    }

    /** During a PK the sweet-breakthrough window stays hidden. */
    public void resumeSweetTimer() {
        // Pauses the window and cancels its countdown through hideSweetBreakthrough.
        hideSweetBreakthrough();
    }

    public void showPkVideo(SurfaceView surfaceView) {
        // Same as setLiveSurface: the surface replaces the large video and the room frame is
        // shown.
        setLiveSurface(surfaceView);
    }

    public void showSweetBreakthrough(SweetBreakthroughInfoEvent info) {
        // Shows the dialog or updates the window directly, depending on the info type.
        showSweetBreakthroughDialog(info);
    }

    /** A PK buff: its animation for its duration in seconds. */
    public void applyPkBuff(String buffUrl, int duration) {
        playVideo(buffUrl, duration);
    }

    public void loadBanners(String anchorId) {
        // The anchor id is passed as loadBanner's roomId argument.
        loadBanner(anchorId);
    }
}
