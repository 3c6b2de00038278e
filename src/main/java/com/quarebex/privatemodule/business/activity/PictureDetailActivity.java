/*
 * Shows a set of pictures in a full-screen swipeable viewer with a thumbnail grid, the uploader's
 * name and avatar, a comment entry and an optional bottom ad. initEventAndData wires the static
 * views, reads the picture id and start page from the launching Intent, and asks the presenter to
 * load the set. The presenter answers through onImageInfoLoaded, which stores imageInfo and runs
 * bindImageInfo to fill the views and attach the viewer, grid, follow and ad listeners. Those
 * listeners share imageInfo, controlsHidden and bottomShown. From the fifth page on, a set whose
 * play status is 2 raises a VIP prompt, and leaving can show a once-a-day list dialog to VIP
 * users.
 */
package com.quarebex.privatemodule.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.stats.upload.StatisticsReporter;
import analytics.stats.core.event.EventContent;
import analytics.stats.core.event.EventPage;
import analytics.stats.core.event.EventTrack;

import com.gardalix.StringResolver;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.ixlavan.base.helpers.UrlRouter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.bumptech.glide.request.RequestOptions;
import com.liyi.grid.AutoGridView;

import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.RouteLauncher;
import com.quarebex.privatemodule.api.ApiClient;
import com.quarebex.privatemodule.bean.AnchorRecommendationData;
import com.ixlavan.base.business.comment.AllCommentActivity;
import com.quarebex.privatemodule.bean.ImageInfoData;
import com.quarebex.privatemodule.bean.MovieInfoData;
import com.quarebex.privatemodule.dialog.AddOptionDialog;
import com.quarebex.privatemodule.dialog.RecreationMoreOnlineDialog;
import com.quarebex.privatemodule.utils.MyImageViewer;
import com.quarebex.privatemodule.utils.PictureUtils;
import com.quarebex.privatemodule.utils.VipUtils;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.GetAnchorStatusRespBean;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.liyi.viewer.ImageBinder;
import com.melvodex.uikit.liyi.viewer.ImageDrawee;
import com.melvodex.uikit.liyi.viewer.listener.OnPageSelectedListener;
import com.melvodex.uikit.liyi.viewer.listener.OnViewTapListener;
import com.melvodex.uikit.loading.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

/**
 * Of the presenter view callbacks, only onImageInfoLoaded and showLoadingView do any work here,
 * and both the video-chat and live-invite switches answer false.
 */
public class PictureDetailActivity extends YRBaseActivity<PictureDetailPresenter> implements PictureDetailView, VideoChatSwitch, LiveInviteSwitch {

    /**
     * Full-screen pager over the set's image URLs. bindImageInfo links it to imageGridView through
     * setGridView so the grid and the pager work as one control.
     */
    private MyImageViewer imageViewer;

    /**
     * Shows the one-based number of the selected page, so page index 0 is shown as "1".
     */
    private TextView currentIndexView;

    private TextView commentNumView;

    private TextView nicknameView;

    private ImageView avatarView;

    private TextView imageNumView;

    /**
     * 顶部布局
     */
    View topLayout;

    /**
     * Built on the first tap of the message input and kept, so later taps show the same dialog and
     * the same send listener.
     */
    private AddOptionDialog commentDialog;

    /**
     * 底部布局
     */
    View bottomLayout;

    View rootView;

    /**
     * 布局是否已隐藏
     */
    private boolean controlsHidden;

    private AutoGridView imageGridView;


    /**
     * Id of the picture set, taken from the Intent with a default of 1. It is used for loading,
     * posting comments, the VIP prompt and the ad routes.
     */
    private int pictureId;
    /**
     * Becomes true the first time a page selection reveals the bottom layout, so that reveal
     * happens once per screen.
     */
    private boolean bottomShown;
    /**
     * Page to open on after binding, read from the Intent with a default of 0.
     */
    private int startPosition;
    private com.liyi.grid.adapter.ConfigLoader<String> gridAdapter;


    private LoadingView loadingView;

    /**
     * Created by the first showVipDialog call and reused on later calls, so the context and id
     * captured by its buttons come from that first call.
     */
    private Dialog vipDialog;
    /**
     * Null until onImageInfoLoaded runs; needsDailyTip checks for null before using it.
     */
    private ImageInfoData imageInfo;

    /**
     * Puts only the picture id into the Intent, so a screen started this way opens on page 0.
     */
    public static void actionStart(Context context, int id) {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra(StringResolver.resolve(""), id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_activity_picture_detail;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        isBanScreenShots(true);
        loadingView = (LoadingView) findViewById(R.id.loading_init);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needsDailyTip records today's date when it returns true, so this tap uses up the
                // day's dialog and a second tap the same day closes the screen.
                if (needsDailyTip()) {
                    new RecreationMoreOnlineDialog(PictureDetailActivity.this, imageInfo.getGoddess_lists()).show();
                    return;
                }
                finish();
            }
        });

        findViewById(R.id.rl_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment list with type 2, the same type sendComment posts with,
                // passing the comments already loaded with the set.
                AllCommentActivity.start(PictureDetailActivity.this, 2, imageInfo.getComment_lists(), pictureId);
            }
        });

        findViewById(R.id.et_input_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lazy creation keeps one dialog alive across taps instead of building a new one
                // each time.
                if (commentDialog == null) {
                    commentDialog = new AddOptionDialog(PictureDetailActivity.this, R.style.UikitAlertDialogStyle_FromBottom);
                    commentDialog.setOnTextSendListener(new AddOptionDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            // The text goes straight to sendComment; the dialog's dismiss callback
                            // is left empty.
                            sendComment(pictureId, msg);
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
                }
                commentDialog.show();
            }
        });
        topLayout = findViewById(R.id.ll_top);
        bottomLayout = findViewById(R.id.rl_bottom);
        rootView = findViewById(android.R.id.content);
        commentNumView = (TextView) findViewById(R.id.tv_comment_num);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        avatarView = (ImageView) findViewById(R.id.iv_user_avatar);
        currentIndexView = (TextView) findViewById(R.id.tv_current_index);
        imageNumView = (TextView) findViewById(R.id.tv_image_num);
        // The content root is painted black to sit behind the full-screen images.
        rootView.setBackgroundResource(R.color.black);

        imageViewer = (MyImageViewer) findViewById(R.id.imageViewer);
        imageGridView = (AutoGridView) findViewById(R.id.autoGridView);
        imageGridView.setRow(100);

        Intent intent = getIntent();
        // Both extras are read with StringResolver keys. A missing id falls back to 1 and a
        // missing start page falls back to 0.
        pictureId = intent.getIntExtra(StringResolver.resolve(""), 1);
        startPosition = intent.getIntExtra(StringResolver.resolve(""), 0);
        // The spinner stays up until onImageInfoLoaded hides it or showLoadingView switches it to
        // the failed state.
        showLoading();
        mPresenter.loadDetail(pictureId);

        // Records a page view tagged with the picture id as a string.
        StatisticsReporter.report(EventPage.Page, EventTrack.sf_tpck, EventContent.Picture, String.valueOf(pictureId));


        adLayout = (RelativeLayout) findViewById(R.id.rl_float_advertising);
        adImage = (ImageView) findViewById(R.id.im_advertising_content);
        closeAdButton = (ImageView) findViewById(R.id.im_private_video_close_bt);
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing 0 as the ad time makes bindImageInfo's zero check return early, so the
                // ad stays hidden on later visits until that time is set to something else.
                PictureUtils.setAdTime(mContext, 0L);
                adLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 会员每天只提示一次
     */
    public boolean needsDailyTip() {
        // With no set loaded or an empty goddess list there is nothing to show, so no tip and no
        // date is recorded.
        if (imageInfo == null || imageInfo.getGoddess_lists() == null || imageInfo.getGoddess_lists().size() < 1) {
            return false;
        }
        boolean isVipAvaible = UserSessionManager.getInstance(this).getUserInfo().getIsVip();
        if (!isVipAvaible) {
            return false;
        }
        // The day is compared as a formatted date string. If the stored string equals today's,
        // false is returned; otherwise today's string is saved before returning true. Example: a
        // first call on a new day saves that day and returns true, and a second call returns
        // false.
        String lavtTime = PictureUtils.getLastTipDate(mContext);
        String dateTime = new SimpleDateFormat(StringResolver.resolve("")).format(new Date());
        if (lavtTime.equals(dateTime)) {
            return false;
        }
        PictureUtils.setLastTipDate(mContext, dateTime);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same rule as the on-screen back button, so each path can use
        // the single daily tip.
        if (needsDailyTip()) {
            new RecreationMoreOnlineDialog(PictureDetailActivity.this, imageInfo.getGoddess_lists()).show();
            return;
        }
        super.onBackPressed();
    }


    /**
     * 关注用户
     */
    private void followUser(int uid) {
        // Only onNext has a body: it toasts the server's message. The follow status held in
        // imageInfo is not changed here.
        ApiClient.followUser(String.valueOf(uid)).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {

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

    @Override
    protected PictureDetailPresenter initPresenter() {
        return new ConfigLoader(this, this);
    }

    private ImageView closeAdButton;
    private RelativeLayout adLayout;
    private ImageView adImage;

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> extras) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> extras) {
        return false;
    }


    /**
     * Looks up the anchor status for a code taken from the ad's jump id and routes to a record
     * page built from the result.
     */
    public void openAnchorRecord(String code) {
        ApiClient.getAnchorStatus(code).compose(ApiParams.build()).subscribe(new ApiCallback<GetAnchorStatusRespBean>(this, mCompositeDisposable) {
            @Override
            public void handleResult(GetAnchorStatusRespBean content) {
                // On success the route carries the record id from the response as a string, and
                // request flags are set before starting.
                RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                request.put(StringResolver.resolve(""), String.valueOf(content.getRecord_id()));
                request.setFlags(67108864);
                request.start(mContext);
            }

            @Override
            public void handleException(Throwable throwable, String errCode, String errMsg) {
                // On failure the route carries the raw code instead of a record id.
                RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                request.put(StringResolver.resolve(""), code);
                request.start(mContext);
            }

            // Both error toasts are turned off, so a failed lookup shows no message and only takes
            // the fallback route.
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
     * Makes the loading view visible, then starts and resets its animation.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadingView.resetLoading();
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    /**
     * Leaves all views unbound when the data is null or has no images, although the spinner has
     * already been hidden by onImageInfoLoaded.
     */
    private void bindImageInfo(final ImageInfoData imageInfo) {
        if (imageInfo == null) {
            return;
        }
        List<String> images = imageInfo.getImages();
        if (images == null || images.size() == 0) {
            return;
        }
        followButton = (ImageView) findViewById(R.id.avchat_video_ing_follow_yes);
        // The button shows as selected only when follow status is 1.
        followButton.setSelected(imageInfo.getFollow_status() == 1 ? true : false);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goddess users and the uploader viewing their own set get a toast and no request.
                if (UserSessionManager.getInstance(PictureDetailActivity.this).isGoddessUser()) {
                    toastMessage(StringResolver.resolve(""));
                    return;
                }
                // The session's user id is compared as a string, so the numeric uploader id is
                // concatenated to "" before equals.
                if (UserSessionManager.getInstance(PictureDetailActivity.this).getUserId2().equals("" + imageInfo.getUser_id())) {
                    toastMessage(StringResolver.resolve(""));
                    return;
                }
                // A follow request is sent only for status 2; any other status does nothing on
                // tap.
                if (imageInfo.getFollow_status() == 2) {
                    followUser(imageInfo.getUser_id());
                }
            }
        });
        // Grid adapter over the same URL list as the viewer. Each cell loads its URL with
        // ImageLoader.
        gridAdapter = new com.liyi.grid.adapter.ConfigLoader<String>();
        gridAdapter.setData(imageInfo.getImages());
        gridAdapter.setImageLoader(new com.liyi.grid.adapter.ConfigLoader.ItemImageLoader() {
            @Override
            public void onDisplayImage(int position, Object model, ImageView imageView) {
                String urlString = (String) model;
                ImageLoader.loadImage(mContext, urlString, imageView);
            }
        });
        imageViewer.setGridView(imageGridView);
        imageGridView.setOnItemClickListener(new AutoGridView.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, View view) {
                // 0xFF is 255, a fully opaque background, set before jumping the viewer to the
                // tapped thumbnail's index.
                imageViewer.getBackground().setAlpha(0xFF);
                imageViewer.setCurrentItem(position);
            }
        });

        imageGridView.setAdapter(gridAdapter);
        commentNumView.setText("" + imageInfo.getComment_num());
        nicknameView.setText(imageInfo.getUser_nickname());
        imageNumView.setText(imageInfo.getImage_num());


        String imgurl = imageInfo.getUser_avatar();
        // The default header image is used both while the avatar loads and when it fails.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01).error(R.mipmap.uikit_ic_default_user_header_01);
        ImageLoader.loadImageWithOptions(mContext, imgurl, avatarView, options);

        // 加载ImageViewer
        imageViewer.setOnPageScrolledListener(new MyImageViewer.OnPageScrolledListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Fires only when the first argument equals 4 and the third equals 0. If the set's
                // play status is 2, this class's own showVipDialog is shown.
                if (4 == arg0 && arg2 == 0) {
                    if (imageInfo.getPlay_status() == 2) {
                        showVipDialog(PictureDetailActivity.this, false, pictureId);
                    }
                }
            }
        });
        // Indicator, save button and bar are switched off. Each page is bound by loading its URL
        // with a loading-logo placeholder and error image.
        imageViewer.setShowIndicator(false)
                .setShowSaveButton(false)
                .setShowBar(false)
                .setImages(imageInfo.getImages())
                .setLoader(null)
                .setBinder(new ImageBinder() {
                    @Override
                    public void bind(Object model, ImageView imageView, ImageBinder.Holder holder) {
                        String urlString = (String) model;
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.private_loading_logo02).error(R.drawable.private_loading_logo02);
                        ImageLoader.loadImageWithOptions(mContext, urlString, imageView, options);
                    }
                });

        imageViewer.setOnPageSelectedListener(new OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position, ImageDrawee imageView) {
                // The first page selection reveals the bottom layout unless the controls were
                // hidden by a tap.
                if (!controlsHidden && !bottomShown) {
                    bottomShown = true;
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                // From index 4, the fifth image, a play status of 2 raises VipUtils' dialog. Both
                // branches show position + 1, so index 4 appears as "5".
                if (position >= 4) {
                    if (imageInfo.getPlay_status() == 2) {
                        VipUtils.showVipDialog(PictureDetailActivity.this, false, pictureId);
                    }
                    currentIndexView.setText(String.valueOf(position + 1));
                } else {
                    currentIndexView.setText(String.valueOf(position + 1));
                }
            }
        });
        imageViewer.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public boolean onViewTap(int i, ImageView imageView) {
                // Each tap flips the top and bottom bars. controlsHidden is toggled after the
                // call, so it always records the state just applied. Returning true reports the
                // tap as handled.
                if (controlsHidden) {
                    showControls();
                } else {
                    hideControls();
                }
                controlsHidden = !controlsHidden;


                return true;
            }
        });
        // Jumps to the page from the Intent only after images, binder and listeners are set, so
        // the listeners see this first selection.
        imageViewer.setCurrentItem(startPosition);

        // 设置底部广告
        if (imageInfo.getBottom_ad() == null) {
            return;
        }
        if (imageInfo.getBottom_ad() == null || imageInfo.getBottom_ad().getShowtime() == -1) {
            return;
        }
        if (PictureUtils.getAdTime(mContext) == 0L) {
            return;
        }
        if (imageInfo.getBottom_ad().getShowtime() != 0) {
            // Elapsed minutes are computed as whole milliseconds divided by 60000. Example:
            // showtime 30 with the ad time 10 minutes ago gives 10 < 30, so no ad; 45 minutes ago
            // gives 45 >= 30, so the ad is shown.
            if ((System.currentTimeMillis() - PictureUtils.getAdTime(mContext)) / 60000L < imageInfo.getBottom_ad().getShowtime()) {
                return;
            }
        }
        adLayout.setVisibility(View.VISIBLE);
        StatisticsReporter.report(EventPage.Page, EventTrack.st_tp_gg_show);
        ImageLoader.loadImage(mContext, imageInfo.getBottom_ad().getImages(), adImage);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.report(EventPage.Action, EventTrack.st_tp_gg_click);
                ImageInfoData.Bottom_adEntity entity = imageInfo.getBottom_ad();
                // A click on an ad of type 2 is reported but does nothing else.
                if (entity.getType() == 2) {
                    return;
                }
                // Jump type picks the target. Type 1 opens the ad URL, types 2 and 3 route with 4
                // and the picture id, 4 and 5 route with the jump id as an int, 6 and 7 route with
                // fixed strings, and 8 opens an anchor record. Any other value does nothing.
                switch (entity.getJump_type()) {
                    case 1:
                        UrlRouter.route(mContext, entity.getUrl());
                        break;
                    case 2:
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.put(StringResolver.resolve(""), 4);
                        request.put(StringResolver.resolve(""), pictureId);
                        request.start(mContext);
                        break;
                    case 3:
                        request = Router.getInstance().build(StringResolver.resolve(""));
                        request.put(StringResolver.resolve(""), 4);
                        request.put(StringResolver.resolve(""), pictureId);
                        request.start(mContext);
                        break;
                    case 4:
                        request = Router.getInstance().build(StringResolver.resolve(""));
                        // Integer.parseInt throws NumberFormatException if the jump id is not a
                        // decimal integer.
                        request.put(StringResolver.resolve(""), Integer.parseInt(entity.getJump_id()));
                        request.start(mContext);
                        break;
                    case 5:
                        request = Router.getInstance().build(StringResolver.resolve(""));
                        request.put(StringResolver.resolve(""), Integer.parseInt(entity.getJump_id()));
                        request.start(mContext);
                        break;
                    case 6:
                        request = Router.getInstance().build(StringResolver.resolve(""));
                        request.put(StringResolver.resolve(""), StringResolver.resolve(""));
                        request.start(mContext);
                        break;
                    case 7:
                        request = Router.getInstance().build(StringResolver.resolve(""));
                        request.put(StringResolver.resolve(""), StringResolver.resolve(""));
                        request.start(mContext);
                        break;
                    case 8:
                        // Here the jump id is passed on as a string code, not parsed.
                        openAnchorRecord(entity.getJump_id());
                        break;
                }
            }
        });


    }

    /**
     * Restores both bars hidden by hideControls.
     */
    private void showControls() {
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        // INVISIBLE hides the bars but keeps their layout space, unlike GONE, so the viewer does
        // not shift when they toggle.
        topLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMovieInfoLoaded(MovieInfoData movieInfo) {


    }

    @Override
    public void onRecommendationsLoaded(List<AnchorRecommendationData.ListBean> recommendations) {

    }

    @Override
    public void onImageInfoLoaded(ImageInfoData imageInfo) {
        // The spinner is hidden before binding, so it also goes away when bindImageInfo returns
        // early for an empty set.
        hideLoading();
        this.imageInfo = imageInfo;
        bindImageInfo(imageInfo);
    }

    private ImageView followButton;

    @Override
    public void showLoadingView() {
        // Keeps the loading view on screen but stops the animation and switches it to its failed
        // state.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.stopLoading();
        loadingView.showLoadFailed();
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so it closes only through its close
     * button or its VIP button, which also routes with 4 and the id.
     */
    public void showVipDialog(final Context ctx, boolean isAd, final int id) {
        if (vipDialog == null) {
            vipDialog = new Dialog(ctx);
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.private_be_pic_siv_tip_dialog, null);
            layout.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vipDialog.dismiss();
                }
            });

            layout.findViewById(R.id.be_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vipDialog.dismiss();
                    RouteLauncher.openRouteWithPair(ctx, 4, id);
                }
            });

            vipDialog.setContentView(layout);
            Window window = vipDialog.getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Width is fixed at 285 dp converted to pixels for the device, and the height wraps
            // the content.
            layoutParams.width = DeviceUtils.dp2px(ctx, 285.0F);
            window.setAttributes(layoutParams);
            vipDialog.setCanceledOnTouchOutside(false);
            vipDialog.setCancelable(false);
        }
        vipDialog.show();
    }

    private void sendComment(int id, String content) {
        // The post runs on the io scheduler and results are delivered on the main thread, where
        // toasts may be shown. Type 2 matches the comment list opened from the bottom bar.
        ApiClient.postComment(id, content, 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean baseNewRespBean) {

                        // Only a code of 200 counts as success. Any other code toasts the server's
                        // message, and a transport error toasts a fixed string after printing the
                        // stack trace.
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
}
