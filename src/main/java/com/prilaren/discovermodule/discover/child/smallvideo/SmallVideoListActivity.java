/*
 * Shows a vertical, one-page-at-a-time list of short videos handed in through the launching
 * intent, plays the page on screen and puts paid videos behind a payment dialog. The
 * ViewPagerLayoutManager's onPageSelected callback drives playback: it records currentPosition,
 * releases the shared VideoPlayerManager, then either opens the pay dialog or plays into the
 * item's frame, and it animates the avatar of online uploaders. Taps on an item's child views send
 * follow, praise, chat, delete and live actions to the presenter or navigator. The presenter
 * answers through the SmallVideoView methods, which change the shared videos list and refresh the
 * adapter, so that list and the adapter's data must stay index-aligned.
 */
package com.prilaren.discovermodule.discover.child.smallvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.calroza.base.policy.LiveInviteSwitch;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.prilaren.discovermodule.DiscoverNavigator;
import com.prilaren.discovermodule.R;
import com.prilaren.discovermodule.adapter.SmallVideoAdapter;
import com.prilaren.discovermodule.utils.VipOpenDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bravidex.player.controller.VideoPlayerManager;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.constant.DynamicType;
import com.garvavio.usermanager.model.RecommendVideo;
import com.melvodex.uikit.dialog.CommonDialog.AlertDialogBuilder;
import com.melvodex.uikit.dialog.CommonDialog.DialogClickListener;
import com.melvodex.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 小视频播放
 */
public class SmallVideoListActivity extends YRBaseActivity<SmallVideoPresenter> implements SmallVideoView, LiveInviteSwitch {
    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    /**
     * A single player is reused across pages; it is released before each newly selected page and
     * paused, resumed and destroyed with the activity.
     */
    private VideoPlayerManager player;
    private SmallVideoAdapter videoAdapter;
    /**
     * The same items are handed to the adapter, and every position from a callback indexes into
     * this list, so appended pages must go to both.
     */
    private List<RecommendVideo> videos = new ArrayList<>();
    /**
     * Load-more counter: each request increments it before asking the presenter; the value -10
     * stops further loading.
     */
    private int pageIndex;
    /**
     * First page to show, scrolled to during setup and replayed through pageListener after the
     * first layout.
     */
    private int startPosition;
    /**
     * Kept in a field so the one-shot layout listener can call onPageSelected directly.
     */
    private OnViewPagerListener pageListener;
    private int currentPosition;//当前显示的位置 只有点击位置与其相同时才显示付费弹窗
    /**
     * Built on the first showPayDialog call, then reused with only its content text replaced.
     */
    private VipOpenDialog payDialog;
    /**
     * Parsed from the price name of the video whose pay dialog was last opened.
     */
    private int price;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_smallvideolist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        isBanScreenShots(true);
        initView();
    }

    public void initView() {
        Intent intent = getIntent();
        // The list comes from a serializable extra; a missing or empty list finishes the activity
        // at once, so later code may index position 0 safely.
        videos = (ArrayList<RecommendVideo>) intent.getSerializableExtra(StringResolver.resolve(""));
        if (videos == null || videos.size() == 0) {
            finish();
            return;
        }
        // Both ints default to 0 when the extras are absent.
        pageIndex = intent.getIntExtra(StringResolver.resolve(""), 0);
        startPosition = intent.getIntExtra(StringResolver.resolve(""), 0);

        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_video_list);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loading_init);

        // Without a user id, setup stops after the back button is wired: no layout manager,
        // adapter or listeners exist, and the list shows nothing.
        if (TextUtils.isEmpty(UserSessionManager.getInstance(this).getUserId2())) {
            return;
        }
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new SmallVideoAdapter(mContext, recyclerView);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setNewData(videos);
        pageListener = new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Recorded before anything else, so showPayDialog's position guard compares
                // against the page now on screen.
                currentPosition = position;
                if (SmallVideoListActivity.this == null || SmallVideoListActivity.this.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && SmallVideoListActivity.this.isDestroyed())) {
                    return;
                }
                // Releasing first means a locked page never keeps playing the previous page's
                // video.
                if (player != null) {
                    player.release();
                }
                // The pay dialog opens only when all three hold: pay_status is not 1, the user is
                // not isMiZuVip, and the uploader is not the current user; e.g. pay_status 0, a
                // non-VIP viewer and another user's video give the dialog and no playback.
                final RecommendVideo recommendVideo = videos.get(position);
                //是否需要显示付费弹窗
                if (recommendVideo.getPay_status() != 1 && !UserSessionManager.getInstance(SmallVideoListActivity.this).getUserInfo().isMiZuVip() && !UserSessionManager.getInstance(SmallVideoListActivity.this).getUserId2().equals(String.valueOf(recommendVideo.getUser_id()))) {
                    showPayDialog(position);
                } else {
                    //付费视频 会员自动解锁观看
                    if (recommendVideo.getPay_status() != 1 && UserSessionManager.getInstance(SmallVideoListActivity.this).getUserInfo().isMiZuVip()) {
                        // A VIP opening a video whose pay_status is not 1 gets this toast and then
                        // normal playback.
                        toastMessage(StringResolver.resolve("") + ResourceStrings.getInstance().getClan() + StringResolver.resolve(""));
                    }
                    if (!TextUtils.isEmpty(recommendVideo.getVideo())) {
                        View itemView = layoutManager.findViewByPosition(position);
                        // An item view that is not laid out yet ends the callback here, skipping
                        // the avatar animation as well.
                        if (itemView == null) return;

                        FrameLayout videoViewLayout = (FrameLayout) itemView.findViewById(R.id.video_view_parent);
                        // Nothing plays while the item's video frame is hidden, but the avatar
                        // logic below still runs.
                        if (videoViewLayout.getVisibility() == View.VISIBLE) {
                            if (player == null) {
                                player = new VideoPlayerManager(SmallVideoListActivity.this);
                            }
                            player.getVodPlayer().setLoop(true);
                            player.setRenderMode(1);
                            player.playInto(videoViewLayout, recommendVideo.getVideo());
                        }
                    }
                }
                // 播放头像动画
                View itemView = layoutManager.findViewByPosition(position);
                // This second lookup runs on both the paid and free branches, so the avatar
                // animation is set even when the pay dialog opened.
                if (itemView == null) return;
                ImageView avatarImageView = (ImageView) itemView.findViewById(R.id.avatar);
                final SVGAImageView animationImageView = (SVGAImageView) itemView.findViewById(R.id.svga_image);
                String currentUserId = UserSessionManager.getInstance(SmallVideoListActivity.this).getUserId2();
                // The current user's own videos never animate: any running head animation is
                // cleared and the SVGA view is hidden.
                if (currentUserId.equals(String.valueOf(recommendVideo.getUser_id()))) { // 自己封面头像不播放动画
                    if (avatarImageView.getAnimation() != null) {
                        avatarImageView.clearAnimation();
                    }
                    animationImageView.setVisibility(View.GONE);

                } else {
                    // online_status 1 restarts the head animation, clearing the old one first, and
                    // shows the SVGA view; every other status clears the animation and hides the
                    // view.
                    if (recommendVideo.getOnline_status() == 1) {
                        if (avatarImageView.getAnimation() != null) {
                            avatarImageView.clearAnimation();
                        }
                        avatarImageView.startAnimation(AnimationUtils.loadAnimation(SmallVideoListActivity.this, R.anim.dismodule_animation_head_online));
                        // 在线状态显示动画
                        animationImageView.setVisibility(View.VISIBLE);
                        //创建解析类对象
                        SVGAParser parser = new SVGAParser(SmallVideoListActivity.this);
                        // Decoding from assets completes asynchronously; onComplete loads the
                        // entity and stepToFrame(0, true) plays it from the first frame, while an
                        // error leaves the view visible but empty.
                        parser.decodeFromAssets(StringResolver.resolve(""), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                                if (animationImageView != null) {
                                    animationImageView.setVideoItem(svgaVideoEntity);
                                    animationImageView.stepToFrame(0, true);
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });

                    } else {
                        avatarImageView.clearAnimation();
                        animationImageView.setVisibility(View.GONE);
                    }
                }
            }
        };

        // Item views exist only after layout, so the start page is selected by hand on the first
        // layout pass; the listener removes itself so later passes do not replay it.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pageListener.onPageSelected(startPosition, false);
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The listener is attached before scrolling, so page changes that follow the jump to
        // startPosition reach it.
        layoutManager.setOnViewPagerListener(pageListener);
        layoutManager.scrollToPosition(startPosition);

        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //pageIndex 为 -10 时不再加载更多
                if (pageIndex != -10) {
                    pageIndex++;
                    mPresenter.loadPage(pageIndex);
                }
            }
        }, recyclerView);

        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                RecommendVideo recommendVideo = videoAdapter.getItem(position);
                if (R.id.avchat_video_ing_follow_yes == viewId) {
                    String operationString= StringResolver.resolve("");
                    // Following is refused on the user's own video or for goddess users;
                    // follow_status 1 means already followed and leads to unfollow, any other
                    // value to follow.
                    if(isOperationBlocked(operationString,position)){
                        return;
                    }
                    //关注接口
                    if (recommendVideo.getFollow_status() == 1) {
                        //取消
                        mPresenter.unfollow(recommendVideo.getUser_id(), position);
                    } else {
                        mPresenter.follow(recommendVideo.getUser_id(), position);
                    }

                } else if (R.id.small_videoitem_lock == viewId) {//解锁
                    // The lock button reuses showPayDialog, which ignores taps on any position
                    // other than currentPosition.
                    showPayDialog(position);
                } else if (R.id.avatar == viewId) {//首页
                    DiscoverNavigator.openUrlPage(mContext, "" + recommendVideo.getUser_id());
                } else if (R.id.talk == viewId) {//聊天
                    String operationString= StringResolver.resolve("");
                    if(isOperationBlocked(operationString,position)){
                        return;
                    }
                    DiscoverNavigator.openPageByName(mContext, recommendVideo.getYunxin_accid());
                } else if (R.id.iv_like == viewId) {
                    //点赞
                    String myId = UserSessionManager.getInstance(SmallVideoListActivity.this).getUserId2();
                    // Liking your own video only shows a toast; is_praise 1 cancels, 2 praises,
                    // and any other value does nothing.
                    if (myId.equals("" + recommendVideo.getUser_id())) {
                        toastMessage(StringResolver.resolve(""));
                        return;
                    }
                    if (recommendVideo.getIs_praise() == 1) {
                        mPresenter.cancelPraise(recommendVideo.getVideo_id(), position);
                    } else if (recommendVideo.getIs_praise() == 2) {
                        mPresenter.praise(recommendVideo.getVideo_id(), position);
                    }
                } else if (R.id.iv_comment == viewId) {
                    DiscoverNavigator.openPageWithIds(mContext, 4, recommendVideo.getVideo_id());
                } else if (R.id.ll_delete == viewId) {//点击删除,显示删除对话框
                    // Only opens a confirmation; the item stays in the list until the presenter
                    // acts.
                    showDeleteDialog(mContext, recommendVideo.getVideo_id(), position);
                } else if (R.id.itv_live == viewId) {
                    // online_status 4 opens the replay route with live_record_id and clears the
                    // activities above it; otherwise video_status 1 starts a video chat and
                    // audio_status 1 a voice chat, both first passing isOperationBlocked, and no
                    // match does nothing.
                    if (recommendVideo.getOnline_status() == 4) {//回放
                        RouteRequest request = Router.getInstance().withPath(StringResolver.resolve(""));
                        request.withExtra(StringResolver.resolve(""), recommendVideo.getLive_record_id());
                        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        request.navigate(mContext);
                    } else if (recommendVideo.getVideo_status() == 1) {//视频聊
                        String operationString= StringResolver.resolve("");
                        if(isOperationBlocked(operationString,position)){
                            return;
                        }
                        DiscoverNavigator.openPageByIds(mContext, 1, recommendVideo.getUser_id());
                    } else if (recommendVideo.getAudio_status() == 1) {//语音聊
                        String operationString= StringResolver.resolve("");
                        if(isOperationBlocked(operationString,position)){
                            return;
                        }
                        DiscoverNavigator.openPageByIds(mContext, 2, recommendVideo.getUser_id());

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is destroyed after the base class teardown; player is still null if no page
        // ever played.
        if (player != null) {
            player.destroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void showLoadMoreComplete() {
        // Presenter callback that lets the adapter accept the next load-more trigger.
        videoAdapter.loadMoreComplete();
    }

    private void showPayDialog(final int position) {
        // Taps or callbacks for a page that is not the one on screen are ignored.
        if (currentPosition != position) {
            return;
        }
        final RecommendVideo video = videos.get(position);
        if (video == null) {
            return;
        }
        // The price is re-read from the video each time, so the dialog text follows the video it
        // is shown for.
        price = Integer.parseInt(video.getPrice_name());
        final int recUserId = video.getVideo_id();
        // The first call builds the dialog with its pay listener and shows it; later calls replace
        // only the content text before showing it again.
        if (payDialog == null) {
            payDialog = new VipOpenDialog(this, StringResolver.resolve("") + price + ResourceStrings.getInstance().getUserUnit(), StringResolver.resolve("") + ResourceStrings.getInstance().getClan() + StringResolver.resolve(""), true, false, DynamicType.ORIGIN_BY_DISCOVER, recUserId, new VipOpenDialog.PayDialogListener() {
                @Override
                public void payMoney() {
                    mPresenter.pay(video.getVideo_id(), position);
                }
                @Override
                public void onCloseclick() {
                }
            });
            payDialog.show();
        } else {
            payDialog.setContent(StringResolver.resolve("") + price + ResourceStrings.getInstance().getUserUnit());
            payDialog.show();
        }
    }

    @Override
    protected SmallVideoPresenter initPresenter() {
        return new SmallVideoPresenterImpl(this, this);
    }

    @Override
    public void playVideo(int position) {
        // Presenter callback that plays the video at position; a video without a URL leaves the
        // page untouched.
        if (TextUtils.isEmpty(videos.get(position).getVideo())) return;

        if (player != null) {
            player.release();
        }
        View itemView = layoutManager.findViewByPosition(currentPosition);
        FrameLayout videoViewLayout = (FrameLayout) itemView.findViewById(R.id.video_view_parent);
        // The lock overlay and background image are hidden and the frame is shown, so the item
        // displays the video instead of its cover.
        itemView.findViewById(R.id.small_videoitem_lock).setVisibility(View.GONE);
        itemView.findViewById(R.id.video_bg_img).setVisibility(View.GONE);
        videoViewLayout.setVisibility(View.VISIBLE);
        if (player == null) {
            player = new VideoPlayerManager(this);
        }
        player.getVodPlayer().setLoop(true);
        player.setRenderMode(1);
        player.playInto(videoViewLayout, videos.get(position).getVideo());
    }

    @Override
    public void appendVideos(ArrayList<RecommendVideo> videos) {
        // Both the field and the adapter receive the new items, keeping callback positions valid
        // for videos.get.
        this.videos.addAll(videos);
        videoAdapter.addData(videos);
    }

    @Override
    public void updatePraise(int position, boolean isAddPraise) {
        // The 1 and 2 flags match the values the praise click branch checks.
        videos.get(position).setIs_praise(isAddPraise ? 1 : 2);
        int praiseCount;
        // An unparsable praise_num gives -1, which skips the change and leaves the stored text as
        // it is; "12" with a praise becomes "13", while "0" with a cancel becomes -1 and is not
        // stored, so it stays "0".
        try {
            praiseCount = Integer.parseInt(videos.get(position).getPraise_num());
        } catch (Exception e) {
            e.printStackTrace();
            videoAdapter.notifyDataSetChanged();
            praiseCount = -1;
        }
        if (!isAddPraise) {
            if (praiseCount != -1) {
                praiseCount--;
            }
        } else {
            if (praiseCount != -1) {
                praiseCount++;
            }
        }
        if (praiseCount >= 0) {
            videos.get(position).setPraise_num(String.valueOf(praiseCount));
        }
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateFollow(int position, boolean isFollow) {
        // The 1 and 2 flags match the values the follow click branch checks.
        videos.get(position).setFollow_status(isFollow ? 1 : 2);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * 对"我自己"的视频或"女神"用户拦截操作并提示
     */
    private boolean isOperationBlocked(String operation,int position){
        // Own videos are recognised by comparing the item's user_id with its my_id; goddess users
        // are blocked for every operation; both toasts format the operation name into a resolved
        // message.
        if(videos.get(position).getUser_id()==videos.get(position).getMy_id()){
            toastMessage(String.format(StringResolver.resolve(""),operation));
            return true;
        }else if(UserSessionManager.getInstance(mContext).getUserInfo().isGoddess()){
            toastMessage(String.format(StringResolver.resolve(""),operation));
            return true;
        }
        return false;
    }

    /**
     * Confirming hands the video id and position to the presenter's deleteVideo; cancelling does
     * nothing.
     */
    public void showDeleteDialog(Context mContext, final int videoId, final int position) {
        AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
        builder.setTitle(StringResolver.resolve(""));
        builder.setMessage(StringResolver.resolve(""));
        builder.setPositiveText(StringResolver.resolve(""));
        builder.setListener(new DialogClickListener() {
            @Override
            public void onPosClick() {
                SmallVideoListActivity.this.mPresenter.deleteVideo(videoId, position);
            }

            @Override
            public void onNegClick() {

            }
        });
        builder.create().show();
    }


    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> resMap) {
        // Always returns false for this screen, whatever resMap holds.
        return false;
    }

}
