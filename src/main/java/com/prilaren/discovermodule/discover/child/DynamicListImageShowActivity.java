/*
 * Shows one post's pictures full screen together with its author's details and the actions on that
 * post. initEventAndData blocks screenshots, runs initView to find the views and style the status
 * bar, then runs initData. initData reads three int extras from the Intent and fetches the post
 * through DiscoverApi.getDynamicData. On success it stores the first result in dynamicData. It
 * then shows either a single PhotoView or a multi-image ImageViewer, and calls bindDynamicData to
 * fill in author info and wire every button. The click handlers read dynamicData, and the like
 * toggle also writes to it. Like changes are broadcast as VideoLikeChangeEvent on the default
 * EventBus.
 */
package com.prilaren.discovermodule.discover.child;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.bumptech.glide.request.RequestOptions;
import com.prilaren.discovermodule.DiscoverNavigator;
import com.prilaren.discovermodule.R;
import com.prilaren.discovermodule.api.DiscoverApi;
import com.liyi.grid.adapter.ConfigLoader;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.VideoLikeChangeEvent;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.IconTextView;
import com.melvodex.uikit.dialog.CommonDialog.AlertDialogBuilder;
import com.melvodex.uikit.dialog.CommonDialog.DialogClickListener;
import com.melvodex.uikit.liyi.viewer.ImageViewer;
import com.melvodex.uikit.liyi.viewer.ViewerImageLoader;
import com.melvodex.uikit.liyi.viewer.callback.ViewerCallback;
import com.melvodex.uikit.liyi.viewer.listener.OnImageLongClickListener;
import com.melvodex.uikit.liyi.viewer.scimgv.PhotoView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class DynamicListImageShowActivity extends YRBaseActivity {
    /**
     * Start index for the multi-image viewer, read from an Intent extra with default 0. For
     * example, 2 opens on the third picture.
     */
    private int position = 0;
    private PhotoView showImage;
    private ImageViewer imageViewer;
    private ConfigLoader<String> imageGrid;
    private FrameLayout flContent;
    /**
     * Stays null until a fetch returns a non-empty list. Every click listener set in
     * bindDynamicData reads this object, and the like handler changes its is_praise and praise_num
     * in place.
     */
    private GetUserDynamicDataRespBean.UserDynamicData dynamicData;
    /**
     * Assigned in bindDynamicData, not initView, so it is null before the first successful fetch.
     */
    private ImageView likeIcon;
    private ImageView followButton;
    private TextView likeNum;
    /**
     * Only the value 1 opens comments; every other value behaves like 0. It is checked once at the
     * end of bindDynamicData.
     */
    private int openCommentOnStart;//0=不打开评论，1=打开评论
    private int dynamicId;
    /**
     * Found in initView and made visible only when the author's online status is 1 or 4.
     */
    private SVGAImageView svgaImage;

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_dynamiclist_imageshow;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Screenshot blocking is switched on through the base activity before any content is
        // loaded.
        isBanScreenShots(true);
        // initView must run first, because the fetch callback in initData uses showImage,
        // flContent, imageViewer and svgaImage, which are only set there.
        initView();
        initData();
    }

    public void initData() {
        // All three extras default to 0 when missing, and a dynamicId of 0 is still sent to the
        // server.
        position = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        openCommentOnStart = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        dynamicId = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        // The loading view is hidden again in both onNext branches and in onError.
        showLoadingView();
        DiscoverApi.getDynamicData(dynamicId)
                .subscribe(new Observer<GetUserDynamicDataRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull GetUserDynamicDataRespBean respBean) {
                        // Only code 200 counts as success. Any other code just hides the loading
                        // view, with no message and no binding.
                        if (respBean.getCode() == 200) {
                            hideLoadingView();
                            List<GetUserDynamicDataRespBean.UserDynamicData> lists = respBean.getLists();
                            // For a null or empty list the toast is shown and dynamicData stays
                            // null, so bindDynamicData does not run and no action button gets a
                            // listener.
                            if (lists == null || lists.size() < 1) {
                                Toast.makeText(mContext, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Only the first post in the list is shown; any further entries are
                            // ignored.
                            dynamicData = lists.get(0);
                            if (dynamicData == null) {
                                return;
                            }
                            // Exactly one URL uses the zoomable PhotoView. Any other count,
                            // including zero, takes the grid path. For example, 3 URLs make
                            // flContent visible and hand the list to showImageGrid.
                            if (dynamicData.getImages_all().size() == 1) {
                                flContent.setVisibility(View.GONE);
                                showImage.setVisibility(View.VISIBLE);
                                ImageLoader.loadImage(mContext, dynamicData.getImages_all().get(0), showImage);
                            } else {
                                flContent.setVisibility(View.VISIBLE);
                                showImage.setVisibility(View.GONE);
                                showImageGrid(dynamicData.getImages_all());
                            }
                            // Runs after the image setup and only once dynamicData is known to be
                            // non-null.
                            bindDynamicData();
                        } else {
                            hideLoadingView();
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        hideLoadingView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Looks up the detail views on each call and stores likeIcon, likeNum and followButton in
     * fields for the like and follow handlers. It must only be called after dynamicData is set,
     * since nearly every line dereferences it.
     */
    private void bindDynamicData() {
        View callLayout = findViewById(R.id.ll_talk);
        View deleteLayout = findViewById(R.id.ll_delete);
        // The post belongs to the viewer when the session's id string equals the author id turned
        // into text; for example, user_id 1024 becomes "1024". Own posts hide the talk area and
        // show delete instead.
        if (UserSessionManager.getInstance(this).getUserId2().equals("" + dynamicData.getUser_id())) {
            callLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only from the positive button; the negative
                    // button does nothing and the dialog just closes.
                    AlertDialogBuilder dialog = new AlertDialogBuilder(DynamicListImageShowActivity.this);
                    dialog.setMessage(StringResolver.resolve(""));
                    dialog.setMessageGravity(Gravity.CENTER);
                    dialog.setPositiveText(StringResolver.resolve(""));
                    dialog.setNegativeText(StringResolver.resolve(""));
                    dialog.setClickListener(new DialogClickListener() {
                        @Override
                        public void onPosClick() {

                            DiscoverApi.deleteDynamic(String.valueOf(dynamicData.getDynamic_id()))
                                    .subscribe(new Observer<BaseRespBean>() {
                                        @Override
                                        public void onSubscribe(@NotNull Disposable d) {

                                        }

                                        @Override
                                        public void onNext(@NotNull BaseRespBean respBean) {
                                            // The server message is toasted whatever the code, and
                                            // only code 200 closes the screen after the delete.
                                            toastMessage(respBean.getMessage());
                                            if (respBean.getCode() == 200) {
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onError(@NotNull Throwable e) {
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }

                        @Override
                        public void onNegClick() {

                        }
                    });
                    dialog.create().show();
                }
            });
        } else {
            callLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        }
        TextView selfDesc = findViewById(R.id.self_dec);
        TextView userNameView = findViewById(R.id.name);
        selfDesc.setText(dynamicData.getDescribe());
        userNameView.setText(dynamicData.getNickname());
        likeIcon = findViewById(R.id.iv_like);
        // Only is_praise == 1 counts as liked; every other value shows the icon unselected.
        if (dynamicData.getIs_praise() == 1) {
            likeIcon.setSelected(true);
        } else {
            likeIcon.setSelected(false);
        }
        likeNum = findViewById(R.id.tv_like_num);
        TextView commentNumView = findViewById(R.id.tv_comment_num);
        TextView onlineStatusView = findViewById(R.id.text_state);
        // praise_num and comment_num are strings from the server and are shown as received.
        likeNum.setText(dynamicData.getPraise_num());
        commentNumView.setText(dynamicData.getComment_num());
        ImageView userHeaderIcon = findViewById(R.id.avatar);
        userHeaderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens a page for the author, passing the user id as text.
                DiscoverNavigator.openUrlPage(mContext, "" + dynamicData.getUser_id());
            }
        });
        // Statuses 1 and 4 both pulse the avatar and play an SVGA animation from assets, and 2 and
        // 3 only set the label text and background. Any other value leaves the label as the layout
        // defines it.
        if (dynamicData.getOnline_status() == 1) {
            onlineStatusView.setText(StringResolver.resolve(""));
            onlineStatusView.setBackgroundResource(R.drawable.discover_godness_state_bg);
            userHeaderIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dismodule_animation_head_online));
            svgaImage.setVisibility(View.VISIBLE);
            // Decoding finishes asynchronously, so the view is null-checked again. stepToFrame(0,
            // true) starts playback from the first frame. On a parse error the SVGA view stays
            // visible with nothing loaded.
            new SVGAParser(this).decodeFromAssets(StringResolver.resolve(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (svgaImage != null) {
                        svgaImage.setVideoItem(videoItem);
                        svgaImage.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else if (dynamicData.getOnline_status() == 4) {
            onlineStatusView.setText(StringResolver.resolve(""));
            onlineStatusView.setBackgroundResource(R.drawable.discover_bg_live_state);
            userHeaderIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dismodule_animation_head_online));
            svgaImage.setVisibility(View.VISIBLE);
            new SVGAParser(this).decodeFromAssets(StringResolver.resolve(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (svgaImage != null) {
                        svgaImage.setVideoItem(videoItem);
                        svgaImage.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else if (dynamicData.getOnline_status() == 2) {
            onlineStatusView.setText(StringResolver.resolve(""));
            onlineStatusView.setBackgroundResource(R.drawable.discover_bg_off_line_state);
        } else if (dynamicData.getOnline_status() == 3) {
            onlineStatusView.setText(StringResolver.resolve(""));
            onlineStatusView.setBackgroundResource(R.drawable.discover_bg_buzy_state);
        } else if (dynamicData.getOnline_status() == 4) {
            onlineStatusView.setText(StringResolver.resolve(""));
            onlineStatusView.setBackgroundResource(R.drawable.discover_bg_live_state);
        }
        // This check runs after the status chain, so when audio, video and live statuses are all 2
        // the label is hidden whatever online status set above.
        if (dynamicData.getAudio_status() == 2 && dynamicData.getVideo_status() == 2 && dynamicData.getLive_status() == 2) {
            onlineStatusView.setVisibility(View.GONE);
        }
        followButton = findViewById(R.id.avchat_video_ing_follow_yes);
        // Only follow_status == 1 shows the button as selected.
        if (dynamicData.getFollow_status() == 1) {
            followButton.setSelected(true);
        } else {
            followButton.setSelected(false);
        }
        // The default user header image shows while the avatar loads and stays if loading fails.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01);
        ImageLoader.loadImageWithOptions(mContext, dynamicData.getAvatar(), userHeaderIcon, options);
        findViewById(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment page with a fixed extra value of 3 plus the post id. The same
                // request is built at the end of this method when openCommentOnStart is 1.
                RouteRequest routeRequest = Router.getInstance().navigate(StringResolver.resolve(""));
                routeRequest.putExtra(StringResolver.resolve(""), 3);
                routeRequest.putExtra(StringResolver.resolve(""), dynamicData.getDynamic_id());
                routeRequest.start(mContext);
            }
        });
        findViewById(R.id.talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked for the viewer's own post or when the session user's isGoddess is true;
                // the reason is toasted and nothing opens.
                if (isActionBlocked(StringResolver.resolve(""))) {
                    return;
                }
                DiscoverNavigator.openPageByName(DynamicListImageShowActivity.this, dynamicData.getYunxin_accid());
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActionBlocked(StringResolver.resolve(""))) {
                    return;
                }
                // A follow request is sent only for follow_status == 2. Afterwards only the server
                // message is shown; follow_status and the button's selected state stay as they
                // were.
                if (dynamicData.getFollow_status() == 2) {
                    followUser(dynamicData.getUser_id());
                }
            }
        });
        // A single button shows the author's current activity, in priority order: live (online
        // status 4), then video_status 1, then audio_status 1. Otherwise the button is hidden.
        if (dynamicData.getOnline_status() == 4) {
            IconTextView liveStatus = findViewById(R.id.itv_live);
            liveStatus.setTextMsg(StringResolver.resolve(""));
            liveStatus.setIconResId(R.mipmap.uikit_ic_wave_wihte);
            liveStatus.setBackgroundResource(R.mipmap.uikit_btn_live_bg);
            liveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live route carries the live record id and CLEAR_TOP, and unlike the
                    // video and audio branches it is not gated by isActionBlocked.
                    RouteRequest routeRequest = Router.getInstance().navigate(StringResolver.resolve(""));
                    routeRequest.putExtra(StringResolver.resolve(""), dynamicData.getLive_record_id());
                    routeRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    routeRequest.start(mContext);
                }
            });
        } else if (dynamicData.getVideo_status() == 1) {
            IconTextView liveStatus = findViewById(R.id.itv_live);
            liveStatus.setTextMsg(StringResolver.resolve(""));
            liveStatus.setIconResId(R.mipmap.uikit_icon_video);
            liveStatus.setBackgroundResource(R.mipmap.uikit_btn_video_04);
            liveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isActionBlocked(StringResolver.resolve(""))) {
                        return;
                    }
                    RouteRequest routeRequest = Router.getInstance().navigate(StringResolver.resolve(""));
                    // The call type extra is 1 here and 2 in the audio branch; both pass the
                    // author's user id.
                    routeRequest.putExtra(StringResolver.resolve(""), 1);
                    routeRequest.putExtra(StringResolver.resolve(""), dynamicData.getUser_id());
                    routeRequest.start(DynamicListImageShowActivity.this);
                }
            });
        } else if (dynamicData.getAudio_status() == 1) {
            IconTextView liveStatus = findViewById(R.id.itv_live);
            liveStatus.setTextMsg(StringResolver.resolve(""));
            liveStatus.setIconResId(R.mipmap.uikit_icon_voice);
            liveStatus.setBackgroundResource(R.mipmap.uikit_btn_voice_05);
            liveStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isActionBlocked(StringResolver.resolve(""))) {
                        return;
                    }
                    RouteRequest routeRequest = Router.getInstance().navigate(StringResolver.resolve(""));
                    routeRequest.putExtra(StringResolver.resolve(""), 2);
                    routeRequest.putExtra(StringResolver.resolve(""), dynamicData.getUser_id());
                    routeRequest.start(DynamicListImageShowActivity.this);
                }
            });
        } else {
            findViewById(R.id.itv_live).setVisibility(View.GONE);
        }
        // Toggles the like on screen before the server replies. num starts at -1 as a marker for
        // "count unknown". For your own post the toast returns before anything changes. If
        // praise_num does not parse, the icon and is_praise still flip but the count text is left
        // alone. Example: "5" and not liked gives 6, is_praise 1, label "6", then likeDynamic.
        // Example: "0" and liked gives -1, which fails the >= 0 check, so the label keeps "0".
        findViewById(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = -1;
                try {
                    if (UserSessionManager.getInstance(DynamicListImageShowActivity.this).getUserId2().equals("" + dynamicData.getUser_id())) {
                        toastMessage(String.format(StringResolver.resolve("")));
                        return;
                    }
                    num = Integer.parseInt(dynamicData.getPraise_num());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dynamicData.getIs_praise() == 1) {
                    if (num != -1) {
                        num--;
                    }
                    dynamicData.setIs_praise(0);
                    likeIcon.setSelected(false);
                    cancelLike(dynamicData.getDynamic_id());
                } else {
                    if (num != -1) {
                        num++;
                    }
                    dynamicData.setIs_praise(1);
                    likeIcon.setSelected(true);
                    likeDynamic(dynamicData.getDynamic_id());
                }
                if (num >= 0) {
                    dynamicData.setPraise_num("" + num);
                    likeNum.setText("" + num);
                }
            }
        });
        // Runs once per successful fetch, after every view is bound, so the post page stays
        // underneath when the comment page opens.
        if (openCommentOnStart == 1) {
            RouteRequest routeRequest = Router.getInstance().navigate(StringResolver.resolve(""));
            routeRequest.putExtra(StringResolver.resolve(""), 3);
            routeRequest.putExtra(StringResolver.resolve(""), dynamicData.getDynamic_id());
            routeRequest.start(mContext);
        }
    }

    /**
     * Returns true and toasts a formatted notice containing msg when the session user's isGoddess
     * is true or the post is the viewer's own. The first matching check wins, and false means the
     * action may proceed.
     */
    private boolean isActionBlocked(String msg) {
        if (UserSessionManager.getInstance(this).getUserInfo().isGoddess()) {
            toastMessage(String.format(StringResolver.resolve(""), msg));
            return true;
        }
        if (UserSessionManager.getInstance(this).getUserId2().equals("" + dynamicData.getUser_id())) {
            toastMessage(String.format(StringResolver.resolve(""), msg));
            return true;
        }
        return false;
    }

    public void initView() {
        // 按系统版本设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the window draws behind a transparent status bar instead of
            // using the translucent flag.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This call replaces the flags set above rather than adding to them, so the final set
            // is LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR. The light-status-bar flag only takes
            // effect from Android 6.0 on.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no setStatusBarColor, so the translucent status flag is used instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        showImage = findViewById(R.id.show_image);
        imageViewer = findViewById(R.id.imageViewer);
        flContent = findViewById(R.id.fl_content);
        svgaImage = findViewById(R.id.svga_image);
        // Hidden by default; initData shows it again only for posts with exactly one picture.
        showImage.setVisibility(View.GONE);
        // The back icon simply closes the screen.
        findViewById(R.id.head_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns without touching the viewer when the list is null. Otherwise it configures
     * imageViewer with indicator, progress, drag and animation switched off and no viewer
     * callback. Each page's URL is loaded through ImageLoader, and the viewer opens at the index
     * taken from the Intent.
     */
    private void showImageGrid(final ArrayList<String> photoFormats) {
        if (photoFormats == null) {
            return;
        }
        imageGrid = new ConfigLoader<String>();
        imageGrid.setData(photoFormats);
        imageGrid.setImageLoader(new ConfigLoader.ItemImageLoader() {
            @Override
            public void onDisplayImage(int index, Object data, ImageView imageView) {
                String url = (String) data;
                ImageLoader.loadImage(mContext, url, imageView);
            }
        });
        // Each builder call returns the viewer, so the settings are applied in one chain before
        // the long-click listener and start index are set.
        imageViewer.showIndicator(false)
                .showProgress(false)
                .enableDrag(false)
                .setImageData(photoFormats)
                .enableAnimation(false)
                .setViewerCallback((ViewerCallback) null)
                .setImageLoader(new ViewerImageLoader() {
                    @Override
                    public void onItemViewClick(Object o, ImageView imageView, ViewerImageLoader.ViewHolder viewHolder) {
                        String url = (String) o;
                        ImageLoader.loadImage(mContext, url, imageView);
                    }
                });
        imageViewer.setOnImageLongClickListener(new OnImageLongClickListener() {
            @Override
            public boolean isShowLongClickDialog(int position, ImageView pv) {
                return true;
            }
        });
        // Uses the index read in initData; for example, position 1 with three URLs opens on the
        // second picture.
        imageViewer.setStartPosition(position);
        imageViewer.setOnImageLongClickListener(new OnImageLongClickListener() {
            @Override
            public boolean isShowLongClickDialog(int position, ImageView pv) {
                return true;
            }
        });
    }

    //关注发布者
    private void followUser(int userId) {
        // Sends the follow request and toasts the server's message for any response code; errors
        // are dropped without a message.
        DiscoverApi.followUser(String.valueOf(userId))
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean respBean) {
                        toastMessage(respBean.getMessage());
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //取消点赞
    public void cancelLike(int dynamicId) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the toast and EventBus post happen on the UI thread.
        DiscoverApi.cancelPraise(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//结果回到主线程
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean respBean) {
                        if (respBean.getCode() == 200) {
                            // On success other screens are told the like was removed. The event
                            // carries dynamicData's id, which matches the argument here because
                            // both callers pass dynamicData.getDynamic_id().
                            EventBus.getDefault().post(new VideoLikeChangeEvent(false, dynamicData.getDynamic_id()));
                        }
                        // The server message is toasted after the event and for every response
                        // code.
                        toastMessage(respBean.getMessage());
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //点赞
    public void likeDynamic(int dynamicId) {
        // Reverses cancelLike: the message is toasted first, and on code 200 a
        // VideoLikeChangeEvent with true is posted for this post.
        DiscoverApi.praise(dynamicId)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean respBean) {
                        toastMessage(respBean.getMessage());
                        if (respBean.getCode() == 200) {
                            // Lets other screens that show this post update their like state to
                            // liked.
                            EventBus.getDefault().post(new VideoLikeChangeEvent(true, dynamicData.getDynamic_id()));
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
