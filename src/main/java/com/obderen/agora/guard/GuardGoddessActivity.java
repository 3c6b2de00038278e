/*
 * Shows one club's guard page: a header filled from the fans main page data, and three pager tabs
 * for members, joining and rank, each a fragment built for the same club id. Setup reads the club
 * id from the intent and closes at once when it is empty; otherwise it builds the pages, opens the
 * join tab and asks the presenter to load, which answers through showFansMainPage. Taps, swipes
 * and a jump event all change tabs through selectTab, which keeps the pager, indicators and tab
 * colours in step.
 */
package com.obderen.agora.guard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.bean.FansMainPageRespBean;
import com.obderen.agora.dialog.QuitClubDialog;
import com.obderen.agora.guard.child.jointeam.JoinTeamFragment;
import com.obderen.agora.guard.child.teammember.GuardTeamMemberFragment;
import com.obderen.agora.guard.child.teamrank.GuardTeamRankFragment;
import com.obderen.agora.utils.AgoraUtils;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.YRBaseActivity;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.ixlavan.base.widget.FragmentPageAdapter;
import com.bumptech.glide.request.RequestOptions;
import com.garvavio.usermanager.event.GuardDialogJumpEvent;
import com.garvavio.usermanager.event.JoinLoveFansTeamEvent;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 女神守护
 */
public class GuardGoddessActivity extends YRBaseActivity<GuardGoddessPresenter> implements GuardGoddessView, VideoChatSwitch, MsgNotificationSwitch, LiveInviteSwitch, View.OnClickListener {

    private TextView tvTeamName;
    private TextView tvQuitClub;
    private TextView tvTeamFamiliarity;
    private TextView tvFansNum;
    private TextView tvFansRank;
    private View viewGuardMember;
    private View viewJoinGuard;
    private View viewGuardRank;
    private TextView tvGuardMemberTab;
    private TextView tvJoinGuardTab;
    private TextView tvGuardRankTab;
    private ViewPager viewPager;
    private YRCircleImageView civAvatar;

    /**
     * Intent extra keys; the club id key is also the key onSaveInstanceState stores the current
     * club id under.
     */
    public static final String EXTRA_CLUB_ID = StringResolver.resolve("");
    public static final String EXTRA_AUTO_JOIN = StringResolver.resolve("");

    private String clubId;
    private boolean isAutoJoin;
    private TextView tvTeamShortName;
    private ImageView ivAvatarFrame;
    private QuitClubDialog quitClubDialog;
    private GuardTeamMemberFragment guardMemberFragment;
    private JoinTeamFragment joinTeamFragment;
    private GuardTeamRankFragment guardTeamRankFragment;
    private FansMainPageRespBean fansMainPage;
    /**
     * Pager pages in tab order: index 0 members, 1 join, 2 rank, the same indexes selectTab and
     * the click handler use.
     */
    private List<BaseMvpFragment> fragmentPages = new ArrayList<>();

    /**
     * Moves the pager, then resets all three indicators and tab colours before marking only the
     * chosen tab. A real page change makes the pager call onPageSelected, which re-enters here
     * with the same index; the pager is already there, so no further callback fires. An index
     * outside 0 to 2 leaves every indicator hidden.
     */
    private void selectTab(int index) {
        viewPager.setCurrentItem(index);
        viewGuardMember.setVisibility(View.GONE);
        viewJoinGuard.setVisibility(View.GONE);
        viewGuardRank.setVisibility(View.GONE);

        // All three tabs get one shared resolved colour first, so after the switch only the
        // selected tab's colour differs.
        tvGuardMemberTab.setTextColor(Color.parseColor(StringResolver.resolve("")));
        tvJoinGuardTab.setTextColor(Color.parseColor(StringResolver.resolve("")));
        tvGuardRankTab.setTextColor(Color.parseColor(StringResolver.resolve("")));

        switch (index) {
            case 0:
                viewGuardMember.setVisibility(View.VISIBLE);
                tvGuardMemberTab.setTextColor(Color.parseColor(StringResolver.resolve("")));
                break;
            case 1:
                viewJoinGuard.setVisibility(View.VISIBLE);
                tvJoinGuardTab.setTextColor(Color.parseColor(StringResolver.resolve("")));
                break;
            case 2:
                viewGuardRank.setVisibility(View.VISIBLE);
                tvGuardRankTab.setTextColor(Color.parseColor(StringResolver.resolve("")));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_guard_goddess;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        clubId = intent.getStringExtra(EXTRA_CLUB_ID);
        isAutoJoin = intent.getBooleanExtra(EXTRA_AUTO_JOIN, false);
        // A missing or empty club id closes the page before any view lookup, event registration or
        // load.
        if (TextUtils.isEmpty(clubId)) {
            closeCurrPage();
            return;
        }
        // Registration lets the jump and join subscribers below receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        viewPager = findViewById(R.id.view_pager);
        civAvatar = findViewById(R.id.civ_guard_goddess_avatar);
        tvTeamName = findViewById(R.id.id_team_name);
        tvTeamFamiliarity = findViewById(R.id.tv_team_familiarity);
        tvQuitClub = findViewById(R.id.tv_quit_club);
        tvFansNum = findViewById(R.id.tv_fans_num);
        tvFansRank = findViewById(R.id.tv_fans_rank);
        viewGuardMember = findViewById(R.id.view_guard_member);
        viewJoinGuard = findViewById(R.id.view_join_guard);
        viewGuardRank = findViewById(R.id.view_guard_rank);
        tvGuardMemberTab = findViewById(R.id.tv_guard_member_tab);
        tvJoinGuardTab = findViewById(R.id.tv_join_guard_tab);
        tvGuardRankTab = findViewById(R.id.tv_guard_rank_tab);
        tvTeamShortName = findViewById(R.id.id_team_short_name);
        ivAvatarFrame = findViewById(R.id.iv_avatar_frame);
        findViewById(R.id.ll_guard_member).setOnClickListener(this);
        findViewById(R.id.ll_join_guard).setOnClickListener(this);
        findViewById(R.id.ll_guard_rank).setOnClickListener(this);
        findViewById(R.id.tv_quit_club).setOnClickListener(this);
        findViewById(R.id.view_guard_goddess_back).setOnClickListener(this);
        findViewById(R.id.iv_rule_h5).setOnClickListener(this);
        // All three pages get the same club id; only the join page also receives the auto join
        // flag.
        joinTeamFragment = JoinTeamFragment.newInstance(clubId, isAutoJoin);
        guardMemberFragment = GuardTeamMemberFragment.newInstance(clubId);
        guardTeamRankFragment = GuardTeamRankFragment.newInstance(clubId);
        fragmentPages.add(guardMemberFragment);
        fragmentPages.add(joinTeamFragment);
        fragmentPages.add(guardTeamRankFragment);
        FragmentPageAdapter agoraPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragmentPages);
        // A limit equal to the page count, here 3, keeps every page inside the retained range, so
        // switching tabs does not tear one down.
        viewPager.setOffscreenPageLimit(fragmentPages.size());
        viewPager.setAdapter(agoraPageAdapter);
        // Opens on the join tab; this runs before the listener is added, so this first selection
        // fires no onPageSelected.
        selectTab(1);
        // Swipes only report the new position; routing it through selectTab keeps indicators and
        // colours matching the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The answer arrives in showFansMainPage on success; on failure the presenter only hides
        // the loading view.
        mPresenter.loadFansMainPage(clubId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ll_guard_member == id) {
            selectTab(0);
        } else if (R.id.ll_join_guard == id) {
            selectTab(1);
        } else if (R.id.ll_guard_rank == id) {
            selectTab(2);
        } else if (R.id.tv_quit_club == id) {
            // The dialog is built once and reused, and its confirm listener is replaced on each
            // tap; confirming asks the presenter to quit, which closes this page on success.
            if (quitClubDialog == null) {
                quitClubDialog = new QuitClubDialog(mContext);
            }
            quitClubDialog.setOnConfirmListener(new QuitClubDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    mPresenter.quitClub(clubId);
                }
            });
            quitClubDialog.show();
        } else if (R.id.view_guard_goddess_back == id) {
            closeCurrPage();
        } else if (R.id.iv_rule_h5 == id) {
            // The rule link comes from the loaded page data, so a tap before the first successful
            // load does nothing.
            if (fansMainPage == null) {
                return;
            }
            openRuleH5(fansMainPage.getH5_url());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGuardDialogJumpEvent(GuardDialogJumpEvent event) {
        // The event's page uses the pager indexes directly: 0 members, 1 join, 2 rank.
        selectTab(event.page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent event) {
        // The event's type drives the quit button; a reload happens only when the event asks for a
        // refresh and a presenter exists.
        showQuitClub(event.getType());
        if (event.isNeedRefresh()) {
            if (mPresenter != null) {
                mPresenter.loadFansMainPage(clubId);
            }
        }
    }

    private void showQuitClub(int type) {
        // Any positive type shows the quit button; zero or a negative type hides it, so 1 shows it
        // and 0 hides it.
        if (type > 0) {
            tvQuitClub.setVisibility(View.VISIBLE);
        } else {
            tvQuitClub.setVisibility(View.GONE);
        }
    }

    private void openRuleH5(String url) {
        ActivityNavigator.openLiveRoomDialog(mContext,url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old id is kept before the field is overwritten so the two can be compared;
        // TextUtils.equals treats two nulls as equal, so a repeated intent without a club id
        // changes nothing.
        String shownClubId = clubId;
        clubId = intent.getStringExtra(EXTRA_CLUB_ID);
        if (!TextUtils.equals(shownClubId, clubId)) {
            // the header and the pages were built for the club this page opened with: another club gets its own page
            closeCurrPage();
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_CLUB_ID, clubId);
    }

    @Override
    protected GuardGoddessPresenter initPresenter() {
        // The activity serves as both the Context and the view the presenter reports to.
        return new GuardGoddessPresenterImpl(this, this);
    }

    /**
     * Cleared after the first data arrives, so only the first load posts the join event below.
     */
    private Boolean isFirstLoad = true;

    @Override
    public void showFansMainPage(FansMainPageRespBean bean) {
        fansMainPage = bean;
        tvTeamName.setText(bean.getClub_name());
        // Familiarity shows a resolved label followed by AgoraUtils.formatCount of the value with
        // 1 as its second argument.
        tvTeamFamiliarity.setText(StringResolver.resolve("") + AgoraUtils.formatCount(bean.getFamiliarity(), 1));
        ImageLoader.loadImage(mContext, bean.getAvatar(), civAvatar);
        // The frame loads only when a frame url is present; otherwise the view keeps what it had.
        if (!TextUtils.isEmpty(bean.getAvatar_frame())) {
            ImageLoader.loadImageWithOptions(mContext, bean.getAvatar_frame(), ivAvatarFrame, new RequestOptions());
        }
        // Quit is offered only when user_guardian is not 0.
        if (bean.getUser_guardian() == 0) {
            tvQuitClub.setVisibility(View.GONE);
        } else {
            tvQuitClub.setVisibility(View.VISIBLE);
        }
        // A zero fans count shows a fixed resolved text in place of a formatted 0.
        if (bean.getFans_count() != 0) {
            tvFansNum.setText("" + AgoraUtils.formatCount(bean.getFans_count(), 1));
        } else {
            tvFansNum.setText(StringResolver.resolve(""));
        }
        // Rank 0 gets its own fixed text; any other rank follows a resolved label, so a rank of 3
        // shows that label then 3.
        if (bean.getClub_rank() == 0) {
            tvFansRank.setText(StringResolver.resolve(""));
        } else {
            tvFansRank.setText(StringResolver.resolve("") + bean.getClub_rank());
        }
        if (!TextUtils.isEmpty(bean.getShort_name())) {
            tvTeamShortName.setText(bean.getShort_name());
            tvTeamShortName.setBackgroundResource(R.mipmap.agora_fans_icon_with_text);
        }
        if (isFirstLoad) {
            // Posting with refresh set to false means this page's own subscriber only updates the
            // quit button and does not request another load.
            EventBus.getDefault().post(new JoinLoveFansTeamEvent(bean.getUser_guardian(), false));
            isFirstLoad = false;
        }
    }

    //region权限


    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> hashMap) {
        // All three switch checks below answer false for any map passed in.
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> hashMap) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> hashMap) {
        return false;
    }

    //endregion
}
