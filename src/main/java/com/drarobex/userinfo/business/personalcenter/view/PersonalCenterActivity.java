/*
 * Shows one user's profile page. The target user id comes from the launching intent, the presenter
 * loads the profile, and showUserInfo fills the header, counters, level, online status, prices and
 * call buttons. A ViewPager with four fragments holds the detailed sections, and the first
 * fragment gets each refreshed UserInfo. Clicks on gift, chat, call, room, follow, menu,
 * contribution and copy are handled in one onClick, where checkInteractable gates actions by the
 * viewer and target roles stored in the UserInfo. initEventAndData sets isSelf, isGoddess and the
 * handler before the views are built, and the EventBus registration there is paired with the
 * unregister in onDestroy.
 */
package com.drarobex.userinfo.business.personalcenter.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.base.mvp.YRBaseActivity;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.PreferenceHelper;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bravidex.player.util.NetworkUtil2;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.RefreshHintEvent;
import com.tool.tool.DensityUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.StatusBarUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;
import com.melvodex.uikit.handler.WeakHandler;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.utils.RankBackgroundUtils;
import com.melvodex.uikit.dialog.Dialogs;
import com.melvodex.uikit.shapeview.YRCircleImageView;
import com.melvodex.uikit.youth.banner.Banner;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.ContributionListRespBean;
import com.drarobex.userinfo.business.personalcenter.bean.UserInfo;
import com.drarobex.userinfo.business.personalcenter.fragment.dynamiclist.UserDynamicListFragment;
import com.drarobex.userinfo.business.personalcenter.fragment.personal.PersonalFragment;
import com.drarobex.userinfo.business.personalcenter.fragment.userimage.UserImageListFragment;
import com.drarobex.userinfo.business.personalcenter.fragment.videolist.UserVideoListFragment;
import com.drarobex.userinfo.business.personalcenter.util.PersonalPagerAdapter;
import com.drarobex.userinfo.business.personalcenter.util.SmartHuoHuaRefreshHeader;
import app.stats.upload.StatisticsReporter;
import app.stats.upload.path.Clicks;
import app.stats.upload.path.Events;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalCenterActivity extends YRBaseActivity<PersonalCenterPresenter> implements PersonalCenterView, View.OnClickListener {
    /**
     * One key serves both to read the intent extra and as the argument key in the fragments'
     * shared Bundle, so the fragments find the user id under the same name.
     */
    private static final String EXTRA_USER_ID = StringResolver.resolve("");

    /**
     * Read once at startup and used by the app bar offset listener as part of the denominator for
     * the header fade.
     */
    private int statusBarHeight;

    /**
     * The latest profile from the presenter. It stays null until showUserInfo first runs, which is
     * why several click paths check it before use.
     */
    private UserInfo userInfo;
    private ViewPager viewPager;
    private PagerSlidingTabStripUser tabStrip;
    private PersonalPagerAdapter pagerAdapter;
    /**
     * The first pager page, kept so refreshUserInfo can push new data to it. It stays null when
     * getFragments never ran, which happens when the network was unavailable at startup.
     */
    private PersonalFragment personalFragment;

    private RelativeLayout headBar;
    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;

    private ImageView followButton;
    private View subHeadBar;
    private TextView headNameView;
    private YRCircleImageView headImage;
    private TextView followNumView;
    private TextView fansNumView;
    private TextView userIdView;
    private TextView descView;
    private RelativeLayout videoChatLayout;
    private RelativeLayout voiceChatLayout;
    private Banner banner;
    private TextView userNameView;
    private LinearLayout groupStatusLayout;
    private View statusChatIcon;
    private TextView userStateView;
    private ImageView editButton;
    private ImageView menuButton;
    private LoadingView loadingView;
    private ImageView menuButton2;
    private ImageView editButton2;

    private RelativeLayout mainLayout;
    private LinearLayout permissionLayout;
    private View voiceLayout;
    private View videoLayout;
    private TextView voicePriceView;
    private TextView videoPriceView;
    private TextView voicePriceNameView;
    private TextView videoPriceNameView;

    private String userId;
    /**
     * True when the profile shown belongs to the logged-in user. This hides follow and menu, shows
     * edit, and blocks all interaction in checkInteractable.
     */
    private boolean isSelf;
    /**
     * Describes the logged-in viewer, not the profile shown. Viewers with this flag start calls
     * through the presenter instead of routing to a page.
     */
    private boolean isGoddess;


    private LinearLayout sayHelloLayout;

    private YRCircleImageView firstImage;
    private YRCircleImageView secondImage;
    private YRCircleImageView thirdImage;
    private LinearLayout hellowBgLayout;
    private YRCircleImageView sayHelloAvatar;
    private TextView sayHelloView;
    private TextView goodNumberView;

    private ImageView vipFlagImage;
    private TextView levelView;
    private ImageView levelIcon;

    /**
     * Receives message 1000, which refreshUserInfo posts with a 3000 ms delay to reveal the
     * greeting bubble.
     */
    public WeakHandler handler;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        isBanScreenShots(true);
        // The id is read under EXTRA_USER_ID, the same key getFragments later writes into the
        // fragment arguments.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // Without an id there is nothing to load, so the page shows a toast and closes before
        // registering for events, building views or calling the presenter.
        if (TextUtils.isEmpty(userId)) {
            toastMessage(StringResolver.resolve(""));
            finish();
            return;
        }
        // The subscription lets hintWindow receive RefreshHintEvent. onDestroy removes it.
        EventBus.getDefault().register(this);
        statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        isGoddess = UserSessionManager.getInstance(mContext).getUserInfo().isGoddess();
        // The comparison runs on the session id, so isSelf is fixed here and initView relies on it
        // to choose between the edit buttons and the menu buttons.
        isSelf = UserSessionManager.getInstance(mContext).getUserId2().equals(userId);
        // The handler must exist before any profile arrives, because refreshUserInfo posts a
        // delayed message to it.
        initHandler();

        initView();
        initData();

        // Results come back through the view callbacks below. showUserInfo stores and renders the
        // profile, and showInitError offers a retry with the same id.
        mPresenter.loadUserInfo(userId);
    }

    private void initData() {
        // The banner is styled even when offline, so later calls to setImages in refreshUserInfo
        // find a configured banner.
        setupBanner(banner);
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // When offline, the pager and the collapse listener are never set up. personalFragment
        // then stays null, and refreshUserInfo skips the fragment update.
        if (!NetworkUtil2.isNetworkAvailable(mContext)) {
            hideLoadingView();
            return;
        }

        initViewPager();

        // AppBarLayout reports offsets from 0 when fully expanded down to minus its scroll range,
        // so Math.abs(offset) is the distance collapsed so far.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Only collapse beyond the sub header's height counts. Until then the compact
                // toolbar stays hidden.
                float speaceHeight = Math.abs(offset) - subHeadBar.getHeight();
                if (speaceHeight > 0) {
                    toolbar.setVisibility(View.VISIBLE);
                    // Gives a fade from 0 toward 1 across the remaining collapse. Example:
                    // collapsing 600, toolbar 150, status bar 60 and sub header 90 leave 300, so
                    // an offset of -240 gives 150 and an alpha of 0.5.
                    float alpha = speaceHeight / (collapsingToolbar.getHeight() - toolbar.getHeight() - statusBarHeight - subHeadBar.getHeight());
                    headBar.setAlpha(alpha);
                } else {
                    toolbar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        // The floating entry is shown only to viewers who neither count as a goddess user nor have
        // recharged. It is hidden again by hintWindow when a RefreshHintEvent arrives.
        if (!UserSessionManager.getInstance(mContext).isGoddessUser() && !UserSessionManager.getInstance(mContext).getUserInfo().getIsRecharge()) {
            View floatingWindow = findViewById(R.id.iv_floating_window);
            floatingWindow.setVisibility(View.VISIBLE);
            floatingWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking routes to a page with two integer parameters, both set to 0.
                    RouteRequest routeRequest = Router.getInstance().request(StringResolver.resolve(""));
                    routeRequest.put(StringResolver.resolve(""), 0);
                    routeRequest.put(StringResolver.resolve(""), 0);
                    routeRequest.start(mContext);
                }
            });
        }
        mainLayout = (RelativeLayout) findViewById(R.id.ll_main);
        ImageView ivStar = (ImageView) findViewById(R.id.iv_star);

        permissionLayout = (LinearLayout) findViewById(R.id.ll_permission);

        voiceLayout = findViewById(R.id.ll_voice);
        videoLayout = findViewById(R.id.ll_video);

        voicePriceView = (TextView) findViewById(R.id.tv_voice_price);
        videoPriceView = (TextView) findViewById(R.id.tv_video_price);

        voicePriceNameView = (TextView) findViewById(R.id.tv_voice_price_name);
        videoPriceNameView = (TextView) findViewById(R.id.tv_video_price_name);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        headBar = (RelativeLayout) findViewById(R.id.head_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        tabStrip = (PagerSlidingTabStripUser) findViewById(R.id.tab_bar);
        viewPager = (ViewPager) findViewById(R.id.pager);
        followButton = (ImageView) findViewById(R.id.btn_follow);

        headNameView = (TextView) findViewById(R.id.head_name);
        headImage = (YRCircleImageView) findViewById(R.id.head_img);
        followNumView = (TextView) findViewById(R.id.followNum);
        fansNumView = (TextView) findViewById(R.id.fansNum);
        userIdView = (TextView) findViewById(R.id.user_id);
        descView = (TextView) findViewById(R.id.desc);
        voiceChatLayout = (RelativeLayout) findViewById(R.id.voiceChat);
        videoChatLayout = (RelativeLayout) findViewById(R.id.videoChat);

        firstImage = (YRCircleImageView) findViewById(R.id.iv_first);
        secondImage = (YRCircleImageView) findViewById(R.id.iv_second);
        thirdImage = (YRCircleImageView) findViewById(R.id.iv_third);
        // All these views send clicks to this activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.head_left_icon).setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading_init);
        menuButton2 = (ImageView) findViewById(R.id.menu2);
        editButton2 = (ImageView) findViewById(R.id.edit2);

        ImageView ivGift = (ImageView) findViewById(R.id.ivGift);
        ivGift.setOnClickListener(this);
        ImageLoader.loadResourceImage(mContext, R.mipmap.userinfo_personal_ic_bottom_btn_gift, ivGift);
        findViewById(R.id.ivChat).setOnClickListener(this);
        findViewById(R.id.voiceChat).setOnClickListener(this);
        findViewById(R.id.videoChat).setOnClickListener(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.iv_copy).setOnClickListener(this);

        View headLayout = findViewById(R.id.head_view_layout);
        subHeadBar = findViewById(R.id.sub_head_bar);
        banner = (Banner) findViewById(R.id.banner);

        userNameView = (TextView) findViewById(R.id.user_name);

        groupStatusLayout = (LinearLayout) findViewById(R.id.group_status);
        statusChatIcon = findViewById(R.id.ic_status_chat);
        userStateView = (TextView) findViewById(R.id.user_state);

        editButton = (ImageView) findViewById(R.id.edit);
        menuButton = (ImageView) findViewById(R.id.menu);
        editButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        menuButton2.setOnClickListener(this);
        editButton2.setOnClickListener(this);

        followButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_contribution).setOnClickListener(this);

        // Users cannot follow themselves, so the button is hidden on the own profile.
        followButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        sayHelloLayout = (LinearLayout) findViewById(R.id.ll_say_hellow);
        hellowBgLayout = (LinearLayout) findViewById(R.id.ll_say_hellow_bg);

        sayHelloAvatar = (YRCircleImageView) findViewById(R.id.ig_hellow_header);

        sayHelloView = (TextView) findViewById(R.id.tv_hellow_content);
        vipFlagImage = (ImageView) findViewById(R.id.im_mizuvip_flg);

        levelView = (TextView) findViewById(R.id.tv_level);
        levelIcon = (ImageView) findViewById(R.id.iv_level);

        goodNumberView = (TextView) findViewById(R.id.tv_good_number);

        // Pull to refresh asks the presenter for fresh data. The spinner stops when the presenter
        // calls finishRefresh.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refreshData();
            }
        });
        refreshLayout.setRefreshHeader(new SmartHuoHuaRefreshHeader(mContext));
        // The page only supports refreshing, not loading more.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        // Both callbacks are empty overrides, so the pull gestures trigger nothing beyond the
        // refresh listener.
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }
        });

        // This local shadows the field with the same value. It is used only to pad the header.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        // A reported height of 0 falls back to 20dp of top padding, so the header does not sit
        // under the status bar.
        if (statusBarHeight == 0) {
            headBar.setPadding(0, DensityUtils.dip2px(mContext, 20), 0, 0);
        } else {
            headBar.setPadding(0, statusBarHeight, 0, 0);
        }
        // On the own profile, edit replaces the more menu (blacklist and report), and the reverse
        // on anyone else's. Both the expanded and the collapsed copies are switched.
        if (isSelf) {
            menuButton.setVisibility(View.GONE);
            menuButton2.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            editButton2.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.VISIBLE);
            menuButton2.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            editButton2.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the stored profile into every header view. It is called from showUserInfo, so it
     * runs after each load or refresh.
     */
    private void refreshUserInfo() {
        if (userInfo == null) {
            return;
        }
        // The fragment receives the inverse of the viewer's goddess flag together with isSelf.
        if (personalFragment != null) {
            personalFragment.updateUserInfo(userInfo, !isGoddess, isSelf);
        }
        // The bottom action area appears only on someone else's profile, and only when the viewer
        // or the viewed user has role 3.
        if (!isSelf) {
            if (userInfo.getMy_roles() == 3 || userInfo.getUser_roles() == 3) {
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                mainLayout.setVisibility(View.GONE);
            }
        } else {
            mainLayout.setVisibility(View.GONE);
        }
        // The bubble is hidden on every render and only reappears through the delayed handler
        // message.
        hellowBgLayout.setVisibility(View.GONE);
        // The greeting needs all of these: another user's profile, video_status 1, a non-goddess
        // viewer, a role 3 target, non-empty greeting text and an avatar.
        if (!isSelf && userInfo.getVideo_status() == 1 && !isGoddess && userInfo.getUser_roles() == 3 && !userInfo.getSay_hello_text().isEmpty()
                && !TextUtils.isEmpty(userInfo.getAvatar())) {
            sayHelloView.setText(userInfo.getSay_hello_text());
            ImageLoader.loadImage(mContext, userInfo.getAvatar(), sayHelloAvatar);
            // Tapping the bubble follows the same path as the video chat button, with the same
            // gate and call type 1.
            sayHelloLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkInteractable(StringResolver.resolve(""))) {
                        return;
                    }

                    if (isGoddess) {
                        mPresenter.requestCall(1, String.valueOf(userInfo.getUser_id()));
                    } else {
                        StatisticsReporter.report(Events.Action, Clicks.grzy_spbdclick);
                        ActivityNavigator.routeWithPageId(mContext, 1, userInfo.getUser_id(), Clicks.grzy_spbdclick);
                    }
                }
            });

            // shows the greeting bubble after 3 seconds
            handler.sendEmptyMessageDelayed(1000, 3000);

        }

        // Role 3 users show their anchor grade with the anchor-style rank background, and everyone
        // else shows the user grade. The grade string must hold a decimal integer for parseInt.
        if (userInfo.getUser_roles() == 3) {
            int banner = Integer.parseInt(userInfo.getAnchor_grade());
            levelIcon.setBackgroundResource(RankBackgroundUtils.getRankBackground(banner, true));
            levelView.setText("" + banner);
        } else {
            int banner = Integer.parseInt(userInfo.getUser_grade());
            levelIcon.setBackgroundResource(RankBackgroundUtils.getRankBackground(banner, false));
            levelView.setText("" + banner);
        }
        userIdView.setText(StringResolver.resolve("") + userInfo.getUser_id());
        // A fid is shown for status 2 or 3, each with its own background. Any other status hides
        // the badge.
        if (userInfo.getFid_status() == 2) {
            goodNumberView.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg);
            goodNumberView.setText("" + userInfo.getFid());
            goodNumberView.setVisibility(View.VISIBLE);
        } else if (userInfo.getFid_status() == 3) {
            goodNumberView.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg_unused);
            goodNumberView.setText("" + userInfo.getFid());
            goodNumberView.setVisibility(View.VISIBLE);
        } else {
            goodNumberView.setVisibility(View.GONE);
        }
        userNameView.setText(userInfo.getNickname());
        headNameView.setText(userInfo.getNickname());

        // Any non-zero rice_level shows the VIP flag.
        vipFlagImage.setVisibility(userInfo.getRice_level() == 0 ? View.GONE : View.VISIBLE);

        descView.setText(userInfo.getPer_sign());
        followNumView.setText(formatCount(userInfo.getFollow_num()));
        fansNumView.setText(formatCount(userInfo.getFans_num()));

        // Status 4 shows the room entry. The same status also hides both call buttons further down
        // and keeps the delayed greeting from appearing.
        findViewById(R.id.rl_room).setVisibility(userInfo.getOnline_status() == 4 ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            ImageLoader.loadImage(mContext, userInfo.getAvatar(), headImage);
        }

        // Statuses 1, 3 and 4 show the status group with the free, busy or live icon. Status 2
        // sets the text but hides the group, and other values hide it.
        if (userInfo.getOnline_status() == 1) {
            groupStatusLayout.setVisibility(View.VISIBLE);
            userStateView.setText(StringResolver.resolve(""));
            statusChatIcon.setBackgroundResource(R.mipmap.userinfo_ic_state_free);
        } else if (userInfo.getOnline_status() == 2) {
            groupStatusLayout.setVisibility(View.GONE);
            userStateView.setText(StringResolver.resolve(""));
        } else if (userInfo.getOnline_status() == 3) {
            groupStatusLayout.setVisibility(View.VISIBLE);
            userStateView.setText(StringResolver.resolve(""));
            statusChatIcon.setBackgroundResource(R.mipmap.userinfo_ic_state_busy);
        } else if (userInfo.getOnline_status() == 4) {
            groupStatusLayout.setVisibility(View.VISIBLE);
            userStateView.setText(StringResolver.resolve(""));
            statusChatIcon.setBackgroundResource(R.mipmap.userinfo_ic_state_live);
        } else {
            groupStatusLayout.setVisibility(View.GONE);
        }

        // The selected state mirrors follow_status 1, and onClick reads it to decide between
        // follow and cancelFollow.
        followButton.setSelected(userInfo.getFollow_status() == 1);

        // An empty or missing album leaves the banner with whatever images it already had.
        List<String> bannerUrls = userInfo.getAlbum_lists();
        if (bannerUrls != null && !bannerUrls.isEmpty()) {
            banner.setImages(bannerUrls);
            banner.start();
        }
        // The price pair depends on the logged-in viewer's VIP status, not on the profile shown.
        if (UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
            videoPriceView.setText(userInfo.getRice_video_price());
            voicePriceView.setText(userInfo.getRice_audio_price());
        } else {
            videoPriceView.setText(userInfo.getVideo_price());
            voicePriceView.setText(userInfo.getAudio_price());
        }

        // Both prices share the same currency name from the profile.
        videoPriceNameView.setText(userInfo.getPrice_gold_name());
        voicePriceNameView.setText(userInfo.getPrice_gold_name());

        // From here the checks only hide views. A view hidden by an earlier check stays hidden for
        // the later ones.
        if (isSelf || userInfo.getUser_roles() != 3) {
            videoLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }

        // A live user (status 4) cannot be called from here.
        if (userInfo.getOnline_status() == 4) {
            voiceChatLayout.setVisibility(View.GONE);
            videoChatLayout.setVisibility(View.GONE);
        }
        // Audio status 2 removes the voice option unless the profile's gender is 1.
        if (userInfo.getAudio_status() == 2 && userInfo.getGender() != 1) {
            voiceChatLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }
        // The same rule as for voice, applied to video status and the video views.
        if (userInfo.getVideo_status() == 2 && userInfo.getGender() != 1) {
            videoChatLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }


        // This check must come after the hides above, because it reads their result and drops the
        // whole price row when neither price remains.
        if (videoLayout.getVisibility() == View.GONE && voiceLayout.getVisibility() == View.GONE) {
            permissionLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the four-page pager. Titles and fragments are matched by position, so getTabTitles
     * and getFragments must keep the same order and count.
     */
    public void initViewPager() {
        String[] tabTitles = getTabTitles();
        pagerAdapter = new PersonalPagerAdapter(getSupportFragmentManager(), getFragments(), tabTitles);
        // A limit equal to the tab count (4) keeps every page alive while switching tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setIndicatorRound(DensityUtils.dip2px(mContext, 2));
        tabStrip.setTabSelectTextColor(Color.parseColor(StringResolver.resolve("")));
        tabStrip.setViewPager(viewPager);
        // Opens on index 1, the dynamic list, because getFragments adds the personal, dynamic,
        // video and image pages in that order.
        viewPager.setCurrentItem(1);
    }

    /**
     * The null guard covers a message that arrives before initView has bound the layout.
     */
    public void showSayHelloBg() {
        if (hellowBgLayout != null) {
            hellowBgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * WeakHandler holds the activity through a weak reference. A message delivered after the
     * activity is collected is ignored.
     */
    @SuppressLint("HandlerLeak")
    public void initHandler() {
        handler = new WeakHandler<PersonalCenterActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1000 is the message code posted by refreshUserInfo.
                if (msg.what == 1000) {
                    PersonalCenterActivity activity = mWeakReferenceObject.get();
                    if (activity != null) {
                        // The status is checked at delivery time, so a user who went live (status
                        // 4) during the 3000 ms delay gets no bubble.
                        if (userInfo.getOnline_status() != 4) {
                            activity.showSayHelloBg();
                        }
                    }
                }
            }
        };
    }

    /**
     * Four titles, in the order of personal, dynamic, video and image pages built by getFragments.
     */
    public String[] getTabTitles() {
        return new String[]{StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve("")};
    }

    /**
     * Creates the pager pages and also sets personalFragment as a side effect, which
     * refreshUserInfo relies on.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();

        // The four fragments share one Bundle holding only the user id under EXTRA_USER_ID.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_USER_ID, userId);

        personalFragment = new PersonalFragment();
        personalFragment.setArguments(bundle);
        fragments.add(personalFragment);

        UserDynamicListFragment dynamicListFragment = new UserDynamicListFragment();
        dynamicListFragment.setArguments(bundle);
        fragments.add(dynamicListFragment);

        UserVideoListFragment userVideoListFragment = new UserVideoListFragment();
        userVideoListFragment.setArguments(bundle);
        fragments.add(userVideoListFragment);

        UserImageListFragment imagesFragment = new UserImageListFragment();
        imagesFragment.setArguments(bundle);
        fragments.add(imagesFragment);
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_user_info;
    }


    /**
     * Hides and stops the loading view shown by showInitLoadingView or showInitError.
     */
    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.hideLoading();
    }

    @Override
    public void finishRefresh() {
        // SmartRefreshLayout ends the refresh animation 500 ms after this call.
        refreshLayout.finishRefresh(500);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    protected PersonalCenterPresenter initPresenter() {
        return new PersonalCenterPresenterImpl(this, this);
    }

    /**
     * The presenter's follow or cancelFollow result lands here. The selected state then drives the
     * next click on the follow button.
     */
    @Override
    public void setFollowState(boolean followed) {
        followButton.setSelected(followed);
    }

    /**
     * Reuses the loading view as an error panel. Its click retries loading the same user id.
     */
    @Override
    public void showInitError(String error) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setErrorView(error, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadUserInfo(userId);
            }
        });
    }

    /**
     * Dispatches every click registered in initView by view id. Most actions need userInfo,
     * reached either through an explicit null check or through checkInteractable.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.head_left_icon == id || R.id.back == id) {
            finish();
        } else if (R.id.ivGift == id) {
            // The gift path checks for a missing profile before building the role-dependent tip.
            if (userInfo == null) {
                toastMessage(StringResolver.resolve(""));
                return;
            }
            // The tip passed to the gate depends on whether the viewer's role is 1.
            String tip = userInfo.getMy_roles() == 1 ? StringResolver.resolve("") : StringResolver.resolve("");
            if (checkInteractable(tip)) {
                return;
            }
            // Records that the gift entry was used, then opens the chat route for the target's
            // yunxin account.
            PreferenceHelper.setGiftClicked(mContext, true);
            ActivityNavigator.routeWithName(mContext, userInfo.getYunxin_accid());
        } else if (R.id.ivChat == id) {
            // checkInteractable returns true when the action is blocked, so each caller stops
            // right away. A false result also means userInfo is not null.
            if (checkInteractable(StringResolver.resolve(""))) {
                return;
            }
            ActivityNavigator.routeWithName(mContext, userInfo.getYunxin_accid());
        } else if (R.id.voiceChat == id) {
            if (checkInteractable(StringResolver.resolve(""))) {
                return;
            }

            // Viewers flagged as goddess ask the presenter for a voice call (type 2). Others
            // report a click event and route with page id 2.
            if (isGoddess) {
                mPresenter.requestCall(2, String.valueOf(userInfo.getUser_id()));
            } else {
                StatisticsReporter.report(Events.Action, Clicks.grzy_yybdclick);
                ActivityNavigator.routeWithPageId(mContext, 2, userInfo.getUser_id(), Clicks.grzy_yybdclick);
            }
        } else if (R.id.videoChat == id) {
            if (checkInteractable(StringResolver.resolve(""))) {
                return;
            }

            if (isGoddess) {
                mPresenter.requestCall(1, String.valueOf(userInfo.getUser_id()));
            } else {
                StatisticsReporter.report(Events.Action, Clicks.grzy_spbdclick);
                ActivityNavigator.routeWithPageId(mContext, 1, userInfo.getUser_id(), Clicks.grzy_spbdclick);
            }
        } else if (R.id.rl_room == id) {
            // Opens the live room by record id. CLEAR_TOP closes any activities above an existing
            // instance of the target.
            RouteRequest request = Router.getInstance().request(StringResolver.resolve(""));
            request.put(StringResolver.resolve(""), userInfo.getLive_record_id());
            request.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            request.start(mContext);
        } else if (R.id.menu == id || R.id.menu2 == id) {
            // The menu buttons are hidden on the own profile, and this guard shows a toast if one
            // is reached anyway.
            if (isSelf) {
                toastMessage(StringResolver.resolve(""));
                return;
            }
            showMoreMenu();
        } else if (R.id.edit == id || R.id.edit2 == id) {
            ActivityNavigator.openRouteDefault(mContext);
        } else if (R.id.btn_follow == id) {
            // The button's selected state, set from follow_status or setFollowState, decides
            // between follow and unfollow.
            if (followButton.isSelected()) {
                mPresenter.cancelFollow(userId);
            } else {
                mPresenter.follow(userId);
            }
        } else if (id == R.id.ll_contribution) {
            if (userInfo == null) {
                toastMessage(StringResolver.resolve(""));
                return;
            }
            ActivityNavigator.openContributionList(mContext, String.valueOf(userInfo.getUser_id()));
        } else if (id == R.id.iv_copy) {
            if (userInfo == null) {
                toastMessage(StringResolver.resolve(""));
                return;
            }
            // Copies the numeric user id as plain text with no label, then confirms with a toast.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(StringResolver.resolve(""));
            ClipData clip = ClipData.newPlainText(null, String.valueOf(userInfo.getUser_id()));
            clipboard.setPrimaryClip(clip);
            toastMessage(StringResolver.resolve(""));
        }
    }

    /**
     * Runs on the main thread as EventBus delivers it, and hides the floating entry shown in
     * initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent Event) {
        findViewById(R.id.iv_floating_window).setVisibility(View.GONE);
    }


    /**
     * Pairs with the register call in initEventAndData so the bus no longer holds this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * description 初始化banner图片
     */
    private void setupBanner(Banner banner) {
        // Reaches a private field of Banner by reflection. It expects a LinearLayout inside a
        // RelativeLayout and gives it 10dp right and bottom margins. A missing field or failed
        // cast is caught and printed, and the setup after the try still runs.
        Class cls = banner.getClass();
        try {
            Field field = cls.getDeclaredField(StringResolver.resolve(""));
            field.setAccessible(true);
            LinearLayout layout = (LinearLayout) field.get(banner);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            params.rightMargin = DensityUtils.dip2px(mContext, 10);
            params.bottomMargin = DensityUtils.dip2px(mContext, 10);
            layout.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the indicator style to CIRCLE_INDICATOR and installs an image loader.
        banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new com.melvodex.uikit.youth.banner.loader.ImageViewLoader() {
            @Override
            public void displayImage(Context context, Object object, ImageView imageView) {
                // Each banner item is cast to a String URL. Gray is shown while loading and when a
                // load fails.
                ImageLoader.loadImageWithOptions(context, (String) object, imageView, (new RequestOptions()).placeholder(R.color.gray7).error(R.color.gray7));
            }

            @Override
            public ImageView createImageView(Context context, Object o) {
                return new ImageView(context);
            }
        });
        banner.setBannerAnimation(com.melvodex.uikit.youth.banner.Transformer.DEFAULT);
        // With autoplay on, the banner advances every 3000 ms.
        banner.setDelayTime(3000);
        banner.setAutoPlay(true);

        banner.setIndicatorGravity(Banner.RIGHT);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        // The rank is reloaded on every resume, so coming back from the contribution list shows
        // current avatars.
        mPresenter.loadContributionRank(userId);
    }

    /**
     * Stores the presenter's profile before rendering, since click handlers and the delayed
     * greeting read the field later.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;


        refreshUserInfo();
    }

    /**
     * Fills up to three top contributor avatars in rank order. A missing entry or empty URL leaves
     * that image unchanged, and a null list changes nothing.
     */
    @Override
    public void showContributionRank(ContributionListRespBean rankBean) {
        if (rankBean.getRank_list() != null) {
            if (rankBean.getRank_list().size() > 0 && !TextUtils.isEmpty(rankBean.getRank_list().get(0).getIAvatarUrl())) {
                ImageLoader.loadImage(mContext, rankBean.getRank_list().get(0).getIAvatarUrl(), firstImage);
            }
            if (rankBean.getRank_list().size() > 1 && !TextUtils.isEmpty(rankBean.getRank_list().get(1).getIAvatarUrl())) {
                ImageLoader.loadImage(mContext, rankBean.getRank_list().get(1).getIAvatarUrl(), secondImage);
            }
            if (rankBean.getRank_list().size() > 2 && !TextUtils.isEmpty(rankBean.getRank_list().get(2).getIAvatarUrl())) {
                ImageLoader.loadImage(mContext, rankBean.getRank_list().get(2).getIAvatarUrl(), thirdImage);
            }
        }
    }

    /**
     * Builds the bottom-sheet menu for another user's profile. It returns before showing anything
     * when the profile has not loaded.
     */
    private void showMoreMenu() {

        final Dialog dialog = new Dialog(mContext, R.style.UikitAlertDialogStyle);
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.userinfo_homepage_menu_dialog, null);


        TextView tvIntoBlackList = (TextView) contentView.findViewById(R.id.into_blacklist);
        if (userInfo == null) {
            return;
        }
        // Black_status 1 selects the text for the remove action, and any other value selects the
        // add action.
        if (userInfo.getBlack_status() == 1) {
            tvIntoBlackList.setText(StringResolver.resolve(""));
        } else {
            tvIntoBlackList.setText(StringResolver.resolve(""));
        }
        // The blacklist choice closes the menu and asks for confirmation first.
        tvIntoBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Dialogs.AlertDialogBuilder builder = new Dialogs.AlertDialogBuilder(mContext);
                builder.setTitle(StringResolver.resolve(""));
                builder.setGravity(Gravity.CENTER);
                builder.setPosText(StringResolver.resolve(""));
                builder.setNegText(StringResolver.resolve(""));
                builder.setClickListener(new Dialogs.DialogClickListener() {
                    @Override
                    public void onPosClick() {
                        // The status is read again at confirmation time, so the action matches the
                        // profile's current blacklist state.
                        if (userInfo.getBlack_status() == 1) {
                            mPresenter.removeBlacklist(userId);
                        } else {
                            mPresenter.addBlacklist(userId);
                        }
                    }

                    @Override
                    public void onNegClick() {

                    }
                });
                builder.build().show();

            }
        });


        // Report closes the menu and opens the report page for this user id.
        contentView.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ActivityNavigator.openReport(mContext, userId);
            }
        });

        TextView tvCancel = contentView.findViewById(R.id.cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The dialog is made as wide as the screen, sized to its content, anchored to the bottom
        // and slides in with the bottom animation.
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.UikitDialogFromBottomAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels; // 设置宽度
        contentView.measure(0, 0);
        // The height wraps the content, so the measured size is not used for the window.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        // A touch outside closes the menu without any action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Turns a count into a short display string, using resolved suffix texts beyond four digits.
     */
    public static String formatCount(int var) {
        // Negative counts map to a fixed resolved string.
        if (var < 0) {
            return StringResolver.resolve("");
        } else if (var < 9999) {
            // Counts below 9999 are printed as plain integers, for example 1234 becomes 1234.
            return var + "";
        } else if (var < 100000) {
            // Scales to units of ten thousand. For example 12345 becomes 1.2345.
            double v = var / 10000.0d;
            // ROUND_DOWN truncates to one decimal, so 1.2345 becomes 1.2, and the suffix is then
            // appended.
            return new BigDecimal(v).setScale(1, BigDecimal.ROUND_DOWN).doubleValue() + StringResolver.resolve("");
        } else if (var < 1000000) {
            // Integer division drops the remainder, so 250000 gives 25 plus the suffix.
            return (var / 10000) + StringResolver.resolve("");
        } else {
            // One million and above map to a fixed resolved string.
            return StringResolver.resolve("");
        }
    }

    /**
     * Returns true when an interaction must be blocked, usually after showing a toast built from
     * tip. The checks run in order, so the first matching rule wins.
     */
    private boolean checkInteractable(String tip) {
        // The profile has not loaded, so the viewer and target roles are unknown.
        if (userInfo == null) {
            toastMessage(StringResolver.resolve(""));
            return true;
        }
        // A user cannot call, chat with or gift themselves.
        if (isSelf) {
            toastMessage(String.format(StringResolver.resolve(""), tip));
            return true;
        }
        // Blocks when the viewer and the target both have role 3.
        if (userInfo.getMy_roles() == 3 && userInfo.getUser_roles() == 3) {
            toastMessage(String.format(StringResolver.resolve(""), tip));
            return true;
        }
        // A role 2 target is reachable only by a role 3 viewer.
        if (userInfo.getMy_roles() != 3 && userInfo.getUser_roles() == 2) {
            toastMessage(String.format(StringResolver.resolve(""), tip));
            return true;
        }
        // A role 2 viewer may only interact with a role 3 target. Otherwise the action is blocked
        // with no toast, after getPhoneNumber2 is called on the session.
        if (userInfo.getMy_roles() == 2 && userInfo.getUser_roles() != 3) {
            UserSessionManager.getInstance(mContext).getPhoneNumber2();
            return true;
        }
        // None of the rules matched, so the caller may go on.
        return false;
    }
}
