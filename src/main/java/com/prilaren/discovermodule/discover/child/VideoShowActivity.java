/*
 * Plays a user's posted video in a loop and shows the post's author, online state, like and
 * comment counts, and action buttons around it. initEventAndData blocks screenshots and calls
 * initView, which reads the post from the launching Intent, starts playback, binds every view and
 * sets the click listeners. The post object in dynamicData is shared by all listeners. The like
 * listener changes it in place and then calls likeDynamic or unlikeDynamic, which post a
 * VideoLikeChangeEvent on EventBus when the server answers with code 200. The lifecycle overrides
 * pause, resume and destroy the single player that initView creates.
 */
package com.prilaren.discovermodule.discover.child;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.calroza.base.policy.LiveInviteSwitch;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.bumptech.glide.request.RequestOptions;
import com.prilaren.discovermodule.DiscoverNavigator;
import com.prilaren.discovermodule.R;
import com.prilaren.discovermodule.api.DiscoverApi;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bravidex.player.controller.VideoPlayerManager;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.VideoLikeChangeEvent;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.tool.tool.BitmapUtils;
import com.melvodex.uikit.IconTextView;
import com.melvodex.uikit.dialog.Dialogs;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Screen for one video post. The LiveInviteSwitch answer at the end of the class always refuses
 * live invites while it is in front.
 */
public class VideoShowActivity extends YRBaseActivity implements View.OnClickListener, LiveInviteSwitch {
    /**
     * Read from an Intent extra and 0 when absent. The value 1 makes initView open the comment
     * page as soon as the screen is bound.
     */
    private int entrySource = 0;

    private FrameLayout videoParent;

    private VideoPlayerManager player;

    /**
     * Post being shown, taken from the Intent as a Serializable. The like click changes its
     * is_praise and praise_num fields, so later clicks read the updated values.
     */
    private GetUserDynamicDataRespBean.UserDynamicData dynamicData;

    private ImageView followIcon;

    private ImageView likeIcon;
    private SVGAImageView svgaImage;

    private TextView likeNumText;

    /**
     * Called once from initEventAndData. The player is created and looped before the null check on
     * dynamicData, so the lifecycle overrides always have a player to work with. When the post
     * extra is missing, only the back button is wired and nothing is played.
     */
    private void initView() {
        videoParent = findViewById(R.id.video_view_parent);
        findViewById(R.id.head_left_icon).setOnClickListener(this);
        svgaImage = findViewById(R.id.svga_image);

        player = new VideoPlayerManager(this);
        // Looping makes the clip restart by itself instead of stopping on its last frame.
        player.getVodPlayer().setLoop(true);
        player.setRenderMode(1);
        entrySource = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        dynamicData = (GetUserDynamicDataRespBean.UserDynamicData) getIntent().getSerializableExtra(StringResolver.resolve(""));
        // Everything below dereferences dynamicData, so a missing extra ends setup here.
        if (dynamicData == null) return;
        player.playInto(videoParent, dynamicData.getVideo());

        View talkView = findViewById(R.id.ll_talk);
        View deleteView = findViewById(R.id.ll_delete);

        // The session user id is a String, so the post's numeric user_id is joined to "" before
        // comparing. On your own post the talk action is swapped for a delete action.
        if (UserSessionManager.getInstance(this).getUserId2().equals("" + dynamicData.getUser_id())) {
            talkView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialogs.AlertDialogBuilder dialog = new Dialogs.AlertDialogBuilder(VideoShowActivity.this);

                    dialog.setTitle(StringResolver.resolve(""));
                    dialog.setGravity(17);
                    dialog.setMessage(StringResolver.resolve(""));

                    dialog.setPositiveText(StringResolver.resolve(""));
                    dialog.setListener(new Dialogs.DialogClickListener() {
                        @Override
                        public void onPosClick() {
                            // The dialog's positive button sends the delete request. Errors are
                            // only printed, and the dialog itself is not told the result.
                            DiscoverApi.deleteDynamic(String.valueOf(dynamicData.getDynamic_id())).subscribe(new Observer<BaseRespBean>() {
                                @Override
                                public void onSubscribe(@NotNull Disposable d) {

                                }

                                @Override
                                public void onNext(@NotNull BaseRespBean message) {
                                    // Code 200 closes the screen. The server's message is toasted
                                    // whatever the code, including on success while the screen is
                                    // finishing.
                                    if (message.getCode() == 200) {
                                        finish();
                                    }
                                    toastMessage(message.getMessage());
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
            talkView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
        }

        TextView selfDecView = findViewById(R.id.self_dec);
        TextView nameView = findViewById(R.id.name);

        selfDecView.setText(dynamicData.getDescribe());
        nameView.setText(dynamicData.getNickname());

        likeIcon = findViewById(R.id.iv_like);
        // An is_praise of 1 means the current user has already liked the post; any other value
        // shows the icon unselected.
        if (dynamicData.getIs_praise() == 1) {
            likeIcon.setSelected(true);
        } else {
            likeIcon.setSelected(false);
        }
        likeNumText = findViewById(R.id.tv_like_num);
        TextView commentNumView = findViewById(R.id.tv_comment_num);

        TextView stateView = findViewById(R.id.text_state);

        // praise_num and comment_num are Strings here; the like click parses praise_num back to an
        // int.
        likeNumText.setText(dynamicData.getPraise_num());
        commentNumView.setText(dynamicData.getComment_num());

        ImageView avatarView = findViewById(R.id.avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscoverNavigator.openUrlPage(mContext, dynamicData.getUser_id() + "");
            }
        });

        // Online codes 1 and 4 each get a label background, the avatar animation and a looping
        // SVGA overlay decoded from assets. Codes 2 and 3 only change the label. Any other code
        // leaves the label as laid out.
        if (dynamicData.getOnline_status() == 1) {
            stateView.setText(StringResolver.resolve(""));
            stateView.setBackgroundResource(R.drawable.discover_godness_state_bg);

            Animation head_anim = AnimationUtils.loadAnimation(this, R.anim.dismodule_animation_head_online);
            avatarView.startAnimation(head_anim);
            svgaImage.setVisibility(View.VISIBLE);
            new SVGAParser(VideoShowActivity.this).decodeFromAssets(StringResolver.resolve(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    // The decode finishes later through a callback, so the field is checked before
                    // use.
                    if (svgaImage != null) {
                        svgaImage.setVideoItem(videoItem);
                        // Starts the decoded animation from its first frame and keeps it playing.
                        svgaImage.stepToFrame(0, true);
                    }

                }

                @Override
                public void onError() {
                }
            });
        } else if (dynamicData.getOnline_status() == 4) {
            stateView.setText(StringResolver.resolve(""));
            stateView.setBackgroundResource(R.drawable.discover_bg_live_state);

            Animation head_anim = AnimationUtils.loadAnimation(this, R.anim.dismodule_animation_head_online);
            avatarView.startAnimation(head_anim);
            svgaImage.setVisibility(View.VISIBLE);
            new SVGAParser(VideoShowActivity.this).decodeFromAssets(StringResolver.resolve(""), new SVGAParser.ParseCompletion() {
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
            stateView.setText(StringResolver.resolve(""));
            stateView.setBackgroundResource(R.drawable.discover_bg_off_line_state);
        } else if (dynamicData.getOnline_status() == 3) {
            stateView.setText(StringResolver.resolve(""));
            stateView.setBackgroundResource(R.drawable.discover_bg_buzy_state);
        } else if (dynamicData.getOnline_status() == 4) {
            stateView.setText(StringResolver.resolve(""));
            stateView.setBackgroundResource(R.drawable.discover_bg_live_state);
        }

        // When audio, video and live statuses are all 2, the state label is hidden even if a
        // branch above has just filled it.
        if (dynamicData.getAudio_status() == 2
                && dynamicData.getVideo_status() == 2
                && dynamicData.getLive_status() == 2) {
            stateView.setVisibility(View.GONE);
        }

        followIcon = findViewById(R.id.avchat_video_ing_follow_yes);
        // A follow_status of 1 shows the follow icon as selected.
        if (dynamicData.getFollow_status() == 1) {
            followIcon.setSelected(true);
        } else {
            followIcon.setSelected(false);
        }
        // The placeholder is shown until the avatar image loads, and stays if the load fails.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01);

        BitmapUtils.loadImageWithOptions(mContext, dynamicData.getAvatar(), avatarView, requestOptions);

        findViewById(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the comment page with the constant 3 and the post id. The same request is
                // sent at the end of initView when entrySource is 1.
                RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                request.put(StringResolver.resolve(""), 3);
                request.put(StringResolver.resolve("")
                        , dynamicData.getDynamic_id());
                request.start(mContext);
            }
        });

        findViewById(R.id.talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // interceptAction shows its own toast, so a blocked tap just returns.
                if (interceptAction(StringResolver.resolve(""))) return;

                DiscoverNavigator.openPageByName(VideoShowActivity.this, dynamicData.getYunxin_accid());
            }
        });

        followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interceptAction(StringResolver.resolve(""))) return;
                // Only a status of 2 sends a follow request, so a tap while already following does
                // nothing. The icon and follow_status are not changed here after the request.
                if (dynamicData.getFollow_status() == 2) {
                    followUser(dynamicData.getUser_id());
                }

            }
        });

        // The action button is picked in order: live (online code 4), then video_status 1, then
        // audio_status 1. Otherwise the button is hidden.
        if (dynamicData.getOnline_status() == 4) {
            IconTextView liveView = (IconTextView) findViewById(R.id.itv_live);
            liveView.setTextMsg(StringResolver.resolve(""));
            liveView.setIconResId(R.mipmap.uikit_ic_wave_wihte);
            liveView.setBackgroundResource(R.mipmap.uikit_btn_live_bg);
            liveView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                    request.put(StringResolver.resolve(""), dynamicData.getLive_record_id());
                    // CLEAR_TOP makes the router reuse the live page and drop the activities above
                    // it if that page is already in the back stack.
                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    request.start(VideoShowActivity.this.mContext);
                }
            });
        } else if (dynamicData.getVideo_status() == 1) {
            IconTextView liveView = (IconTextView) findViewById(R.id.itv_live);
            liveView.setTextMsg(StringResolver.resolve(""));
            liveView.setIconResId(R.mipmap.uikit_icon_video);
            liveView.setBackgroundResource(R.mipmap.uikit_btn_video_04);
            liveView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (interceptAction(StringResolver.resolve(""))) return;
                    RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                    // The video and audio buttons open the same route, told apart only by the
                    // constant 1 or 2 sent with the author's id.
                    request.put(StringResolver.resolve(""), 1);
                    request.put(StringResolver.resolve(""), dynamicData.getUser_id());
                    request.start(VideoShowActivity.this);

                }
            });
        } else if (dynamicData.getAudio_status() == 1) {
            IconTextView liveView = (IconTextView) findViewById(R.id.itv_live);
            liveView.setTextMsg(StringResolver.resolve(""));
            liveView.setIconResId(R.mipmap.uikit_icon_voice);
            liveView.setBackgroundResource(R.mipmap.uikit_btn_voice_05);
            liveView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (interceptAction(StringResolver.resolve(""))) return;
                    RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
                    request.put(StringResolver.resolve(""), 2);
                    request.put(StringResolver.resolve(""), dynamicData.getUser_id());
                    request.start(VideoShowActivity.this);
                }
            });
        } else {
            findViewById(R.id.itv_live).setVisibility(View.GONE);
        }

        findViewById(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 marks the count as unknown. If praise_num does not parse, the like still
                // toggles, but the shown count is left alone.
                int likeNum = -1;
                try {
                    // Liking your own post only shows a toast and returns. This check sits inside
                    // the try, so an exception from it is printed and the toggle below still runs.
                    if (UserSessionManager.getInstance(VideoShowActivity.this).getUserId2().equals("" + dynamicData.getUser_id())) {
                        toastMessage(String.format(StringResolver.resolve("")));
                        return;
                    }

                    likeNum = Integer.parseInt(dynamicData.getPraise_num());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag, the icon and the request change together before the server replies. A
                // failed request does not undo the local change.
                if (dynamicData.getIs_praise() == 1) {
                    if (likeNum != -1) {
                        likeNum -= 1;
                    }
                    likeIcon.setSelected(false);
                    dynamicData.setIs_praise(0);
                    unlikeDynamic(dynamicData.getDynamic_id());
                } else {
                    if (likeNum != -1) {
                        likeNum += 1;
                    }
                    likeIcon.setSelected(true);
                    dynamicData.setIs_praise(1);
                    likeDynamic(dynamicData.getDynamic_id());
                }
                // Example: "12" unliked becomes 11, and liked becomes 13, so both the post and the
                // text get the new count. A liked post with "0" gives -1, which fails this test,
                // so the count stays as it was.
                if (likeNum >= 0) {
                    dynamicData.setPraise_num(likeNum + "");
                    likeNumText.setText(likeNum + "");
                }
            }
        });

        // An entrySource of 1 sends the user straight to the comment page on top of the video,
        // using the same request as the comment icon.
        if (entrySource == 1) {
            RouteRequest request = Router.getInstance().newRequest(StringResolver.resolve(""));
            request.put(StringResolver.resolve(""), 3);
            request.put(StringResolver.resolve(""), dynamicData.getDynamic_id());
            request.start(mContext);
        }

    }

    /**
     * Returns true, after a toast built by formatting the action name into a resolved template,
     * when the session user is a goddess user or is the post's author. Every caller stops when it
     * gets true.
     */
    private boolean interceptAction(String action) {
        if (UserSessionManager.getInstance(this).isGoddessUser()) {
            toastMessage(String.format(StringResolver.resolve(""), action));
            return true;
        }

        if (UserSessionManager.getInstance(this).getUserId2().equals("" + dynamicData.getUser_id())) {
            toastMessage(String.format(StringResolver.resolve(""), action));
            return true;
        }
        return false;
    }

    /**
     * Sends a follow request for the given id and toasts the server's message. Errors are ignored,
     * and no local state or icon is updated.
     */
    private void followUser(int userId) {
        DiscoverApi.followUser(String.valueOf(userId)).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean message) {
                toastMessage(message.getMessage());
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
     * Layout resource the base activity inflates for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_video_show;
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter; this screen calls DiscoverApi directly.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Screenshots are blocked before any content is bound or played.
        isBanScreenShots(true);
        initView();
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread, so
     * toastMessage and the EventBus post run on the UI thread. On code 200 it posts an unliked
     * event carrying the current post's id, not the argument.
     */
    public void unlikeDynamic(int dynamic_id) {
        DiscoverApi.unlikeDynamic(dynamic_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseNewRespBean>() {
            @Override
            public void onNext(@NotNull BaseNewRespBean message) {
                if (message.getCode() == 200) {
                    EventBus.getDefault().post(new VideoLikeChangeEvent(false, dynamicData.getDynamic_id()));
                }
                toastMessage(message.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }

    /**
     * The server message is toasted before the event check. On code 200 it posts a liked event
     * with the current post's id, not the argument. No scheduler is set here, so callbacks run on
     * whatever thread the DiscoverApi observable uses.
     */
    public void likeDynamic(int dynamicId) {
        DiscoverApi.likeDynamic(dynamicId).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean message) {
                toastMessage(message.getMessage());
                if (message.getCode() == 200) {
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

    /**
     * Only the back icon in the header is registered with this shared listener, and it closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_left_icon) {
            finish();
        }
    }

    /**
     * The player is released after the base class has cleaned up. The null check covers a destroy
     * that arrives before initView has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.destroy();
        }
    }

    @Override
    public void onPause() {
        // Pausing with the activity stops the looping video from playing while the screen is
        // hidden.
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        // Restarts the paused video when the screen comes back to the front.
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }


    /**
     * Always false, whatever the custom map holds, so no live invite is shown while this video
     * screen is open.
     */
    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> custom) {
        return false;
    }
}
