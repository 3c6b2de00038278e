/*
 * Shows a fan-team ranking: a list of entries plus a header describing the self entry. The team id
 * comes from the fragment arguments or from the saved state, and the presenter fetches the ranking
 * for it. The presenter then calls showRankInfo to fill both parts, and calls finishRefresh to
 * stop the pull-to-refresh spinner. Loading runs on first setup, on pull-to-refresh, and whenever
 * a JoinLoveFansTeamEvent asks for a refresh. The fragment registers with the default EventBus
 * during setup and unregisters in onDestroy, so those two calls must stay paired.
 */
package com.obderen.agora.guard.child.teamrank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.FansRankInfoBean;
import com.app.base.mvp.BaseMvpFragment;
import com.gardalix.StringResolver;
import com.obderen.agora.utils.AgoraUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.garvavio.usermanager.event.JoinLoveFansTeamEvent;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardTeamRankFragment extends BaseMvpFragment<GuardTeamRankPresenter> implements GuardTeamRankView {

    private YRRefreshLayout refreshLayout;
    /**
     * Header views for the self entry, found once in initEventAndData from the fragment's content
     * view using the same ids as the row layout.
     */
    private TextView clubNameText;
    private TextView clubPeopleNumberText;
    private TextView clubLoveNumberText;
    private YRCircleImageView clubAvatar;
    private TextView rankNumberText;
    private ImageView rankNumberIcon;
    private TextView memberShortNameText;

    private GuardTeamRankAdapter adapter;
    private RecyclerView memberList;

    /**
     * Team id sent with every loadFansRank call; it stays null when neither the arguments nor the
     * saved state carried it.
     */
    private String teamId;


    /**
     * Bundle key used both for the creation argument and for the saved instance state.
     */
    public static final String KEY_ARG = StringResolver.resolve("");

    /**
     * Stores the team id under KEY_ARG, where initEventAndData reads it back.
     */
    public static GuardTeamRankFragment newInstance(String teamId) {
        GuardTeamRankFragment guardTeamRankFragment = new GuardTeamRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ARG,teamId);
        guardTeamRankFragment.setArguments(bundle);
        return guardTeamRankFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_guard_rank;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if(bundle != null){
            teamId = bundle.getString(KEY_ARG);
        }
        // A saved state overrides the argument value, so a recreated fragment uses the id written
        // by onSaveInstanceState.
        if(savedInstanceState != null){
            teamId = savedInstanceState.getString(KEY_ARG);
        }
        // This registration is what lets onEventJoinLoveFansTeamEvent fire; onDestroy undoes it.
        EventBus.getDefault().register(this);

        memberList = mContentView.findViewById(R.id.rv_guard_member_list);
        LoadingView loadingView = mContentView.findViewById(R.id.loading_init);

        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        clubNameText = mContentView.findViewById(R.id.tv_rank_club_name);
        clubPeopleNumberText = mContentView.findViewById(R.id.tv_rank_club_people_number);
        clubLoveNumberText = mContentView.findViewById(R.id.tv_rank_club_love_number);
        clubAvatar = mContentView.findViewById(R.id.civ_rank_club_avatar);
        rankNumberText = mContentView.findViewById(R.id.tv_rank_number);
        rankNumberIcon = mContentView.findViewById(R.id.iv_rank_number_icon);
        memberShortNameText = mContentView.findViewById(R.id.tv_member_short_name);

        adapter = new GuardTeamRankAdapter();
        memberList.setLayoutManager(new LinearLayoutManager(getContext()));
        memberList.setAdapter(adapter);

        // The first load starts only after the adapter is attached, so the adapter exists before
        // this call's result reaches showRankInfo.
        mPresenter.loadFansRank(teamId);

        // Pull-to-refresh reloads the same team, and the presenter calls finishRefresh on both
        // success and error to end the spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadFansRank(teamId);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent event) {
        // Reloads only when the event requests it and a presenter exists.
        if(event.isNeedRefresh() && mPresenter != null){
            mPresenter.loadFansRank(teamId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the id so the restore branch in initEventAndData can recover it after recreation.
        outState.putString(KEY_ARG,teamId);
    }

    @Override
    protected GuardTeamRankPresenter initPresenter() {
        return new GuardTeamRankPresenterImpl(mActivity,this);
    }

    @Override
    public void showRankInfo(FansRankInfoBean self, List<FansRankInfoBean> list) {
        adapter.setNewData(list);
        // The rank comes from the bean itself rather than from a list position. Rank 0 shows its
        // own resolved text, and ranks 1 to 3 show medal images. Any other rank shows a resolved
        // prefix followed by the number, so rank 7 shows that prefix then 7. Every branch sets
        // both visibilities, so repeated calls leave no stale icon or text.
        switch (self.getRank_no()){
            case 0:
                rankNumberText.setVisibility(View.VISIBLE);
                rankNumberIcon.setVisibility(View.GONE);
                rankNumberText.setText(StringResolver.resolve("") );
                break;
            case 1:
                rankNumberText.setVisibility(View.GONE);
                rankNumberIcon.setVisibility(View.VISIBLE);
                rankNumberIcon.setImageResource(R.mipmap.agora_guard_rank_no1);
                break;
            case 2:
                rankNumberText.setVisibility(View.GONE);
                rankNumberIcon.setVisibility(View.VISIBLE);
                rankNumberIcon.setImageResource(R.mipmap.agora_guard_rank_no2);
                break;
            case 3:
                rankNumberText.setVisibility(View.GONE);
                rankNumberIcon.setVisibility(View.VISIBLE);
                rankNumberIcon.setImageResource(R.mipmap.agora_guard_rank_no3);
                break;
            default:
                rankNumberText.setVisibility(View.VISIBLE);
                rankNumberIcon.setVisibility(View.GONE);
                rankNumberText.setText(StringResolver.resolve("")+ self.getRank_no());
                break;
        }

        // The header appends the raw fan count, while the list rows pass it through formatCount
        // first.
        clubPeopleNumberText.setText(self.getFans_count()+ StringResolver.resolve(""));
        clubNameText.setText(self.getClub_name());
        clubLoveNumberText.setText(AgoraUtils.formatCount(self.getFamiliarity(),1));
        ImageLoader.loadImage(mActivity, self.getAvatar(),clubAvatar);


        // The short-name badge follows the same rule as the list rows.
        if(!TextUtils.isEmpty(self.getShort_name())){
            memberShortNameText.setBackgroundResource(R.mipmap.agora_fans_icon_with_text);
            memberShortNameText.setText(self.getShort_name());
        }else {
            memberShortNameText.setText("");
        }
    }

    @Override
    public void finishRefresh() {
        // Called by the presenter after every response or error.
        refreshLayout.finishRefresh();
    }
}
