/*
 * Drives the on-screen state of a two-sided live-room contest: it inflates one layout, keeps both
 * sides' scores, donor lists and timers, and exposes methods that the room screen calls as contest
 * events arrive. The expected order is construction, then setLiveItem or bindLiveItem, then
 * addToParentIfNeeded, then resetView before each round. During the round, showPkStart plays the
 * entry animation, bindPkBean and updatePkData move the score bar and donor lists, setSuperTime
 * switches to the final-seconds mode, and showResult freezes the round and offers a rematch.
 * Shared fields such as isInPk, leftFighting and rightFighting, smokeVisible and remainingSeconds
 * link these calls, so changing one method often changes how another behaves.
 */
package com.obderen.agora.live.rank;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveItemBean;
import com.obderen.agora.bean.LiveRoomInviteBean;
import com.obderen.agora.bean.LiveRoomUserListInfo;
import com.obderen.agora.bean.PKLevelInfoBean;
import com.obderen.agora.bean.PKMessageBean;
import com.obderen.agora.bean.RoomPKBean;
import com.obderen.agora.bean.RoomPKResultBean;
import com.obderen.agora.bean.RoomPKUpdateBean;
import com.obderen.agora.business.live.liveroom.LivePkRequester;
import com.obderen.agora.utils.AgoraUtils;
import com.obderen.agora.utils.AppPrefs;
import com.obderen.agora.widget.HeartView;
import com.gardalix.StringResolver;
import com.ixlavan.base.constant.SoundEffect;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.ixlavan.base.sound.SoundPlayer;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bravidex.player.controller.VideoPlayerManager;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.UserInfo;
import com.tool.tool.DensityUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.tool.tool.ToolSource;
import com.melvodex.uikit.StrokeTextView;
import com.melvodex.uikit.dialog.ConfirmDialog;
import com.melvodex.uikit.handler.WeakHandler;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * PK功能统一封装View
 */
public class LiveRoomPkView implements View.OnClickListener {
    // 根布局，用于统一显示/隐藏
    private RelativeLayout mainLayout; // rl_pk_main_layout
    /**
     * Container for both video halves; bindViews sizes its height to a fixed share of the screen.
     */
    private RelativeLayout videoLayout; // rl_video_layout
    private YRBaseActivity activity;
    /**
     * Four blank rows that resetView gives to both rank adapters as one shared list, so each side
     * always shows four empty slots before real donors arrive.
     */
    List<LiveRoomUserListInfo> placeholderUsers;
    // 用于回显直播间数据
    private LiveItemBean liveItem;
    // 用于回去当前用户
    private UserInfo currentUser;
    /**
     * 时间和领先提示控件
     */
    private SVGAImageView lightningSvga, criticalTimeSvga;
    private TextView timeIconText;
    private RelativeLayout lightningLayout;
    private LinearLayout countDownAnimLayout;
    private ImageView countDownTensImage, countDownUnitsImage;

    /**
     * 数值
     */
    private TextView myFightingText, otherFightingText;

    private View leftProgressLine, rightProgressLine;

    /**
     * 数值变化动画
     */
    private Animation numberAnimation;
    /**
     * PK倒计时
     */
    private TextView timerText;

    /**
     * PK角色图标
     */
    private ImageView pkRankIcon;
    /**
     * 心跳赠送按钮
     */
    private ImageView loveButton;
    /**
     * 赠送动画引导icon
     */
    private ImageView helpPromptIcon;
    /**
     * 点赞赠送面板
     */
    public RelativeLayout buffBgLayout;
    public TextView buffTimeText;
    private TextView buffNumberText;
    /**
     * 礼物面板
     */
    private RecyclerView leftRankList, rightRankList;
    private LiveRoomRankAdapter leftAdapter, rightAdapter;
    private RelativeLayout leftLoginLayout, rightLoginView;
    private FrameLayout leftVideoContainer, rightVideoContainer, userMainContainer;

    private RelativeLayout rightLoginLayout, leftLoginLayoutInner;
    private ImageView leftRankIcon, rightRankIcon, leftResultIcon, rightResultIcon;
    private ImageView leftLoginAvatar, rightAvatarView, mvpAvatar;
    private TextView leftNameText, rightNameText;
    private SurfaceView rightSurfaceView, rightVideoSurface;

    // 结果界面
    private RelativeLayout resultLayout;
    // 超时
    private TextView superTimeText;
    // MVP背景
    private RelativeLayout mvpBgLayout;
    // 中间进入动画
    private SVGAImageView centerLoginSvga;
    private RelativeLayout loginLayout;
    // vs center Icon 和 revenge按钮布局
    private RelativeLayout revengeLayout;
    // vs center Icon
    private ImageView vsCenterIcon;
    // 倒计时相关
    private RelativeLayout countDownLayout;
    /**
     * The one round timer; startCountDown cancels and replaces it, and hidePk and release cancel
     * it.
     */
    private CountDownTimer firstCountDown;
    // 缓冲计时器
    private CountDownTimer buffTimer;
    // 是否是主播（属于主播PK）
    private boolean isAnchor;
    // isFirst 第一局不用管
    private boolean firstRound = true;
    /**
     * The last bean passed to bindPkBean; the rank-list click handlers read its contest id, so
     * they need bindPkBean to have run first.
     */
    private RoomPKBean pkBean;
    private LivePkRequester pkRequester;


    /**
     * The last known score for each side. updatePkData replaces only the side named in its update,
     * so the other side keeps the value from bindPkBean or an earlier update.
     */
    private int leftFighting = 0;
    private int rightFighting = 0;

    // MVP
    private SVGAImageView mvpBgSvga;
    // 结果svga
    private SVGAImageView leftResultSvga, rightResultSvga, revengeBgSvga;
    // 心跳赠送面板
    private HeartView heartView;
    // 头像
    private YRCircleImageView likeAvatar;
    // avatarBgLayout
    private LinearLayout avatarBgLayout;

    //上下文
    private Context context;
    private ViewGroup parentContainer;
    private VideoPlayerManager playerManager;
    /**
     * 根布局视图
     */
    private View rootView;
    /**
     * 是否在PK中
     */
    private boolean isInPk = false;
    /**
     * Used only to post delayed runnables (entry animation, hiding the rematch layout); release
     * removes everything still queued.
     */
    public WeakHandler<LiveRoomPkView> handler;
    /**
     * Set by showResult and passed to requestPkInvite when the rematch dialog is confirmed; it
     * stays null until the first result.
     */
    private String winnerUid; // 获胜方的id
    /**
     * Counts taps on the love button since the last batch; it goes back to 0 each time a batch
     * request is sent.
     */
    public int helpCount = 0; // 点击助力的次数
    private SVGAImageView smokeSvga; // 烟雾动画
    /**
     * While true, taps on either donor list show a toast and send no contest request.
     */
    private boolean smokeVisible = false; // 默认是不显示的

    /* 倒计时图标 */
    /**
     * 数字 0 -9
     */
    int[] pkTextNumIcons = new int[]{
            R.mipmap.agora_pk_text_num_0,
            R.mipmap.agora_pk_text_num_1,
            R.mipmap.agora_pk_text_num_2,
            R.mipmap.agora_pk_text_num_3,
            R.mipmap.agora_pk_text_num_4,
            R.mipmap.agora_pk_text_num_5,
            R.mipmap.agora_pk_text_num_6,
            R.mipmap.agora_pk_text_num_7,
            R.mipmap.agora_pk_text_num_8,
            R.mipmap.agora_pk_text_num_9,
    };
    /**
     * LED 红色0 - 9
     */
    int[] redNumberIcons = new int[]{
            R.mipmap.agora_num_red_0,
            R.mipmap.agora_num_red_1,
            R.mipmap.agora_num_red_2,
            R.mipmap.agora_num_red_3,
            R.mipmap.agora_num_red_4,
            R.mipmap.agora_num_red_5,
            R.mipmap.agora_num_red_6,
            R.mipmap.agora_num_red_7,
            R.mipmap.agora_num_red_8,
            R.mipmap.agora_num_red_9,
    };
    /**
     * Level badge for the opposing side; setLevelInfo fills it and hides it when given null.
     */
    private RelativeLayout otherLevelLayout;
    private ImageView otherLevelIcon, otherLevelBg;
    private TextView otherLevelText;
    private StrokeTextView otherLevelNumberText;


    private LinearLayout otherLevelWinBg;
    private TextView otherWinNumberText;

    /**
     * Keeps the container, activity and player, then builds the view tree. The inflated root is
     * not attached here; addToParentIfNeeded does that.
     */
    public LiveRoomPkView(ViewGroup parentContainer, boolean isAnchor, YRBaseActivity activity, VideoPlayerManager videoPlayerManager) {
        this.activity = activity;
        this.parentContainer = parentContainer;
        this.context = parentContainer.getContext();
        this.isAnchor = isAnchor;
        this.playerManager = videoPlayerManager;
        // The override only calls super, so messages are not handled specially; the handler exists
        // for postDelayed and for cleanup in release.
        handler = new WeakHandler<LiveRoomPkView>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        pkRequester = new LivePkRequester(activity);
        // bindViews must run before any public method, because every view field and adapter is
        // assigned there.
        bindViews();
        initPkLayout();
    }

    // 点击事件回调接口
    public interface PkClickListener {
        void onPkClick(View view);
    }

    private PkClickListener clickListener;

    /**
     * A single listener receives clicks from both video containers; a later call replaces the
     * earlier listener.
     */
    public void setClickListener(PkClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Forwards clicks from the two video containers, which register this object in bindViews and
     * again in resetView.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onPkClick(v);
        }
    }

    /**
     * Inflates with attachToRoot false, so the root stays detached until addToParentIfNeeded. It
     * also wires every touch, click and animation callback, sizes the video area, and sets up the
     * mirrored donor lists.
     */
    private void bindViews() {
        // 加载布局并找到根视图
        rootView = LayoutInflater.from(context).inflate(R.layout.aogra_view_liveroom_pk, parentContainer, false);

        mainLayout = rootView.findViewById(R.id.rl_pk_main_layout);
        criticalTimeSvga = rootView.findViewById(R.id.svga_pk_critical_time);
        leftLoginLayout = rootView.findViewById(R.id.rl_pk_login_left_view);
        rightLoginView = rootView.findViewById(R.id.rl_pk_login_right_view);
        centerLoginSvga = rootView.findViewById(R.id.iv_pk_login_center_view);
        loginLayout = rootView.findViewById(R.id.rl_pk_login_view);
        leftRankList = rootView.findViewById(R.id.rv_live_room_left_pk_rank);
        rightRankList = rootView.findViewById(R.id.rv_live_room_right_pk_rank);
        myFightingText = rootView.findViewById(R.id.tv_pk_my_fighting);
        otherFightingText = rootView.findViewById(R.id.tv_pk_other_fighting);
        timerText = rootView.findViewById(R.id.tv_pk_timer);
        leftResultIcon = rootView.findViewById(R.id.im_pk_result_left_icon);
        rightResultIcon = rootView.findViewById(R.id.im_pk_result_right_icon);
        resultLayout = rootView.findViewById(R.id.rl_pk_result_main);
        superTimeText = rootView.findViewById(R.id.tv_pk_super_time);
        rightRankIcon = rootView.findViewById(R.id.im_pk_result_rank_right);
        leftRankIcon = rootView.findViewById(R.id.im_pk_result_rank_left);
        timeIconText = rootView.findViewById(R.id.im_pk_time_icon);
        leftLoginAvatar = rootView.findViewById(R.id.civ_pk_login_left_avatar);
        rightAvatarView = rootView.findViewById(R.id.civ_pk_login_right_avatar);
        leftNameText = rootView.findViewById(R.id.tv_pk_login_left_name);
        rightNameText = rootView.findViewById(R.id.tv_pk_login_right_name);
        leftVideoContainer = rootView.findViewById(R.id.fl_pk_left_video);
        rightVideoContainer = rootView.findViewById(R.id.fl_pk_right_video);
        leftLoginLayoutInner = rootView.findViewById(R.id.rl_pk_left_video);
        rightLoginLayout = rootView.findViewById(R.id.rl_pk_right_video);
        videoLayout = rootView.findViewById(R.id.rl_video_layout);
        userMainContainer = rootView.findViewById(R.id.fl_pk_user_main);

        leftProgressLine = rootView.findViewById(R.id.view_left_progress_line);
        rightProgressLine = rootView.findViewById(R.id.view_right_progress_line);

        // 倒计时
        countDownTensImage = rootView.findViewById(R.id.iv_pk_count_down_decade);
        countDownUnitsImage = rootView.findViewById(R.id.iv_pk_count_down_units);
        countDownAnimLayout = rootView.findViewById(R.id.ll_pk_count_down_anim);
        countDownLayout = rootView.findViewById(R.id.rl_pk_count_down);
        mvpBgLayout = rootView.findViewById(R.id.rl_pk_finish_mvp_bg);
        mvpAvatar = rootView.findViewById(R.id.iv_pk_mvp_avatar);
        mvpBgSvga = rootView.findViewById(R.id.svga_pv_mvp_bg);

        // 输赢svga
        leftResultSvga = rootView.findViewById(R.id.svga_pk_result_left);
        rightResultSvga = rootView.findViewById(R.id.svga_pk_result_right);
        lightningLayout = rootView.findViewById(R.id.ll_pk_lightning);
        lightningSvga = rootView.findViewById(R.id.svga_pk_lightning);
        // The progress-bar animation view is looked up here like the others, even though its field
        // is declared after this method.
        progressBarSvga = rootView.findViewById(R.id.svga_pk_progress_bar);
        revengeLayout = rootView.findViewById(R.id.rl_pk_revenge);
        vsCenterIcon = rootView.findViewById(R.id.iv_pk_vs_center_icon);
        revengeBgSvga = rootView.findViewById(R.id.svga_revenge_bg);
        loveButton = rootView.findViewById(R.id.iv_love_button);
        heartView = rootView.findViewById(R.id.hv_love_icon);
        helpPromptIcon = rootView.findViewById(R.id.iv_pk_help_prompt);

        avatarBgLayout = rootView.findViewById(R.id.ll_avatar_bg);
        likeAvatar = rootView.findViewById(R.id.yr_like_avatar);
        buffBgLayout = rootView.findViewById(R.id.rl_pk_buff_bg);
        buffTimeText = rootView.findViewById(R.id.tv_pk_buff_time);
        otherLevelText = rootView.findViewById(R.id.tv_level_text_other);
        otherLevelIcon = rootView.findViewById(R.id.st_level_icon_other);

        // otherLevelNumber
        otherLevelBg = rootView.findViewById(R.id.iv_level_bg_other);
        otherLevelNumberText = rootView.findViewById(R.id.st_level_number_other);
        otherLevelLayout = rootView.findViewById(R.id.rl_other_level_bg);

        // 烟雾动画
        smokeSvga = rootView.findViewById(R.id.svga_pk_smoke_bg);
        buffNumberText = rootView.findViewById(R.id.tv_buff_number);
        // 设置 pk角色图标
        pkRankIcon = rootView.findViewById(R.id.iv_pk_rank_icon);
        // 设置 循环背景布局
        otherLevelWinBg = rootView.findViewById(R.id.ll_level_more_win_bg_other);
        otherWinNumberText = rootView.findViewById(R.id.tv_level_win_number_other);

        heartView.setType(2);


        // The listener returns true for every event, so the button consumes all touches and never
        // reaches a normal click handler.
        loveButton.setOnTouchListener((v, event) -> {
            // An anchor gets a toast on every touch event, including down and up, and never adds
            // hearts or counts taps.
            if (isAnchor) {
                ToastUtils.showToast(context, StringResolver.resolve(""));
            } else {
                // Down shrinks the button to 80% as press feedback; up or cancel restores it and
                // counts as one tap.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setScaleX(0.8f);
                    v.setScaleY(0.8f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    // 点击一次之后 就隐藏起来
                    if (!AppPrefs.isConfigEnabled(context)) {
                        //点击帮助
                        helpPromptIcon.setVisibility(View.GONE);

                        // The stored flag makes the help prompt stay hidden in later rounds,
                        // because resetView checks it for viewers.
                        AppPrefs.setConfigEnabled(context, true);
                    }
                    // 正向点赞
                    heartView.addLove(1);
                    // Each tap only adds a heart locally; the server hears about taps in batches
                    // sized by the room's help-times value.
                    helpCount++;

                    // Example: with help times 5, the fifth tap resets the counter and sends one
                    // request for 5. If the value is 0 or below, the counter moves past it on the
                    // first tap and no request is sent. liveItem must already be set, or this line
                    // throws.
                    if (helpCount == liveItem.getPk_help_times()) {
                        helpCount = 0;
                        sendHelpRequest(liveItem.getPk_help_times(), liveItem.getAnchor_id());
                    }
                }
            }

            // Consuming the event here also consumes the anchor's touches after the toast.
            return true;
        });


        // Both video containers forward clicks to onClick, which passes them to the registered
        // PkClickListener.
        leftVideoContainer.setOnClickListener(this);

        rightVideoContainer.setOnClickListener(this);


        // 点击弹出复仇确认对话框
        revengeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建对话框
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
                builder.setTitle(StringResolver.resolve(""));
                builder.setMessage(StringResolver.resolve(""));
                builder.setLeftText(StringResolver.resolve(""));
                builder.setRightText(StringResolver.resolve(""));
                // Only the right button acts: it invites the last winner with the rematch flag 1.
                // The left button just closes the dialog.
                builder.setListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void OnRightClickListener() {
                        requestPkInvite(winnerUid, 1);
                    }

                    @Override
                    public void OnLeftClickListener() {

                    }
                });
                // 显示对话框
                builder.build().show();
            }
        });

        // When the one-shot MVP animation ends, its whole layout is hidden, so the avatar does not
        // stay on screen.
        mvpBgSvga.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                mvpBgLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }
        });

        // Both result animations start together in showResult, so the end of the left one is the
        // single trigger for both result-icon animations.
        leftResultSvga.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // 拼接动画
                Animation leftAnimation = AnimationUtils.loadAnimation(context, R.anim.agora_pk_left_result_icon);
                // Each side uses its own animation resource, so the two icons can move in mirrored
                // directions.
                Animation rightAnimation = AnimationUtils.loadAnimation(context, R.anim.agora_pk_riight_result_icon);
                leftResultIcon.startAnimation(leftAnimation);
                rightResultIcon.startAnimation(rightAnimation);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }
        });

        // video 和 提示光动画
        ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
        // Example: on a 2000 px tall screen the video area becomes 760 px; the lightning overlay
        // below gets the same height so it covers the videos exactly.
        videoLayoutParams.height = (int) (ToolSource.getScreenHeight(context) * 0.38);
        videoLayout.setLayoutParams(videoLayoutParams);

        ViewGroup.LayoutParams layoutParams = lightningLayout.getLayoutParams();
        layoutParams.height = (int) (ToolSource.getScreenHeight(context) * 0.38);
        lightningLayout.setLayoutParams(layoutParams);


        // 设置 RecyclerView 布局管理器
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(context);
        leftLayoutManager.setOrientation(0);
        // Orientation 0 is horizontal. Reversing the left list puts its first donor at the inner
        // edge, mirroring the right list, which runs forward.
        leftLayoutManager.setReverseLayout(true);

        leftRankList.setLayoutManager(
                leftLayoutManager
        );
        // The right list keeps the default order, so item 0 sits next to the centre on both sides.
        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(context);
        rightLayoutManager.setOrientation(0);
        rightRankList.setLayoutManager(
                rightLayoutManager
        );

        // 初始化 adapter
        leftAdapter = new LiveRoomRankAdapter(true);
        // The flag tells the adapter which side it draws, so the left and right lists can style
        // items differently.
        rightAdapter = new LiveRoomRankAdapter(false);
        leftRankList.setAdapter(leftAdapter);
        rightRankList.setAdapter(rightAdapter);

        // Any row tapped on the left sends the request with side 1, whatever its position. pkBean
        // and liveItem must both be set, and the anchor id must parse as an int or parseInt
        // throws.
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (smokeVisible){
                    ToastUtils.showToast(context, StringResolver.resolve(""));
                    return;
                }
                // 发起pk请求
                pkRequester.sendPkRequest(pkBean.getPkId() , Integer.parseInt(liveItem.getAnchor_id()), 1);
            }
        });
        // Same check as the left list, but it sends side 2.
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (smokeVisible){
                    ToastUtils.showToast(context, StringResolver.resolve(""));
                    return;
                }

                pkRequester.sendPkRequest(pkBean.getPkId() , Integer.parseInt(liveItem.getAnchor_id()), 2);
            }
        });

        // 创建 4 个空占位数据
        placeholderUsers = new ArrayList<>();
        // Each entry is a blank user object, so the adapters draw empty slots rather than an empty
        // list.
        placeholderUsers.add(new LiveRoomUserListInfo());
        placeholderUsers.add(new LiveRoomUserListInfo());
        placeholderUsers.add(new LiveRoomUserListInfo());
        placeholderUsers.add(new LiveRoomUserListInfo());

        // 数值变化动画
        numberAnimation = AnimationUtils.loadAnimation(context, R.anim.agora_animation_pk_number);

        // 当前用户信息
        currentUser = UserSessionManager.getInstance(context).getUserInfo();
    }

    private SVGAImageView progressBarSvga;

    private void initPkLayout() {
    }


    /**
     * 重置整体View视图状态，通常在PK结束或者关闭时恢复默认状态
     */
    public void resetView() {
        // Restores every overlay to its pre-round state and gives both lists the shared
        // placeholder rows. It also re-arms the flags that startCountDown, the rank clicks and the
        // help prompt depend on.
        mainLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        criticalTimeSvga.setVisibility(View.GONE);
        smokeSvga.setVisibility(View.GONE);
        buffBgLayout.setVisibility(View.GONE);
        rightRankIcon.setVisibility(View.GONE);
        leftRankIcon.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
        mvpBgLayout.setVisibility(View.GONE);
        revengeLayout.setVisibility(View.GONE);
        lightningSvga.setVisibility(View.GONE);
        timeIconText.setText(StringResolver.resolve(""));
        // Both adapters get the same list instance, so neither may change it in place.
        rightAdapter.setNewData(placeholderUsers);
        leftAdapter.setNewData(placeholderUsers);
        rightAdapter.setShowGray(false);
        leftAdapter.setShowGray(false);
        // -1 clears any MVP highlight left by showResult.
        leftAdapter.setMvpUid(-1);
        rightAdapter.setMvpUid(-1);
        // Loop count 0 is passed here; playSvga decodes the asset in the background, so the bar
        // appears a moment later.
        playSvga(progressBarSvga, StringResolver.resolve(""), 0);
        // 复位进度条
        leftLoginLayoutInner.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                5
        ));
        // Equal weights of 5 and 5 give the two video halves a 50/50 split again after
        // adjustVideoWeights has tilted them.
        rightLoginLayout.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                5
        ));
        // Listeners are set again so clicks reach onClick after a reset.
        leftVideoContainer.setOnClickListener(this);
        rightVideoContainer.setOnClickListener(this);
        // 第一次开始
        firstRound = true;
        // isInPk false stops the timer from drawing the big countdown digits until setSuperTime
        // turns the final phase on.
        isInPk = false;
        smokeVisible = false;
        // An anchor always sees the anchor prompt. A viewer sees the tap prompt only until the
        // first tap stores the flag.
        if (isAnchor) {
            //点击帮助
            helpPromptIcon.setVisibility(View.VISIBLE);
            helpPromptIcon.setImageResource(R.mipmap.agora_pk_help_anchor_prompt);
        } else {
            if (!AppPrefs.isConfigEnabled(context)) {
                //点击帮助
                helpPromptIcon.setVisibility(View.VISIBLE);
                helpPromptIcon.setImageResource(R.mipmap.agora_pk_help_prompt);
            }
        }
        // Undoes showResult, which hides the button once a round ends.
        loveButton.setVisibility(View.VISIBLE);

    }

    /**
     * 显示用户主播的视频布局
     */
    public void showUserVideo() {
        // Needs liveItem set, since the stream URL comes from it.
        userMainContainer.setVisibility(View.VISIBLE);
        // The render mode value is handed to the player unchanged.
        playerManager.setRenderMode(0);
        playerManager.playInto(userMainContainer, liveItem.getUrl());

    }

    /**
     * Smoke plays in a loop while shown and also sets smokeVisible, which blocks donor-list taps.
     * Hiding it only hides the view and clears the flag.
     */
    public void setSmokeVisible(boolean b) {
        if (b) {
            smokeSvga.setVisibility(View.VISIBLE);
            // Loop count 0 is used here, as for the other continuous backgrounds.
            playSvga(
                    smokeSvga,
                    StringResolver.resolve(""),
                    0);
            smokeVisible = true;
        } else {
            smokeSvga.setVisibility(View.GONE);
            smokeVisible = false;
        }
    }

    /**
     * 隐藏整个 PK 视图（含进度条、视频、结果动画等）
     */
    public void hideView() {
        // Removing the surfaces detaches both video renderers; they must be re-added through
        // setLeftSurface and setRightVideo before video shows again.
        mainLayout.setVisibility(View.GONE);
        leftVideoContainer.removeAllViews();
        rightVideoContainer.removeAllViews();
    }

    /**
     * 如果没有依附在父容器上，则添加到容器。
     */
    public void addToParentIfNeeded() {
        // 避免重复添加
        if (null!=parentContainer && -1 == parentContainer.indexOfChild(rootView)) {
            // indexOfChild returns -1 when the root is not a direct child, so repeated calls add
            // it only once.
            parentContainer.addView(rootView);
        }
    }

    /**
     * 释放计时器和消息等资源。
     */
    public void release() {
        // Unregisters this object from the default EventBus.
        EventBus.getDefault().unregister(this);

        // Both timers are cancelled and the handler queue is cleared, so no tick, delayed runnable
        // or layout change runs after release.
        if (firstCountDown != null) {
            firstCountDown.cancel();
        }

        if (buffTimer != null) {
            buffTimer.cancel();
        }
        // A null token removes every pending callback and message, including the delayed entry
        // animation and rematch hiding.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 延时后隐藏复仇布局
     */
    public void hideRevengeDelayed() {
        // Only schedules the hide when the layout is showing; the hide runs 1 second later on the
        // main handler.
        if (revengeLayout.getVisibility() == View.VISIBLE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    revengeLayout.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Replaces anything in the left container with the given surface, stretched to fill it.
     */
    public void setLeftSurface(SurfaceView surface) {
        leftVideoContainer.removeAllViews();
        // The surface is kept in rightSurfaceView even though it goes into the left container.
        rightSurfaceView = surface;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        leftVideoContainer.addView(rightSurfaceView, params);
    }

    /**
     * Hides the contest and the single-stream container and stops the round timer. The buff timer
     * keeps running, and the video surfaces stay attached.
     */
    public void hidePk() {
        mainLayout.setVisibility(View.GONE);
        userMainContainer.setVisibility(View.GONE);
        if (firstCountDown != null) {
            firstCountDown.cancel();
        }

    }

    /**
     * Must be called before any method that reads liveItem, such as the touch and click handlers,
     * showPkStart, bindPkBean and showResult.
     */
    public void setLiveItem(LiveItemBean liveItem) {
        this.liveItem = liveItem;
    }

    /**
     * showPkStart
     */
    public void showPkStart(PKMessageBean data, boolean isAnchor) {
        // The centre animation stays hidden until the two side panels have had 2 seconds to slide
        // in.
        loginLayout.setVisibility(View.VISIBLE);
        centerLoginSvga.setVisibility(View.GONE);


        // If the message's uid is the signed-in user or this room's anchor, that user goes on the
        // left. Otherwise the message's user goes right and the rival goes left, so this room's
        // side is always on the left.
        if (currentUser.getUserId().equals(String.valueOf(data.getUid())) || liveItem.getAnchor_id().equals(String.valueOf(data.getUid()))) {
            ImageLoader.loadImage(context, data.getAvatar(), leftLoginAvatar);
            ImageLoader.loadImage(context, data.getPk_avatar(), rightAvatarView);
            leftNameText.setText(data.getNickname());
            rightNameText.setText(data.getPk_nickname());

        } else {
            ImageLoader.loadImage(context, data.getAvatar(), rightAvatarView);
            ImageLoader.loadImage(context, data.getPk_avatar(), leftLoginAvatar);
            rightNameText.setText(data.getNickname());
            leftNameText.setText(data.getPk_nickname());
        }


        // 左边是我，右边是另一个
        rightLoginView.clearAnimation();
        // Clearing first lets a repeated start restart the slide-in animations from the beginning.
        leftLoginLayout.clearAnimation();
        // The right panel comes in from its own side and the left panel from the other.
        Animation rightAnimation = AnimationUtils.loadAnimation(context, R.anim.agora_pk_right_goin_animation);
        rightLoginView.startAnimation(rightAnimation);

        Animation leftAnimation = AnimationUtils.loadAnimation(context, R.anim.agora_pk_left_goin_animation);
        leftLoginLayout.startAnimation(leftAnimation);

        // The runnable goes through the handler so release can cancel it if the room closes within
        // the 2-second delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                centerLoginSvga.setVisibility(View.VISIBLE);
                playSvga(centerLoginSvga, StringResolver.resolve(""), 1);
                // The isAnchor parameter, not the field, decides this. Only then does the finished
                // animation hide the entry layout; otherwise it stays until hideLoginLayout runs.
                if (isAnchor) {
                    centerLoginSvga.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            loginLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void onPause() {

                        }
                    });
                }
            }
        }, 2000);
    }

    /**
     * Hides the entry layout for callers whose entry animation does not hide it itself.
     */
    public void hideLoginLayout() {
        if (loginLayout != null) {
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * bindPkBean
     */
    public void bindPkBean(RoomPKBean data) {
        // 首先 PKBean 要填充头像，如果头像不够，需要用空挤满
        pkBean = data;

        // Pads each donor list with blank users up to four entries. This changes the bean's own
        // lists, and a list that already has four or more is left as it is.
        if (pkBean.getDonor() != null) {
            // Example: a list with one donor gains three blank users and ends with exactly four.
            while (pkBean.getDonor().size() < 4) {
                pkBean.getDonor().add(new LiveRoomUserListInfo());
            }
        }

        if (pkBean.getPk_donor() != null) {
            while (pkBean.getPk_donor().size() < 4) {
                pkBean.getPk_donor().add(new LiveRoomUserListInfo());
            }
        }

        // 左边是我，右边是另一个
        if (liveItem.getAnchor_id().equals(String.valueOf(pkBean.getUid()))) {
            // 设置 adapter 数据
            leftAdapter.setNewData(pkBean.getDonor());
            // The bean's own donors and score go left only when its uid is this room's anchor;
            // otherwise both lists and scores swap sides.
            rightAdapter.setNewData(pkBean.getPk_donor());

            // These scores are kept so later single-side updates from updatePkData can be combined
            // with them.
            leftFighting = pkBean.getFighting();
            rightFighting = pkBean.getPk_fighting();
        } else {
            rightAdapter.setNewData(pkBean.getDonor());
            leftAdapter.setNewData(pkBean.getPk_donor());
            rightFighting = pkBean.getFighting();
            leftFighting = pkBean.getPk_fighting();
        }

        // 进度条比例
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                0,
                -2,
                AgoraUtils.calcPercent(leftFighting, rightFighting) - 8
        );
        // The left weight is the left share from calcPercent minus 8, and the right weight is the
        // rest plus 8. Example: if calcPercent returns 50, the weights are 42 and 58, still adding
        // up to 100.
        leftProgressLine.setLayoutParams(params1);

        // Height -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                0,
                -2,
                100 - AgoraUtils.calcPercent(leftFighting, rightFighting) + 8
        );
        rightProgressLine.setLayoutParams(params2);

        // 我的战力： formatCout
        myFightingText.setText(StringResolver.resolve("") + AgoraUtils.formatCount(leftFighting, 2));
        // The left label puts a prefix before the formatted score and the right label puts a
        // suffix after it.
        otherFightingText.setText(AgoraUtils.formatCount(rightFighting, 2) + StringResolver.resolve(""));

        // 倒计时
        startCountDown(pkBean.getCount_down(), false, true);
        // Starting the timer with isResult false always replaces any running timer with the bean's
        // remaining seconds.
        setPkTypeIcon(data.getPk_type());
    }

    /**
     * 更新pk房间数据
     *
     * @param roomPKUpdateBean
     */
    public void updatePkData(RoomPKUpdateBean roomPKUpdateBean) {

        // 同样要保证四个
        while (roomPKUpdateBean.getDonors().size() < 4) {
            // This list is used without a null check, unlike in bindPkBean, and it is padded to
            // four blank-filled entries in place.
            roomPKUpdateBean.getDonors().add(new LiveRoomUserListInfo());
        }

        // 左边是我，右边是另一个
        if (!currentUser.getUserId().equals(roomPKUpdateBean.getAnchor_id()) && !liveItem.getAnchor_id().equals(roomPKUpdateBean.getAnchor_id())) {
            // An update whose anchor id is neither the signed-in user nor this room's anchor
            // belongs to the rival and goes right. All other updates go to the left side.
            rightAdapter.setNewData(roomPKUpdateBean.getDonors());
            rightFighting = roomPKUpdateBean.getFighting();
        } else {
            leftAdapter.setNewData(roomPKUpdateBean.getDonors());
            leftFighting = roomPKUpdateBean.getFighting();
        }

        // 更新进度条
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                0,
                DensityUtils.dpToPx(context, 15.0F),
                AgoraUtils.calcPercent(leftFighting, rightFighting)
        );
        // Unlike bindPkBean, no 8-point offset is applied here, and the bar height is fixed at 15
        // dp. Example: a 70 share gives weights 70 and 30.
        leftProgressLine.setLayoutParams(params1);
        // Both weights come from the same calcPercent call, so they always add up to 100.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                0,
                DensityUtils.dpToPx(context, 15.0F),
                100 - AgoraUtils.calcPercent(leftFighting, rightFighting)
        );
        // The right weight is always the remainder of 100, so the two bar halves meet exactly at
        // the score split.
        rightProgressLine.setLayoutParams(params2);

        myFightingText.setText(StringResolver.resolve("") + AgoraUtils.formatCount(leftFighting, 2));
        otherFightingText.setText(AgoraUtils.formatCount(rightFighting, 2) + StringResolver.resolve(""));
        // The video halves tilt only while isInPk is true, which setSuperTime enables for the
        // final phase.
        adjustVideoWeights(leftFighting, rightFighting, isInPk);
    }

    /**
     * A null bean hides the badge. Otherwise the badge switches between a win-streak style and a
     * name-and-level style.
     */
    public void setLevelInfo(PKLevelInfoBean pkConfigBean, boolean isPk) {
        if (pkConfigBean != null) {
            otherLevelLayout.setVisibility(View.VISIBLE);
            // A streak above one shows the streak count and sub-level over a bundled background. A
            // streak of one or less shows name plus sub-level as text over the server's background
            // image.
            if (pkConfigBean.getWinning_num() > 1) {
                otherLevelWinBg.setVisibility(View.VISIBLE);
                otherLevelText.setVisibility(View.GONE);
                // The empty-string concatenation turns the ints into text for setText.
                otherWinNumberText.setText(pkConfigBean.getWinning_num() + "");
                otherLevelNumberText.setText(pkConfigBean.getSub_level() + "");

                // pk_level_bg
                ImageLoader.loadResourceImage(context, R.mipmap.agora_pk_other_anchor_level_bg, otherLevelBg);

            } else {
                otherLevelWinBg.setVisibility(View.GONE);
                otherLevelText.setVisibility(View.VISIBLE);
                // 显示 pkConfig Name和SubLevel
                otherLevelText.setText(pkConfigBean.getName() + pkConfigBean.getSub_level());
                // Clears the number left over from an earlier streak display.
                otherLevelNumberText.setText("");
                // 背景文件
                ImageLoader.loadImageWithOptions(context, pkConfigBean.getBac_icon(), otherLevelBg,
                        new RequestOptions());
            }
            // 右下角icon文件
            ImageLoader.loadImageWithOptions(context, pkConfigBean.getIcon(), otherLevelIcon,
                    new RequestOptions());
        } else {
            // The whole badge is hidden rather than cleared, so old values stay in the views until
            // the next non-null bean.
            otherLevelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the looping rematch background in place of the centre vs icon. Hiding it restores the
     * icon but leaves timeIconText as it was.
     */
    public void setRevengeVisible(boolean revengeVisible) {
        if (revengeVisible) {
            // The label is set only when showing; the hide branch does not restore it.
            timeIconText.setText(StringResolver.resolve(""));
            vsCenterIcon.setVisibility(View.GONE);
            revengeBgSvga.setVisibility(View.VISIBLE);
            playSvga(revengeBgSvga, StringResolver.resolve(""), 0);
        } else {
            vsCenterIcon.setVisibility(View.VISIBLE);
            revengeBgSvga.setVisibility(View.GONE);
        }
    }

    /**
     * 根据PK类型设置中央图标
     * 4- 排位图标
     * 5- 荣耀之夜图标
     * 3- 复仇
     */
    public void setPkTypeIcon(int isChamp) {
        // Types 4 and 5 show their badge in place of the vs icon. For type 3, setRevengeVisible
        // hides the vs icon and pkRankIcon keeps its earlier state.
        if (isChamp == 4) {
            pkRankIcon.setVisibility(View.VISIBLE);
            pkRankIcon.setImageResource(R.mipmap.agora_rank_pk_center_icon);
            vsCenterIcon.setVisibility(View.GONE);
        } else if (isChamp == 5) {
            pkRankIcon.setVisibility(View.VISIBLE);
            pkRankIcon.setImageResource(R.mipmap.agora_honour_night_icon);
            vsCenterIcon.setVisibility(View.GONE);
        } else if (isChamp == 3){
            // 复仇图标
            setRevengeVisible(true);
        }else {
            // Any other type, including 0, shows the plain vs icon.
            pkRankIcon.setVisibility(View.GONE);
            vsCenterIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Weights are only changed while isPk is true; otherwise the layout stays as it was.
     */
    public void adjustVideoWeights(int mine, int other, boolean isPk) {
        // Called with (0, 0, true) from showResult to force an even split at the end of a round.
        if (isPk) {
            // Equal scores give weights of 5 and 5, a 50/50 split.
            if (mine == other) {
                // 平局时各占一半
                leftLoginLayoutInner.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        5
                ));
                // The same weights on both sides keep the halves equal.
                rightLoginLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        5
                ));
            } else if (mine > other) {
                // 我领先
                leftLoginLayoutInner.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        6.25f
                ));
                // The leader gets 6.25 against 3.75, which is 62.5% against 37.5% of the row,
                // however large the gap.
                rightLoginLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        3.75f
                ));
            } else if (mine < other) {
                // 另一方领先的
                leftLoginLayoutInner.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        3.75f
                ));
                // Mirror of the branch above: the right side gets the larger 6.25 share.
                rightLoginLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        6.25f
                ));
            }
        }
    }

    /**
     * 显示PK结果
     *
     * @param data
     */
    public void showResult(RoomPKResultBean data) {
        // 对战结束  不在需要任何的互动事件
        helpPromptIcon.setVisibility(View.GONE);
        // Both interaction controls stay hidden until resetView shows them again for the next
        // round.
        loveButton.setVisibility(View.GONE);

        // 隐藏闪电动画
        lightningSvga.setVisibility(View.GONE);
        // Clears the icon animations from any earlier result so the new ones can start again when
        // the left result animation ends.
        rightResultIcon.clearAnimation();
        leftResultIcon.clearAnimation();

        // A winner uid of 0 means a draw: both sides get the draw icons and text and no MVP panel.
        if (data.getWin_uid() == 0) {  // 平局
            rightResultIcon.setImageResource(R.mipmap.agora_pk_ic_draw);
            leftResultIcon.setImageResource(R.mipmap.agora_pk_ic_draw);
            rightRankIcon.setVisibility(View.VISIBLE);
            leftRankIcon.setVisibility(View.VISIBLE);
            rightRankIcon.setImageResource(R.mipmap.agora_pk_ic_drawtxt);
            leftRankIcon.setImageResource(R.mipmap.agora_pk_ic_drawtxt);
            mvpBgLayout.setVisibility(View.GONE);
            playSvga(leftResultSvga, StringResolver.resolve(""), 1);
            playSvga(rightResultSvga, StringResolver.resolve(""), 1);
        } else {// 有 胜利方
            // This room's side counts as the winner if the winner uid matches the signed-in user's
            // second id or this room's anchor id. The winner is always drawn on the left, to match
            // how showPkStart and bindPkBean place this room.
            if (UserSessionManager.getInstance(context).getUserId2().equals(String.valueOf(data.getWin_uid())) || String.valueOf(data.getWin_uid()).equals(liveItem.getAnchor_id())) { // 是我赢了
                // 我在左边 赋予win 对方在右边 赋予loose
                leftResultIcon.setImageResource(R.mipmap.agora_pk_ic_win);
                rightResultIcon.setImageResource(R.mipmap.agora_pk_ic_loose);
                rightRankIcon.setVisibility(View.VISIBLE);
                rightRankIcon.setImageResource(R.mipmap.agora_pk_ic_loosetxt);

                // The losing side's list turns gray and the winning side's list highlights its
                // MVP.
                rightAdapter.setShowGray(true);
                // The MVP uid is given only to the winning side's adapter.
                leftAdapter.setMvpUid(data.getMvp());
                // 填充MVP面板
                if (!TextUtils.isEmpty(data.getMvp_avatar())) {
                    // The MVP panel plays once and then hides itself through the callback set in
                    // bindViews. It is skipped when the result has no MVP avatar.
                    mvpBgLayout.setVisibility(View.VISIBLE);
                    playSvga(mvpBgSvga, StringResolver.resolve(""), 1);
                    ImageLoader.loadImage(context, data.getMvp_avatar(), mvpAvatar);
                }

                playSvga(leftResultSvga, StringResolver.resolve(""), 1);
                playSvga(rightResultSvga, StringResolver.resolve(""), 1);
            } else { // 对方赢了：右边 win，左边 loose
                // Mirror of the branch above: the rival on the right gets the win icon and this
                // room's side gets the loss.
                rightResultIcon.setImageResource(R.mipmap.agora_pk_ic_win);
                leftResultIcon.setImageResource(R.mipmap.agora_pk_ic_loose);
                leftRankIcon.setVisibility(View.VISIBLE);
                leftRankIcon.setImageResource(R.mipmap.agora_pk_ic_loosetxt);
                // The loser here is the left list, so it is the one grayed out.
                leftAdapter.setShowGray(true);
                // The MVP highlight goes to the right adapter, since the rival won.
                rightAdapter.setMvpUid(data.getMvp());
                // 填充MVP面板
                if (!TextUtils.isEmpty(data.getMvp_avatar())) {
                    mvpBgLayout.setVisibility(View.VISIBLE);
                    playSvga(mvpBgSvga, StringResolver.resolve(""), 1);
                    ImageLoader.loadImage(context, data.getMvp_avatar(), mvpAvatar);
                }
                playSvga(leftResultSvga, StringResolver.resolve(""), 1);
                playSvga(rightResultSvga, StringResolver.resolve(""), 1);
            }
        }

        // 等比例
        adjustVideoWeights(0, 0, true);
        // 更新倒计时
        startCountDown(data.getCount_down(), false, false);
        // 显示结算状态
        timeIconText.setText(StringResolver.resolve(""));

        // 隐藏闪电动画 + 倒计时面板
        criticalTimeSvga.setVisibility(View.GONE);
        // Clears every final-phase effect and marks the round over, so countdown ticks stop
        // drawing digits and donor taps are accepted again.
        smokeSvga.setVisibility(View.GONE);
        buffBgLayout.setVisibility(View.GONE);
        lightningLayout.setVisibility(View.GONE);
        // isInPk false also stops later updatePkData calls from tilting the video halves while the
        // result is on screen.
        isInPk = false;
        smokeVisible = false;
        countDownLayout.setVisibility(View.GONE);

        // The result layout stays visible until resetView hides it.
        resultLayout.setVisibility(View.VISIBLE);
        superTimeText.setVisibility(View.GONE);

        // For a draw this stores "0", and a confirmed rematch then sends "0" as the invite target.
        winnerUid = String.valueOf(data.getWin_uid());
        // The rematch layout appears only for an anchor whose second user id equals the result's
        // revenger field.
        if (isAnchor && UserSessionManager.getInstance(context).getUserId2().equals(data.getRevenger())) { // 可以复仇
            revengeLayout.setVisibility(View.VISIBLE);
        } else {
            revengeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * setSuperTime
     */
    public void setSuperTime(String superTime, boolean isExceedSuperTime) {
        // The flag also sets isInPk, which turns on the countdown digits in the running timer and
        // tilting in updatePkData.
        isInPk = isExceedSuperTime;
        // When true, the final-phase overlays loop and the video halves tilt to the current
        // scores. When false, only the given text is shown.
        if (isExceedSuperTime) { // 超时时间 要显示计数器
            countDownLayout.setVisibility(View.VISIBLE);
            criticalTimeSvga.setVisibility(View.VISIBLE);
            lightningLayout.setVisibility(View.VISIBLE);
            playSvga(criticalTimeSvga, StringResolver.resolve(""), 0);
            // 闪电动画
            playSvga(lightningSvga, StringResolver.resolve(""), 0);
            lightningSvga.setVisibility(View.VISIBLE);
            superTimeText.setVisibility(View.GONE);
            // Uses the latest stored scores, so the tilt appears right away rather than waiting
            // for the next update.
            adjustVideoWeights(leftFighting, rightFighting, isInPk);
        } else {
            // The text branch leaves the final-phase overlays as they were, so it does not hide an
            // active final phase.
            superTimeText.setVisibility(View.VISIBLE);
            superTimeText.setText(superTime);
        }
    }

    /**
     * Updated on every tick of the round timer; startCountDown compares against it to decide
     * whether a new duration replaces the running one.
     */
    private long remainingSeconds; // 剩余时间（秒）

    /**
     * isResult true marks a re-sync. The first such call after resetView always restarts the
     * timer. Later ones restart it only when the new duration is shorter than the time left.
     * Example: with 30 s left, 45 is ignored and 20 restarts the timer at 20.
     */
    public void startCountDown(int durationInSeconds, boolean isResult, boolean isFirst) {
        // firstRound is cleared here, so only one re-sync per round skips the comparison.
        if (firstRound && isResult) {// 跳过一次就可以了
            firstRound = false;
        } else if (isResult && remainingSeconds <= durationInSeconds) {// 新时间不小于剩余时间时不重新计时
            return;
        }

        // Cancelling first keeps a single timer driving timerText and the digits.
        if (firstCountDown != null) {
            firstCountDown.cancel(); // 取消之前的倒计时
        }
        // Multiplying by 1000 gives milliseconds, with a tick every second.
        firstCountDown = new CountDownTimer(1000 * durationInSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so a tick at 59,999 ms shows 59.
                remainingSeconds = millisUntilFinished / 1000; // update
                timerText.setText(AgoraUtils.formatDuration(remainingSeconds));
                // The large digits animate only in the final phase that setSuperTime turns on; the
                // small text always updates.
                if (isInPk) {
                    updateCountDownDigits((int) remainingSeconds);
                }
            }

            @Override
            public void onFinish() {
                // The finish text replaces the last formatted time.
                timerText.setText(StringResolver.resolve(""));
                firstCountDown.cancel();
            }
        };
        firstCountDown.start();
    }

    /**
     * 更新倒计时的数字图像
     *
     * @param seconds 剩余时间秒数
     */
    private void updateCountDownDigits(int seconds) {
        // Splits the seconds into a tens digit and a units digit. With a tens digit, both digits
        // use the text-style images; with none, only the units digit shows, in the red LED style,
        // and a tick sound plays.
        int decade = 0;
        int units = 0;

        // 获取十位和个位
        if (seconds != 0) {
            // Example: 27 gives tens 2 and units 7. 127 gives tens 2 as well, because of the
            // modulo 100, so only two digits are ever shown.
            if (seconds > 9) {
                decade = seconds % 100 / 10;
                units = seconds % 10;
            } else {
                // Values 1 to 9 keep tens at 0, so the red LED branch below is used.
                units = seconds;
            }
        }

        // 设置对应的图像资源
        if (decade == 0) {
            // 如果十位为 0 则隐藏十位图标
            countDownTensImage.setVisibility(View.GONE);

            // LED 图标赋值
            if (units == 0) {
                // At 0 the finish sound plays; every other single-digit second plays the normal
                // tick.
                SoundPlayer.getInstance().play(SoundEffect.PK_TIMER_SOUND_FINISH, false);
            } else {
                SoundPlayer.getInstance().play(SoundEffect.PK_TIMER_SOUND_NORMAL, false);
            }
            // Both arrays have ten entries, so any units digit from 0 to 9 is a valid index.
            countDownUnitsImage.setImageResource(redNumberIcons[units]);
        } else {
            // Two-digit values play no sound and use the text-style images for both digits.
            countDownTensImage.setVisibility(View.VISIBLE);
            countDownTensImage.setImageResource(pkTextNumIcons[decade]);
            countDownUnitsImage.setImageResource(pkTextNumIcons[units]);
        }

        // The same Animation object is restarted on every tick to pulse the digits.
        countDownAnimLayout.startAnimation(numberAnimation);
    }

    /**
     * 展示buff面板并开始倒计时，倒计时结束后隐藏面板
     */
    public void startBuffTimer(int seconds) {
        // Cancelling first means a new buff restarts the panel's countdown from the new length.
        if (buffTimer != null) {
            buffTimer.cancel(); // 如果有正在运行的计时器，取消它
        }
        // When it finishes, the timer clears the text and hides the panel, so the panel never
        // outlasts the buff.
        buffTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 更新文本视图
                buffTimeText.setText(AgoraUtils.formatDuration(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Hiding the panel here undoes the VISIBLE set by showBuff.
                buffTimeText.setText(StringResolver.resolve(""));
                buffBgLayout.setVisibility(View.GONE);
                buffTimer.cancel();
            }
        };
        buffTimer.start(); // 启动计时器
    }

    /**
     * An empty value hides the panel but does not cancel a running buff timer; that timer's finish
     * hides the panel again.
     */
    public void showBuff(String pkId, int time) {
        // 如果buff为空 不展示
        if (TextUtils.isEmpty(pkId)) {
            buffBgLayout.setVisibility(View.GONE);
        } else {
            // The given string is shown as the buff's number text.
            buffNumberText.setText(pkId);
            buffBgLayout.setVisibility(View.VISIBLE);
            // 开启计时器
            startBuffTimer(time);
        }
    }

    /**
     * Same as setLeftSurface, but for the right container: old content is removed and the surface
     * fills the container.
     */
    public void setRightVideo(SurfaceView surface) {
        // Removing first keeps only one surface in the container.
        rightVideoContainer.removeAllViews();
        rightVideoSurface = surface;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightVideoContainer.addView(rightVideoSurface, params);
    }

    /**
     * 播放 SVGA 动画
     *
     * @param imageView 用于播放动画的 SVGAImageView
     * @param url       svga 动画资源
     * @param loops     循环次数
     */
    public void playSvga(SVGAImageView imageView, String url, int loops) {
        // A new parser is made per call, and decoding from assets finishes in a callback, so the
        // animation starts after this method returns.
        SVGAParser parser = new SVGAParser(context);  // 使用 SVGAParser 来加载 SVGA 动画
        parser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // On success the view gets the decoded animation, the given loop count, and a
                // restart from frame 0. Callers pass 0 for continuous backgrounds and 1 for
                // one-shot effects.
                if (imageView != null) {
                    imageView.setVideoItem(videoItem);
                    imageView.setLoops(loops); // 使用传入的循环次数
                    imageView.stepToFrame(0, true);  // 播放动画
                }
            }

            // A failed decode is ignored, so the view keeps whatever it showed before.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Sends an invite for contest type 3 with the given rematch flag. Both the result and errors
     * are ignored, so nothing on screen changes after the call.
     */
    public void requestPkInvite(String currentUserId, int is_reversion) {
        // 发起PK邀请请求
        Observable call = BannerApi.invitePk(currentUserId, 3, is_reversion)
                .compose(ApiParams.create());

        // The callback is tied to the activity's CompositeDisposable, so the request is disposed
        // together with the activity's other requests.
        ApiCallback<LiveRoomInviteBean> callback = new ApiCallback<LiveRoomInviteBean>(null, activity.getCompositeDisposable()) {
            @Override
            public void handleException(Throwable t, String errorCode, String message) {

            }

            @Override
            public void handleResult(LiveRoomInviteBean data) {
            }
        };
        // subscribe starts the request; nothing runs until this line.
        call.subscribe(callback);

    }

    /**
     * 发送一个助力请求到服务器，成功后播放点赞漂浮动画。
     *
     * @param pkHelpTimes pk助力次数
     * @param anchorId    主播id
     */
    public void sendHelpRequest(int pkHelpTimes, String anchorId) {

        // 辅助点赞的接口
        Observable call = BannerApi.helpPk(pkHelpTimes, anchorId)
                .compose(ApiParams.create());
        // Only success shows feedback; the float animation uses the signed-in user's avatar.
        ApiCallback<Void> callback = new ApiCallback<Void>(null, activity.getCompositeDisposable()) {
            @Override
            public void handleResult(Void data) {
                // The avatar is read from the session at response time, not when the taps were
                // made.
                showFloatAnimation(UserSessionManager.getInstance(context).getUserInfo().getAvatar());
            }

            // A failure is ignored, so the batch of taps is lost without a message.
            @Override
            public void handleException(Throwable t, String errorCode, String message) {
                //Ignore
            }
        };
        call.subscribe(callback);
    }

    /**
     * 执行点赞漂浮动画。
     * 控制头像向上移动并逐渐消失。
     */
    public void showFloatAnimation(String avatarUrl) {
        // Alpha is reset and any old animation cleared, so a second float starts from a fully
        // visible layout.
        avatarBgLayout.setAlpha(1.0f);  // 初始 alpha 设置为 1  重置上次动画
        avatarBgLayout.clearAnimation();  // 停止前一个动画

        // The layout is shown again each time, though it is invisible by the end of the last fade.
        avatarBgLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(context, avatarUrl, likeAvatar);
        //定义向上移动的动画
        ObjectAnimator moveUpAnimator = ObjectAnimator.ofFloat(avatarBgLayout, StringResolver.resolve("")
                , 0, -300);
        // Movement goes from 0 to -300 px over one second, in step with the fade from 1 to 0.
        moveUpAnimator.setDuration(1000);  // 动画持续时间为1秒

        //定义透明度变化动画
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(avatarBgLayout, StringResolver.resolve(""), 1, 0);
        fadeOutAnimator.setDuration(1000);  // 动画持续时间为1秒

        // 将两个动画组合
        AnimatorSet combinedAnimatorSet = new AnimatorSet();
        // Both animators run together, so the avatar rises and fades in the same second.
        combinedAnimatorSet.play(moveUpAnimator).with(fadeOutAnimator);  // 同时播放向上移动和透明度变化

        // 启动动画
        combinedAnimatorSet.start();
    }

    // ---- the names the room view calls these by ----

    public void initView() {
        // Only attaches the root view; it does not reset any contest state.
        addToParentIfNeeded();
    }

    /**
     * The names below are thin wrappers that forward directly to the methods above.
     */
    public void resetPk() {
        resetView();
    }

    /**
     * Removes both video surfaces and hides the main layout.
     */
    public void clearRival() {
        hideView();
    }

    /**
     * Both this and clearPkState just call hidePk, so neither removes the surfaces.
     */
    public void clearSurfaces() {
        hidePk();
    }

    /**
     * Does the same as clearSurfaces.
     */
    public void clearPkState() {
        hidePk();
    }

    /**
     * Pauses the single-stream player before hiding, so playback stops rather than just being
     * hidden.
     */
    public void stopPlayer() {
        playerManager.pause();
        hidePk();
    }

    /**
     * Must run before the entry, score and result methods, which read the anchor id from the live
     * item.
     */
    public void bindLiveItem(LiveItemBean liveItem) {
        setLiveItem(liveItem);
    }

    /**
     * Puts the surface in the right container through setRightVideo(SurfaceView).
     */
    public void attachPlayerSurface(SurfaceView surface) {
        setRightVideo(surface);
    }

    /** Mutes or unmutes the pulled stream. */
    public void setRightVideo(boolean muted) {
        // The boolean overload only changes the player's mute state and leaves the video
        // containers alone.
        playerManager.setMute(muted);
    }

    /**
     * Forwards the isAnchor argument unchanged, so the entry layout hides itself only when it is
     * true.
     */
    public void updatePkMessage(PKMessageBean data, boolean isAnchor) {
        showPkStart(data, isAnchor);
    }

    /**
     * Forwards to setLevelInfo, where a null bean hides the badge.
     */
    public void updatePkLevel(PKLevelInfoBean levelInfo, boolean isPk) {
        setLevelInfo(levelInfo, isPk);
    }
}
