/*
 * Shows the love-fans card page. On start it asks the presenter for the club list, fills a
 * three-column grid with the first club's right icons, and labels the join button with that club's
 * first price. Tapping the button asks the presenter to join that first club at that first price
 * for the current team id. The presenter posts a JoinLoveFansTeamEvent after a successful join,
 * and updateTip then swaps the button and the tip image.
 */
package com.obderen.agora.guard.child.lovefans;

import static com.gardalix.StringResolver.resolve;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.JoinClubBean;
import com.app.base.mvp.BaseMvpFragment;
import com.ixlavan.base.helpers.ResourceStrings;
import com.garvavio.usermanager.event.JoinLoveFansTeamEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 爱粉卡
 */

public class LoveFansFragment extends BaseMvpFragment<LoveFansContract>
    implements JoinClubView {
  private PowerIconAdapter powerIconAdapter;
  private RecyclerView rvPowerIconList;
  /**
   * Starts empty and is replaced only by a non-empty list from showJoinClubs, so the click handler
   * can test emptiness to tell whether data has arrived.
   */
  private List<JoinClubBean> joinClubBeans = new ArrayList<>();
  private TextView tvJoinFans;
  public static final String KEY_TEAM_ID = resolve("");
  private String teamId;
  private ImageView ivJoinFansTip;

  public static LoveFansFragment newInstance(String teamId) {
    LoveFansFragment loveFansFragment = new LoveFansFragment();
    Bundle bundle = new Bundle();
    bundle.putString(KEY_TEAM_ID, teamId);
    loveFansFragment.setArguments(bundle);
    return loveFansFragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.agora_fragment_love_fans;
  }

  @Override public CharSequence getTitle() {
    return resolve("");
  }

  @Override protected void initEventAndData(Bundle bundle) {
    Bundle mBundle=getArguments();
    if(mBundle!=null){
      teamId = mBundle.getString(KEY_TEAM_ID);
    }

    // Saved state, when present, overrides the team id taken from the arguments.
    if(bundle!=null){
      teamId = bundle.getString(KEY_TEAM_ID);
    }

    // Registered here and unregistered in onDestroy. Events arrive in onEventJoinLoveFansTeamEvent
    // on the main thread.
    EventBus.getDefault().register(this);

    rvPowerIconList = mContentView.findViewById(R.id.rv_power_icon_list);
    ivJoinFansTip = mContentView.findViewById(R.id.iv_join_fans_tip);
    powerIconAdapter = new PowerIconAdapter();
    rvPowerIconList.setLayoutManager(new GridLayoutManager(mActivity, 3));
    rvPowerIconList.setAdapter(powerIconAdapter);

    tvJoinFans = mContentView.findViewById(R.id.tv_join_fans);
    tvJoinFans.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Ignores taps before the club list loads, because the join call reads index 0 of the
        // list.
        if (joinClubBeans.isEmpty()) {
          return;
        }
        mPresenter.joinClub(teamId, joinClubBeans.get(0).getId(),
            joinClubBeans.get(0).getPrice_list().get(0).getId());
      }
    });
    mPresenter.loadClubs(resolve(""));
  }

  @Override protected LoveFansContract initPresenter() {
    return new LoveFansPresenter(mActivity, this);
  }

  @Override public void showJoinClubs(List<JoinClubBean> list) {
    // An empty result leaves the previous list, grid and button text unchanged.
    if (list.isEmpty()) {
      return;
    }
    joinClubBeans = list;
    powerIconAdapter.setNewData(joinClubBeans.get(0).getRight_list());
    tvJoinFans.setText(resolve("")
        + joinClubBeans.get(0).getPrice_list().get(0).getPrice()
        + ResourceStrings.getInstance().getUserUnit()
        + resolve("")
        + joinClubBeans.get(0).getPrice_list().get(0).getName()
        + resolve(""));
  }

  public void updateTip(int type){
    // Any positive type counts as joined: the button is hidden and the success tip is shown. Zero
    // or a negative type restores the button and the normal tip.
    if(type>0){
      tvJoinFans.setVisibility(View.GONE);
      ivJoinFansTip.setImageResource(R.mipmap.agora_join_fans_success_team_tip);
    }else{
      tvJoinFans.setVisibility(View.VISIBLE);
      ivJoinFansTip.setImageResource(R.mipmap.agora_join_fans_team_tip);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent event){
    updateTip(event.getType());
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_TEAM_ID, teamId);
  }
}
