/*
 * Runs a video detail screen. It reads a video id from the launching intent, asks the presenter
 * for the detail and an anchor recommendation list, and fills the player, the comment list, the
 * related-video list with its header, and two ad slots when the presenter calls back through
 * showMovieInfo and showRecommendList. Until that callback movieInfo is null, so the click
 * handlers and lifecycle hooks that read it either check for null or are set up afterwards.
 * Playback end, a mobile-network warning and back presses decide whether the recommend card is
 * shown and which of two size presets it uses. Comments, follows and praise are sent straight
 * through API helpers with RxJava observers.
 */
package com.quarebex.privatemodule.business.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.UrlRouter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bravidex.player.controller.ControllerVideoPlayer;
import com.bravidex.player.listener.SimplePlayerCallback;
import com.bravidex.player.listener.VideoErrorListener;
import com.bravidex.player.util.WifiUtil;
import com.quarebex.privatemodule.ApiManager;
import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.RouteLauncher;
import com.quarebex.privatemodule.api.ApiClient;
import com.quarebex.privatemodule.bean.AnchorRecommendationData;
import com.ixlavan.base.bean.CommentInfo;
import com.quarebex.privatemodule.bean.ImageInfoData;
import com.quarebex.privatemodule.bean.MovieInfoData;
import com.quarebex.privatemodule.bean.VideoDetailInfo;
import com.ixlavan.base.business.comment.AllCommentActivity;
import com.ixlavan.base.business.comment.CommentAdapter;
import com.quarebex.privatemodule.business.activity.adapter.RecommendAdapter;
import com.quarebex.privatemodule.dialog.CommentInputDialog;
import com.quarebex.privatemodule.dialog.RecreationMoreOnlineDialog;
import com.quarebex.privatemodule.utils.GalleryItemListener;
import com.quarebex.privatemodule.utils.PrivateSpUtils;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.GetAnchorStatusRespBean;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.GalleryLayoutManager;
import com.melvodex.uikit.loading.LoadingView;

import app.stats.upload.StatisticsReporter;
import app.stats.upload.path.EventAction;
import app.stats.upload.path.EventPosition;
import app.stats.upload.path.EventTarget;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 视频详情
 */
public class VideoDetailActivity
        extends YRBaseActivity<VideoDetailPresenter>
        implements VideoDetailView,
        VideoChatSwitch, VoiceCallSwitch, LiveInviteSwitch {


    /**
     * Created in initEventAndData, attached to the container by playInto once the detail arrives,
     * and released in onDestroy.
     */
    private ControllerVideoPlayer player;
    /**
     * Falls back to 1 when the intent has no such extra. It is also the target id for posted
     * comments and the all-comments screen.
     */
    private int videoId;//视频ID
    private RecyclerView commentRecycler;
    private RecyclerView videoRecycler;
    private View coverLayout;
    private LoadingView loadingView;
    private TextView commentNumText;
    private ImageView bgImage;
    private TextView tipsText;
    /**
     * Null until showMovieInfo runs. It is replaced on each detail callback and read by the back,
     * follow, ad and playback-end handlers.
     */
    private MovieInfoData movieInfo;
    private CommentAdapter commentAdapter;
    private VideoListAdapter videoListAdapter;
    private RecommendAdapter recommendAdapter;
    private RelativeLayout container;
    private RelativeLayout superContent;
    private RecyclerView recommendRecycler;
    /**
     * Height of the player area in portrait. It is computed once from the screen width and
     * restored whenever the device rotates back to portrait.
     */
    private int superHeight;
    /**
     * Assigned when addHeader inflates the list header, so it is null before the detail is loaded.
     */
    private ImageView followButton;
    private RelativeLayout floatAdvertising;
    private ImageView adImage;
    private ImageView closeButton;
    private ImageView recommendBg;
    private ConstraintLayout recommendLayout;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private TextView recommendFoot;
    private ImageView recommendClose;
    /**
     * Step in pixels for the arrow buttons, always one third of the recommend recycler's current
     * width. It is recomputed by showRecommendList and by both resize presets.
     */
    private int galleryItemWidth;
    /**
     * The recommend list in its rotated order, which is the list the recommend adapter is built
     * on.
     */
    private List<AnchorRecommendationData.ListBean> recommendList;
    /**
     * Built on the first tap of the input field and reused afterwards.
     */
    private CommentInputDialog inputDialog;
    /**
     * 后台打点，当前视频是否统计过播放事件(一次有效)
     */
    private boolean playCounted = false;
    /**
     * Rounds corners with a 5 dp radius and zero margin. multiTransformation applies it after
     * CenterCrop, so images are cropped to fill the view before they are rounded. The result is
     * used for related-video covers and the header avatar.
     */
    jp.wasabeef.glide.transformations.RoundedCornersTransformation mTopRoundTransform;
    MultiTransformation<Bitmap> multiTransformation;

    @Override
    protected VideoDetailPresenter initPresenter() {
        return new VideoDetailPresenterImpl(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_activity_video_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        isBanScreenShots(true);
        mTopRoundTransform = new jp.wasabeef.glide.transformations.RoundedCornersTransformation(DeviceUtils.dpToPx(this, 5), 0);
        multiTransformation = new MultiTransformation<Bitmap>(
                new CenterCrop(),
                mTopRoundTransform
        );
        loadingView = findViewById(R.id.loading_init);
        commentRecycler = findViewById(R.id.rcy_comment);
        bgImage = findViewById(R.id.iv_bg);
        videoRecycler = findViewById(R.id.rcy_video);
        commentNumText = findViewById(R.id.tv_comment_num);
        tipsText = findViewById(R.id.tv_tips);
        coverLayout = findViewById(R.id.rl_cover);
        floatAdvertising = findViewById(R.id.rl_float_advertising);
        closeButton = findViewById(R.id.im_private_video_close_bt);

        floatAdvertising = findViewById(R.id.rl_float_advertising);
        adImage = findViewById(R.id.im_advertising_content);
        closeButton = findViewById(R.id.im_private_video_close_bt);

        recommendBg = findViewById(R.id.iv_recommend_bg);
        recommendLayout = findViewById(R.id.cl_recommend);
        recommendRecycler = findViewById(R.id.rv_recommend);
        arrowLeft = findViewById(R.id.iv_recommend_arrow_left);
        arrowRight = findViewById(R.id.iv_recommend_arrow_right);
        recommendFoot = findViewById(R.id.tv_recommend_foot);
        recommendClose = findViewById(R.id.iv_recommend_close);

        // The listener does nothing, but setting it makes the backdrop clickable. Taps that land
        // on it are consumed instead of reaching the views behind the card.
        recommendBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        recommendClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRecommend();
            }
        });

        // Sets up the horizontal carousel for the recommend card before any adapter exists. Item
        // selection changes go to GalleryItemListener.
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(0);
        layoutManager.attachToRecyclerView(recommendRecycler, 600001);
        layoutManager.setOnItemSelectedListener(new GalleryItemListener());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatAdvertising.setVisibility(View.GONE);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把上次显示广告的时间修改为0 表示关闭 之后不再显示
                PrivateSpUtils.setLastAdTime(mContext, 0L);
                floatAdvertising.setVisibility(View.GONE);
            }
        });
        // Both lists have vertical scrolling turned off, so neither scrolls on its own.
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        commentRecycler.setLayoutManager(commentLayoutManager);
        videoRecycler.setLayoutManager(videoLayoutManager);
        // Tapping the cover passes route code 3 and the current videoId to RouteLauncher.
        findViewById(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteLauncher.openRouteWithPair(VideoDetailActivity.this, 3, videoId);
            }
        });
        findViewById(R.id.rl_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the detail has loaded. After that it opens the full comment
                // screen with type 1, the loaded comment list and the video id.
                if (movieInfo != null) {
                    AllCommentActivity.launch(VideoDetailActivity.this, 1, movieInfo.getComment_lists(), videoId);
                }
            }
        });

        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.et_input_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures nothing but the activity, so it reads videoId when the
                // text is sent rather than when the dialog is built.
                if (inputDialog == null) {
                    inputDialog = new CommentInputDialog(VideoDetailActivity.this, R.style.UikitAlertDialogStyle_FromBottom);
                    inputDialog.setOnTextSendListener(new CommentInputDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            sendComment(videoId, msg);
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
                }
                inputDialog.show();
            }
        });

        player = new ControllerVideoPlayer(this);
        container = findViewById(R.id.container);
        superContent = findViewById(R.id.rl_super_content);
        // The cast requires superContent's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) superContent.getLayoutParams();
        // The player area keeps a 375:211 aspect ratio with integer division. For example, a 1080
        // px wide screen gives 1080 * 211 / 375 = 607 px.
        superHeight = DeviceUtils.getScreenWidth(mContext) * 211 / 375;
        layoutParams.height = superHeight;
        superContent.setLayoutParams(layoutParams);
        player.playerView.videoPlayer.setOnVideoControlListener(new VideoErrorListener() {
            @Override
            public void onMobileNetwork() {
                // On a mobile network the user sees the Wi-Fi tip, and the recommend card is
                // switched to its large preset so it is ready to be shown.
                WifiUtil.showWifiTip(VideoDetailActivity.this);
                resizeRecommendLarge();
            }

            @Override
            public void onProgress(int mSeek) {

            }

            @Override
            public void onBack() {
                onBackPressed();
            }
        });
        player.playerView.setOnSimplePlayerCallback(new SimplePlayerCallback() {
            @Override
            public void onPlayStart() {
                //视频播放的时候统计一次
                if (!playCounted) {
                    playCounted = true;
                    StatisticsReporter.report(EventAction.Action, StringResolver.resolve(""), EventPosition.sf_spbf_play, EventTarget.Video, String.valueOf(videoId));
                }
            }

            @Override
            public void onPlayEnd() {
                // A play_status of 2 brings the cover back. Any other status shows the recommend
                // card, with the video cover as its backdrop.
                if (movieInfo.getPlay_status() == 2) {
                    coverLayout.setVisibility(View.VISIBLE);
                } else {
                    showRecommend();
                    if (movieInfo != null) {
                        ImageLoader.loadImage(mContext, movieInfo.getCover(), recommendBg);
                    }
                }
            }
        });
        videoId = getIntent().getIntExtra(StringResolver.resolve(""), 1);
        // Shows the loading view before both requests start. hideLoading runs only when the detail
        // callback arrives.
        showLoading();
        mPresenter.loadDetail(videoId);
        mPresenter.loadRecommend();
        StatisticsReporter.report(EventAction.Page, EventPosition.sf_spbf, EventTarget.Video, String.valueOf(videoId));
    }

    /**
     * Returns true at most once per formatted date. It requires a detail with at least one goddess
     * entry and a VIP user, and the current date string must differ from the stored one.
     */
    public boolean shouldShowGoddessDialog() {
        if (movieInfo == null) {
            return false;
        }
        if (movieInfo.getGoddess_lists() == null) {
            return false;
        }
        if (movieInfo.getGoddess_lists().size() < 1) {
            return false;
        }
        // Non-VIP users return false here, before the date check, so their calls never use up the
        // day's display.
        if (!UserSessionManager.getInstance(VideoDetailActivity.this).getUserInfo().getIsVip()) {
            //VIP才弹出
            return false;
        }
        //每天只弹出一次
        String lastDate = PrivateSpUtils.getLastDate(mContext);
        String stringFormat = StringResolver.resolve("");
        SimpleDateFormat dateFormat = new SimpleDateFormat(stringFormat);
        String format = dateFormat.format(new Date());
        if (lastDate.equals(format)) {
            return false;
        }
        // The date is stored before returning true. Any later call that formats to the same string
        // returns false, even if the caller does not show the dialog.
        PrivateSpUtils.setLastDate(mContext, format);
        return true;
    }


    @Override
    public void onBackPressed() {

        // While the player view reports hasContext, back never leaves the screen. It only hides
        // the recommend card when the recommend recycler is visible.
        if (player.playerView.hasContext()) {
            if (recommendRecycler.getVisibility() == View.VISIBLE) {
                hideRecommend();
            }
            return;
        } else {
            // Because of the short-circuit, shouldShowGoddessDialog, and so its date write, runs
            // only on Wi-Fi. Showing the dialog also keeps the activity open.
            if (WifiUtil.isWifiConnected(this) && shouldShowGoddessDialog()) {
                //女神彩蛋
                RecreationMoreOnlineDialog recreationMoreOnlineDialog = new RecreationMoreOnlineDialog(VideoDetailActivity.this, movieInfo.getGoddess_lists());
                recreationMoreOnlineDialog.show();
            } else {
                // Off Wi-Fi, every back press shows the tip and the compact card again and never
                // finishes. The activity finishes only on Wi-Fi when no dialog is due.
                if (!WifiUtil.isWifiConnected(this)) {
                    //非WIFI: 提示WIFI 展示推荐卡片
                    WifiUtil.showWifiTip(this);
                    showRecommend();
                    resizeRecommendCompact();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Width always matches the parent. Portrait restores the computed superHeight, landscape
        // fills the parent, and any other orientation value leaves the height as it was.
        ViewGroup.LayoutParams layoutParams = superContent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            layoutParams.height = superHeight;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        superContent.setLayoutParams(layoutParams);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once a detail with a trial clip is loaded, returning to the screen hides the purchase
        // cover.
        if (movieInfo != null) {
            if (movieInfo.getHas_try() == 1) {
                coverLayout.setVisibility(View.GONE);
            }
        }
        player.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.resume();
    }

    /**
     * An inner, non-static class, so items can call the activity's finish and reuse its shared
     * multiTransformation.
     */
    public class VideoListAdapter extends BaseQuickAdapter<MovieInfoData.MovieListItemData, BaseViewHolder> {

        public VideoListAdapter(List<MovieInfoData.MovieListItemData> data) {
            super(R.layout.private_movie_vip_recy_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MovieInfoData.MovieListItemData item) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for the tapped movie and finishes this one, so
                    // detail screens replace each other instead of stacking.
                    launch(mContext, item.getMovie_id());
                    finish();
                }
            });
            // Only one badge is shown, with trial first, then recommended, then hot. In this
            // adapter library, setGone with true makes the view visible, and false hides it.
            if (item.getHas_try() == 1) {
                //此处是试看的
                helper.setGone(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.mipmap.private_ic_sf_list_item_shikan);
            } else if (item.getIs_recommend() == 1) {
                helper.setGone(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.mipmap.private_ic_sf_list_item_tuijian);
            } else if (item.getIs_hot() == 1) {
                helper.setGone(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.mipmap.private_ic_sf_list_item_hot);
            } else {
                helper.setGone(R.id.rim_tip, false);
            }
            helper.setText(R.id.movie_title, item.getTitle());
            helper.setText(R.id.tv_name, item.getUser_nickname());
            // The view count is shown with a resolved suffix appended.
            helper.setText(R.id.tv_num_view, item.getView_num() + StringResolver.resolve(""));

            RequestOptions requestOptions = new RequestOptions();
            // Covers are center-cropped and rounded, and the loading logo appears both while
            // loading and on failure.
            requestOptions = RequestOptions.bitmapTransform(multiTransformation)
                    .error(R.drawable.private_loading_logo01)
                    .placeholder(R.drawable.private_loading_logo01);
            ImageLoader.loadImageWithOptions(mContext, item.getCover(), (ImageView) helper.getView(R.id.my_img_a), requestOptions);
            RequestOptions requestOptionsHead = new RequestOptions()
                    .placeholder(R.mipmap.uikit_ic_default_user_header_01)
                    .error(R.mipmap.uikit_ic_default_user_header_01);
            ImageLoader.loadImageWithOptions(mContext, item.getUser_avatar(), (ImageView) helper.getView(R.id.rim_user_portrait), requestOptionsHead);

        }
    }

    /**
     * 关注用户
     *
     * @param user_id 用户ID
     */
    private void followUser(int user_id) {
        // Follows the given user and toasts the server's message from each response. onError is
        // empty, so a failed request shows nothing.
        ApiClient.request(String.valueOf(user_id)).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                toastMessage(baseRespBean.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 检测该用户是否可以执行该操作
     *
     * @param operationName 操作名字
     * @return true 表示不可以执行该操作  false表示可以操作
     */
    private boolean blockIfNotAllowed(String operationName) {
        // Returns false, meaning allowed, until the detail has loaded. Goddess users, and the user
        // who owns the video, are blocked with a toast built from operationName.
        if (movieInfo == null) {
            return false;
        }
        if (UserSessionManager.getInstance(this).isGoddessUser()) {
            toastMessage(String.format(StringResolver.resolve(""), operationName));
            return true;
        } else if (UserSessionManager.getInstance(this).getUserId2().equals("" + movieInfo.getUser_id())) {
            toastMessage(String.format(StringResolver.resolve(""), operationName));
            return true;
        }
        return false;
    }

    /**
     * Builds the related-list header from the detail. It must run after videoListAdapter is
     * created, because it ends by adding the header to that adapter.
     */
    private void addHeader(final MovieInfoData movieInfoData) {
        View header = LayoutInflater.from(this).inflate(R.layout.private_video_detail_header, null);
        TextView titleText = header.findViewById(R.id.video_title);
        ImageView avatarImage = header.findViewById(R.id.video_avatar);
        followButton = header.findViewById(R.id.iv_follow);
        ImageView starImage = header.findViewById(R.id.iv_star);
        RoundedImageView adImage = header.findViewById(R.id.video_ad_image);
        TextView nickNameText = header.findViewById(R.id.video_nicakname);
        TextView num = header.findViewById(R.id.tv_fun_num);
        titleText.setText(movieInfoData.getTitle());
        num.setText(movieInfoData.getFans_number_text() + StringResolver.resolve(""));
        // The banner is the screen width minus 30 dp, at an aspect ratio of 345:88. For example,
        // 1080 px with 30 dp = 90 px gives a width of 990 and a height of 990 * 88 / 345 = 252 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 30);
        layoutParams.height = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 30)) * 88 / 345;
        adImage.setLayoutParams(layoutParams);
        adImage.setCornerRadius(DeviceUtils.dpToPx(mContext, 8));
        // Ratings 1 to 6 each map to a drawable. Any other value leaves the layout's default
        // image.
        switch (movieInfoData.getStar_rating()) {
            case 1:
                starImage.setImageResource(R.drawable.base_one_star);
                break;
            case 2:
                starImage.setImageResource(R.drawable.base_two_star);
                break;
            case 3:
                starImage.setImageResource(R.drawable.base_three_star);
                break;
            case 4:
                starImage.setImageResource(R.drawable.base_four_star);
                break;
            case 5:
                starImage.setImageResource(R.drawable.base_five_star);
                break;
            case 6:
                starImage.setImageResource(R.drawable.base_six_star);
                break;
        }
        if (movieInfoData.getFollow_status() == 1) {
            followButton.setSelected(true);
        } else {
            followButton.setSelected(false);
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blockIfNotAllowed(StringResolver.resolve(""))) {
                    return;
                }
                // Only a follow_status of 2 sends a follow request. With status 1 the button is
                // shown selected and a tap does nothing.
                if (movieInfoData.getFollow_status() == 2) {
                    followUser(movieInfoData.getUser_id());
                }
            }
        });
        ImageLoader.loadImageWithOptions(mContext,movieInfoData.getAvatar(),avatarImage,RequestOptions.bitmapTransform(multiTransformation));
        nickNameText.setText(movieInfoData.getNickname());
        // The banner appears only when the ad exists and has a non-empty image. Otherwise it is
        // removed from the layout.
        if (movieInfoData.getAd() != null && !TextUtils.isEmpty(movieInfoData.getAd().getImages())) {
            ImageLoader.loadImage(mContext, movieInfoData.getAd().getImages(), adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计
                    StatisticsReporter.report(EventAction.Action, EventPosition.spbf_clikcbanner);
                    // The click is reported before this check, so type-2 ads are still counted but
                    // do not navigate.
                    if (movieInfoData.getAd().getType() == 2) {
                        return;
                    }
                    // Jump type 1 routes to a URL. Types 2 and 3 start a route with extras 3 and
                    // 0, types 4 and 5 pass the jump id, types 6 and 7 pass a fixed value, and
                    // type 8 goes through checkAnchorStatus. Unknown types do nothing.
                    switch (movieInfoData.getAd().getJump_type()) {
                        case 1:
                            //URL
                            UrlRouter.route(VideoDetailActivity.this, movieInfoData.getAd().getUrl());
                            break;
                        case 2:
                            RouteRequest routeMessageRequest = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeMessageRequest.putExtra(StringResolver.resolve(""), 3);
                            routeMessageRequest.putExtra(StringResolver.resolve(""), 0);
                            routeMessageRequest.start(VideoDetailActivity.this);
                            break;
                        case 3:
                            RouteRequest routeMessageRequest1 = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeMessageRequest1.putExtra(StringResolver.resolve(""), 3);
                            routeMessageRequest1.putExtra(StringResolver.resolve(""), 0);
                            routeMessageRequest1.start(VideoDetailActivity.this);
                            break;
                        case 4:
                            RouteRequest routeRequest5 = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeRequest5.putExtra(StringResolver.resolve(""), movieInfoData.getAd().getJump_id());
                            routeRequest5.start(VideoDetailActivity.this);
                            break;
                        case 5:
                            RouteRequest routeRequest6 = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeRequest6.putExtra(StringResolver.resolve(""), movieInfoData.getAd().getJump_id());
                            routeRequest6.start(VideoDetailActivity.this);
                            break;
                        case 6:
                            RouteRequest routeRequest3 = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeRequest3.putExtra(StringResolver.resolve(""), StringResolver.resolve(""));
                            routeRequest3.start(VideoDetailActivity.this);
                            break;
                        case 7:
                            RouteRequest routeRequest7 = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeRequest7.putExtra(StringResolver.resolve(""), StringResolver.resolve(""));
                            routeRequest7.start(VideoDetailActivity.this);
                            break;
                        case 8:
                            checkAnchorStatus(String.valueOf(movieInfoData.getAd().getJump_id()));
                            break;
                    }
                }
            });
        } else {
            adImage.setVisibility(View.GONE);
        }
        videoListAdapter.addHeaderView(header);
    }

    /**
     * Looks up the anchor for userId. On success it routes with the returned record id and
     * CLEAR_TOP. On any failure it routes with the original userId instead.
     */
    public void checkAnchorStatus(String userId) {
        ApiCallback<GetAnchorStatusRespBean> callback = new ApiCallback<GetAnchorStatusRespBean>(VideoDetailActivity.this, mCompositeDisposable) {

            @Override
            public void handleResult(GetAnchorStatusRespBean result) {
                RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                request.putExtra(StringResolver.resolve(""), String.valueOf(result.getRecord_id()));
                request.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                request.start(mContext);
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleException(Throwable e, String code, String message) {
                RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                request.putExtra(StringResolver.resolve(""), userId);
                request.start(mContext);
            }
        };
        ApiClient.getAnchorStatus(userId)
                .compose(ApiParams.defaults())
                .subscribe(callback);
    }

    /**
     * Makes the loading view visible and starts both its loading state and its animation.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadingView.startAnim();
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showMovieInfo(MovieInfoData data) {
        hideLoading();
        this.movieInfo = data;
        // Plays when the video has a trial clip or a play_status of 1. Otherwise it shows the
        // cover with a tip and the video cover as background.
        if (this.movieInfo.getHas_try() == 1 || this.movieInfo.getPlay_status() == 1) {
            VideoDetailInfo videoDetailInfo = new VideoDetailInfo();
            videoDetailInfo.setTitle(movieInfo.getTitle());
            videoDetailInfo.setVideoPath(movieInfo.getPlay_url());
            player.playInto(container, videoDetailInfo);
        } else {
            coverLayout.setVisibility(View.VISIBLE);
            tipsText.setText(StringResolver.resolve(""));
            ImageLoader.loadImage(this, movieInfo.getCover(), bgImage);
        }
        commentNumText.setText(data.getComment_num() + "");
        // The comment adapter gets one header view and an empty-state layout, so an empty comment
        // list still shows a placeholder.
        commentAdapter = new CommentAdapter(movieInfo.getComment_lists());
        View header = LayoutInflater.from(this).inflate(R.layout.private_video_comment_header, null);
        commentAdapter.addHeaderView(header);
        commentAdapter.setLayoutMode(1);
        commentAdapter.setEmptyView(R.layout.private_empty_item_fix, commentRecycler);
        commentRecycler.setAdapter(commentAdapter);
        // The related-video adapter must exist before addHeader is called on the next lines.
        videoListAdapter = new VideoListAdapter(movieInfo.getLists());
        videoRecycler.setAdapter(videoListAdapter);
        addHeader(movieInfo);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final CommentInfo item = (CommentInfo) adapter.getItem(position);
                final int adapterPosition = position;
                if (view.getId() == R.id.iv_delete) {
                    // Passes the comment id, its position and the adapter to
                    // ApiManager.requestAndRemove.
                    ApiManager.getInstance(mContext).requestAndRemove(item.id, adapterPosition, adapter);
                } else if (view.getId() == R.id.iv_follow) {
                    // Users cannot praise their own comment. A toast is shown and nothing is sent.
                    if (UserSessionManager.getInstance(VideoDetailActivity.this).getUserId2().equals("" + item.uid)) {
                        toastMessage(StringResolver.resolve(""));
                        return;
                    }
                    // A praise_num that cannot be parsed is treated as 0. A value of -1 is left
                    // unchanged by both branches.
                    int praiseNum = 0;
                    try {
                        praiseNum = Integer.parseInt(item.praise_num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (item.is_praise == 1) {
                        item.is_praise = 2;
                        //-1 保持不变
                        if (praiseNum != -1) {
                            --praiseNum;
                        }
                        ApiManager.getInstance(mContext).cancelPraise(item.id);
                    } else {
                        item.is_praise = 1;
                        //-1 保持不变
                        if (praiseNum != -1) {
                            ++praiseNum;
                        }
                        ApiManager.getInstance(mContext).praise(item.id);
                    }
                    // Negative results are not written back. For example, cancelling on "0" gives
                    // -1, so the text stays "0", while liking "5" writes "6".
                    if (praiseNum >= 0) {
                        item.praise_num = String.valueOf(praiseNum);
                    }

                    // The position is shifted by one to skip the single header view added to
                    // commentAdapter. The payload limits the refresh to a partial update.
                    adapter.notifyItemChanged(adapterPosition + 1, StringResolver.resolve(""));
                }
            }
        });
        // A showtime of -1 never shows the floating ad. A stored last time of 0 means the user
        // closed it for good. A showtime of 0 shows it on every load, and any other value is a
        // minimum gap in minutes.
        if (movieInfo.getBottom_ad() != null && movieInfo.getBottom_ad() != null && movieInfo.getBottom_ad().getShowtime() != -1) {
            if (PrivateSpUtils.getLastAdTime(mContext) == 0) {
                //上次显示时间为0 表示已关闭 不再显示
                return;
            } else {
                if (movieInfo.getBottom_ad().getShowtime() == 0) {
                    //规则为每次都显示
                } else {//距上次显示的分钟数未达到规则的间隔则不显示
                    // Integer division truncates the gap. With a showtime of 30, a gap of 29.9
                    // minutes counts as 29 and hides the ad, while 45 minutes shows it.
                    long minute = (System.currentTimeMillis() - PrivateSpUtils.getLastAdTime(mContext)) / 60000;
                    if (minute < movieInfo.getBottom_ad().getShowtime()) {
                        return;
                    }
                }
            }
            floatAdvertising.setVisibility(View.VISIBLE);
            StatisticsReporter.report(EventAction.Page, EventPosition.st_sp_gg_show);
            // This is the floating ad's image view field, not the header banner that addHeader
            // declares under the same name.
            ImageLoader.loadImage(mContext, movieInfo.getBottom_ad().getImages(), adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsReporter.report(EventAction.Action, EventPosition.st_sp_gg_click);
                    // Reads the ad from the detail passed to this call, not from the movieInfo
                    // field, which a later callback could replace.
                    MovieInfoData.Bottom_adEntity ad = data.getBottom_ad();
                    if (ad.getType() == 2) {
                        return;
                    }
                    switch (ad.getJump_type()) {
                        case 1:
                            //URL
                            UrlRouter.route(mContext, ad.getUrl());
                            break;
                        case 2:
                            RouteRequest routeMessageRequest = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeMessageRequest.putExtra(StringResolver.resolve(""), 3);
                            routeMessageRequest.putExtra(StringResolver.resolve(""), videoId);
                            routeMessageRequest.start(mContext);
                            break;
                        case 3:
                            RouteRequest routeMessageRequest1 = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeMessageRequest1.putExtra(StringResolver.resolve(""), 3);
                            routeMessageRequest1.putExtra(StringResolver.resolve(""), videoId);
                            routeMessageRequest1.start(mContext);
                            break;
                        case 4:
                            RouteRequest routeRequest5 = Router.getInstance().newRequest(StringResolver.resolve(""));
                            // Here jump_id is a string that must parse as an int. A non-numeric
                            // value throws NumberFormatException.
                            routeRequest5.putExtra(StringResolver.resolve(""), Integer.parseInt(ad.getJump_id()));
                            routeRequest5.start(mContext);
                            break;
                        case 5:
                            RouteRequest routeRequest6 = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeRequest6.putExtra(StringResolver.resolve(""), Integer.parseInt(ad.getJump_id()));
                            routeRequest6.start(mContext);
                            break;
                        case 6:
                            RouteRequest routeRequest3 = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeRequest3.putExtra(StringResolver.resolve(""), StringResolver.resolve(""));
                            routeRequest3.start(mContext);
                            break;
                        case 7:
                            RouteRequest routeRequest7 = Router.getInstance().newRequest(StringResolver.resolve(""));
                            routeRequest7.putExtra(StringResolver.resolve(""), StringResolver.resolve(""));
                            routeRequest7.start(mContext);
                            break;
                        case 8:
                            checkAnchorStatus(ad.getJump_id());
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void showImageInfo(ImageInfoData data) {
    }

    /**
     * Rotates the list right by one. For example, [A, B, C, D] becomes [D, A, B, C, D] after the
     * insert and [D, A, B, C] after removing the tail.
     */
    @Override
    public void showRecommendList(List<AnchorRecommendationData.ListBean> listBeanList) {

        //把集合中的最后一个挪到第一个
        listBeanList.add(0, listBeanList.get(listBeanList.size() - 1));
        listBeanList.remove(listBeanList.size() - 1);

        recommendList = listBeanList;
        recommendAdapter = new RecommendAdapter(mContext, recommendList);
        recommendAdapter.setLayoutMode(0);
        // Items are the screen width minus 74 dp wide, and each arrow scrolls a third of that. For
        // example, 1080 px at 3x density gives 1080 - 222 = 858 px items and a step of 286 px.
        recommendAdapter.setItemWidth(DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 74));
        recommendRecycler.setAdapter(recommendAdapter);
        galleryItemWidth = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 74)) / 3;
        recommendAdapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AnchorRecommendationData.ListBean item) {
                if (item != null) {
                    //头像统计
                    RouteLauncher.openRouteWithTriple(mContext, 1, Integer.parseInt(item.getUser_id()), EventPosition.sf_spbdclick);
                }
            }
        });

        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows scroll by galleryItemWidth, so they follow whichever preset last set
                // that value.
                recommendRecycler.smoothScrollBy(-galleryItemWidth, 0);
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendRecycler.smoothScrollBy(galleryItemWidth, 0);
            }
        });
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context.
     */
    public static void launch(Context context, int movieId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(StringResolver.resolve(""), movieId);
        context.startActivity(intent);
    }

    /**
     * Posts msg with type 1 for the given id, which callers supply as videoId. The network work
     * runs on the io scheduler and results are handled on the main thread.
     */
    private void sendComment(int anchorId, String msg) {
        ApiClient.comment(anchorId, msg, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean baseNewRespBean) {
                        // Only code 200 gets the fixed success toast. Any other code shows the
                        // server's message, and a transport error shows a fixed failure toast.
                        if (baseNewRespBean.getCode() == 200) {
                            toastMessage(StringResolver.resolve(""));
                        } else {
                            toastMessage(baseNewRespBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        toastMessage(StringResolver.resolve(""));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void showLoadingState() {
        // Keeps the loading view on screen but stops both its loading state and its animation,
        // leaving it static.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.stopLoading();
        loadingView.stopAnim();
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> map) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> map) {
        return false;
    }

    @Override
    public boolean isAllowVoiceCall(HashMap<String, String> map) {
        return false;
    }

    /**
     * The backdrop and the card layout are hidden and shown together, so they never get out of
     * step.
     */
    private void hideRecommend() {
        recommendBg.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
    }

    private void showRecommend() {
        recommendBg.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Compact preset: 20 dp arrows with 12 dp side margins, 10 sp footer text, and a carousel the
     * screen width minus 74 dp wide using adapter layout mode 0. All sizes derive from the screen
     * width.
     */
    private void resizeRecommendCompact() {
        {
            //LEFT
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) arrowLeft.getLayoutParams();
            int width = DeviceUtils.dpToPx(mContext, 20);
            int height = DeviceUtils.dpToPx(mContext, 20);
            int margin = DeviceUtils.dpToPx(mContext, 12);
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMarginStart(margin);
            arrowLeft.setLayoutParams(layoutParams);
        }

        {
            //RIGHT
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) arrowRight.getLayoutParams();
            int width = DeviceUtils.dpToPx(mContext, 20);
            int height = DeviceUtils.dpToPx(mContext, 20);
            int margin = DeviceUtils.dpToPx(mContext, 12);
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMarginEnd(margin);
            arrowRight.setLayoutParams(layoutParams);
        }

        {
            //FOOT
            recommendFoot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recommendFoot.getLayoutParams();
            // The footer is 330/375 of the screen width. For example, 1080 px gives 1080 * 330 /
            // 375 = 950 px.
            int width = DeviceUtils.getScreenWidth(mContext) * 330 / 375;
            int height = DeviceUtils.dpToPx(mContext, 20);
            layoutParams.width = width;
            layoutParams.height = height;
            recommendFoot.setLayoutParams(layoutParams);
        }

        {
            //CLOSE
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recommendClose.getLayoutParams();
            int top = DeviceUtils.dpToPx(mContext, 15);
            int offset = DeviceUtils.dpToPx(mContext, 14);
            // setMargins sets the right margin, and setMarginEnd also stores it as the relative
            // end margin, which takes precedence once the layout direction is resolved.
            layoutParams.setMargins(0, top, offset, 0);
            layoutParams.setMarginEnd(offset);
            recommendClose.setLayoutParams(layoutParams);
        }

        {
            //RECOMMEND
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recommendRecycler.getLayoutParams();
            int top = DeviceUtils.dpToPx(mContext, 20);
            layoutParams.setMargins(0, top, 0, 0);

            int width = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 74);
            layoutParams.width = width;
            recommendRecycler.setLayoutParams(layoutParams);

            // The adapter is refreshed with the new mode and item width, and the arrow step
            // becomes a third of that width.
            recommendAdapter.setLayoutMode(0);
            recommendAdapter.setItemWidth(width);
            recommendAdapter.notifyDataSetChanged();

            galleryItemWidth = width / 3;
        }
    }

    /**
     * Large preset: 30 dp arrows with 30 dp side margins, 14 sp footer text, and a carousel sized
     * from the screen height using adapter layout mode 1.
     */
    private void resizeRecommendLarge() {
        {
            //LEFT
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) arrowLeft.getLayoutParams();
            int width = DeviceUtils.dpToPx(mContext, 30);
            int height = DeviceUtils.dpToPx(mContext, 30);
            int margin = DeviceUtils.dpToPx(mContext, 30);
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMarginStart(margin);
            arrowLeft.setLayoutParams(layoutParams);
        }

        {
            //RIGHT
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) arrowRight.getLayoutParams();
            int width = DeviceUtils.dpToPx(mContext, 30);
            int height = DeviceUtils.dpToPx(mContext, 30);
            int margin = DeviceUtils.dpToPx(mContext, 30);
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMarginEnd(margin);
            arrowRight.setLayoutParams(layoutParams);
        }

        {
            //FOOT
            recommendFoot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recommendFoot.getLayoutParams();
            // The footer is 420/667 of the screen height. For example, 1920 px gives 806400 / 667
            // = 1209 px.
            int width = DeviceUtils.getScreenHeight(mContext) * 420 / 667;
            int height = DeviceUtils.dpToPx(mContext, 28);
            layoutParams.width = width;
            layoutParams.height = height;
            recommendFoot.setLayoutParams(layoutParams);
        }

        {
            //CLOSE
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recommendClose.getLayoutParams();
            int top = DeviceUtils.dpToPx(mContext, 25);
            int offset = DeviceUtils.dpToPx(mContext, 39);
            layoutParams.setMargins(0, top, offset, 0);
            layoutParams.setMarginEnd(offset);
            recommendClose.setLayoutParams(layoutParams);
        }

        {
            //RECOMMEND CENTER
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recommendRecycler.getLayoutParams();
            int top = DeviceUtils.dpToPx(mContext, 55);
            layoutParams.setMargins(0, top, 0, 0);
            // The carousel is 400/667 of the screen height. For example, 1920 px gives 1151 px, so
            // the arrow step becomes 383 px.
            int width = DeviceUtils.getScreenHeight(mContext) * 400 / 667;
            layoutParams.width = width;
            recommendRecycler.setLayoutParams(layoutParams);

            recommendAdapter.setLayoutMode(1);
            recommendAdapter.setItemWidth(width);
            recommendAdapter.notifyDataSetChanged();

            galleryItemWidth = width / 3;
        }
    }

}
