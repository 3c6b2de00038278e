/*
 * Shows a club's team members: the top member of the week as a header row, then up to six fans in
 * a list. On setup the fragment registers on the EventBus and asks the presenter for members. The
 * presenter calls back showMemberInfo and finishRefresh. Pull-to-refresh and a
 * JoinLoveFansTeamEvent flagged for refresh both reload through the same presenter call. The club
 * id comes from the arguments, or from saved state after recreation, and is put back into saved
 * state so later reloads and links use it.
 */
package com.obderen.agora.guard.child.teammember;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.bean.FansMemberInfoBean;
import com.obderen.agora.utils.AgoraUtils;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvavio.usermanager.event.GuardDialogJumpEvent;
import com.garvavio.usermanager.event.JoinLoveFansTeamEvent;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardTeamMemberFragment extends BaseMvpFragment<GuardTeamMemberPresenter> implements GuardTeamMemberView {

    /**
     * Key under which the club id is stored, both in the fragment arguments and in the saved
     * instance state.
     */
    public static final String KEY_CLUB_ID = StringResolver.resolve("");
    private String clubId;
    private RecyclerView recyclerView;
    private TeamMemberAdapter adapter;
    private YRRefreshLayout refreshLayout;

    /**
     * Creates the fragment with the club id in its arguments, so the id survives the system
     * recreating the fragment.
     */
    public static GuardTeamMemberFragment newInstance(String clubId) {
        Bundle args = new Bundle();
        args.putString(KEY_CLUB_ID, clubId);
        GuardTeamMemberFragment fragment = new GuardTeamMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_guard_team_member;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            clubId = bundle.getString(KEY_CLUB_ID);
        }
        // Saved state is read after the arguments, so on recreation the saved id wins over the
        // argument id.
        if (savedInstanceState != null) {
            clubId = savedInstanceState.getString(KEY_CLUB_ID);
        }
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment only
        // between those two calls.
        EventBus.getDefault().register(this);
        recyclerView = mContentView.findViewById(R.id.rv_guard_member_list);
        LoadingView loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        // Pull-to-refresh uses the same full reload as the first load, and the presenter ends the
        // spinner through finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadTeamMembers(clubId);
            }
        });
        adapter = new TeamMemberAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        mPresenter.loadTeamMembers(clubId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent event) {
        // Only events that ask for a refresh reload; the presenter null check covers events
        // arriving before it exists.
        if (event.isNeedRefresh()) {
            if (mPresenter != null) {
                mPresenter.loadTeamMembers(clubId);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CLUB_ID, clubId);
    }

    @Override
    protected GuardTeamMemberPresenter initPresenter() {
        return new GuardTeamMemberPresenterImpl(mActivity, this);
    }

    @Override
    public void showMemberInfo(FansMemberInfoBean topMember, List<FansMemberInfoBean> fansList) {
        // Each load rebuilds all headers and footers, so clearing them first stops repeated loads
        // from stacking duplicate rows.
        adapter.removeAllHeaderView();
        adapter.removeAllFooterView();
        // The list shows at most six fans
        if (fansList != null && fansList.size() > 6) {
            // subList is a view over the incoming list, not a copy: with 10 fans, items 0 to 5 are
            // shown.
            List<FansMemberInfoBean> topSixFans = fansList.subList(0, 6);
            adapter.setNewData(topSixFans);
        } else {
            adapter.setNewData(fansList);
        }
        // The top-member header is always added, even when topMember is null, in which case the
        // layout shows unfilled.
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.agora_headview_member_top, null);
        if (topMember != null) {
            YRCircleImageView avatarView = headView.findViewById(R.id.civ_member_avatar);
            TextView nameView = headView.findViewById(R.id.tv_member_name);
            TextView familiarityView = headView.findViewById(R.id.tv_member_familiarity);
            TextView guardDayView = headView.findViewById(R.id.tv_member_guard_day);
            TextView shortNameView = headView.findViewById(R.id.tv_member_short_name);
            ImageView guardFlagView = headView.findViewById(R.id.iv_member_guard_flag_bg);
            nameView.setText(topMember.getNickname());
            familiarityView.setText(AgoraUtils.formatCount(topMember.getFamiliarity(), 1));
            // The day count is turned into text by appending the resolved suffix.
            guardDayView.setText(topMember.getDays() + StringResolver.resolve(""));
            ImageLoader.loadImage(mActivity, topMember.getAvatar(), avatarView);
            if (!TextUtils.isEmpty(topMember.getShort_name())) {
                shortNameView.setText(topMember.getShort_name());
                shortNameView.setBackgroundResource(R.mipmap.agora_fans_icon_with_text);
            } else {
                shortNameView.setText("");
            }
            // With no icon URL the flag image is hidden instead of loading an empty image.
            if (TextUtils.isEmpty(topMember.getIcon())) {
                guardFlagView.setVisibility(View.GONE);
            } else {
                guardFlagView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, topMember.getIcon(), guardFlagView);
            }
        }
        // The header is added before the empty view, so when there are no fans the empty view
        // appears under the top-member row.
        adapter.addHeaderView(headView);
        // A non-empty list gets a footer that opens the club's web page. An empty or null list
        // instead gets an empty-state header whose button posts a GuardDialogJumpEvent.
        if (fansList != null && fansList.size() != 0) {
            View footView = LayoutInflater.from(mActivity).inflate(R.layout.agora_headview_member_foot, null);
            footView.findViewById(R.id.tv_join_fans).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.routeToWebPage(mActivity, clubId);
                }
            });
            adapter.addFooterView(footView);
        } else {
            View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.agora_headview_member_empty, null);
            emptyView.findViewById(R.id.tv_join_fans).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new GuardDialogJumpEvent(1));
                }
            });
            adapter.addHeaderView(emptyView);
        }
    }

    @Override
    public void finishRefresh() {
        // Called by the presenter on both success and failure, so the refresh spinner never stays
        // open after a request ends.
        refreshLayout.finishRefresh();
    }
}
