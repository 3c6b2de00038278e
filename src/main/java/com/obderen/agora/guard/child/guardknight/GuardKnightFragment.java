/*
 * Lets the user pick a club tier, a paid period and see that tier's rights, then join it. The
 * presenter delivers the tiers to showJoinClubs, which fills the club, price and rights lists.
 * Clicking a tier swaps the price and rights lists; clicking a price updates the shown cost. The
 * join button sends the selected ids to the presenter. On success a JoinLoveFansTeamEvent returns
 * the tier type, and updateJoinType re-labels the button and reselects that tier. The fields
 * clubList, priceList, rightList and selectedType are shared between these callbacks.
 */
package com.obderen.agora.guard.child.guardknight;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.JoinClubBean;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.event.JoinLoveFansTeamEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardKnightFragment extends BaseMvpFragment<GuardKnightPresenter> implements GuardKnightView {
    /**
     * One key serves both the arguments bundle written in newInstance and the saved-state bundle
     * written in onSaveInstanceState.
     */
    public static final String ARG_KEY = StringResolver.resolve("");

    private RecyclerView rvGuardList;
    private RecyclerView rvMonthList;
    private RecyclerView rvPowerList;
    private GuardKnightAdapter clubAdapter;
    private PowerAdapter powerAdapter;
    private PriceMonthAdapter priceAdapter;
    private String clubId;
    private List<JoinClubBean.Right_listEntity> rightList = new ArrayList<>();
    private List<JoinClubBean> clubList = new ArrayList<>();
    private List<JoinClubBean.Price_listEntity> priceList = new ArrayList<>();

    /**
     * Type from the last join event; the default 0, and any value below 2, selects no tier in
     * selectClub.
     */
    private int selectedType = 0;

    private TextView tvJoinTeam;
    private TextView tvNeedPrice;

    //更新按钮状态
    private void updateJoinType(int type) {
        if (type > 1) {
            tvJoinTeam.setText(StringResolver.resolve(""));
        } else {
            tvJoinTeam.setText(StringResolver.resolve(""));
        }
        selectedType = type;
        selectClub(selectedType);
    }

    public static GuardKnightFragment newInstance(String clubId) {
        GuardKnightFragment guardKnightFragment = new GuardKnightFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY, clubId);
        guardKnightFragment.setArguments(bundle);
        return guardKnightFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_guard_knight;
    }

    @Override
    public CharSequence getTitle() {
        return StringResolver.resolve("");
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            clubId = bundle.getString(ARG_KEY);
        }

        // Read after the arguments, so a restored value replaces the one passed to newInstance.
        if (savedInstanceState != null) {
            clubId = savedInstanceState.getString(ARG_KEY);
        }
        // Paired with unregister in onDestroy; without it the join-success event is never
        // received.
        EventBus.getDefault().register(this);
        rvGuardList = mContentView.findViewById(R.id.rv_guard_list);
        rvMonthList = mContentView.findViewById(R.id.rv_guard_month_list);
        rvPowerList = mContentView.findViewById(R.id.rv_guard_power_list);
        tvJoinTeam  = mContentView.findViewById(R.id.tv_join_guard_team);
        tvNeedPrice = mContentView.findViewById(R.id.tv_need_price);
        TextView tvNeedCoin = mContentView.findViewById(R.id.tv_need_coin);
        tvNeedCoin.setText(ResourceStrings.getInstance().getResourceString(R.string.agora_need_coin));

        // Tiers sit in a 3-column grid, prices in a horizontal row and rights in a 4-column grid
        // whose nested scrolling is off.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        rvGuardList.setLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvMonthList.setLayoutManager(linearLayoutManager);

        GridLayoutManager layoutManagerPower = new GridLayoutManager(mActivity, 4);
        rvPowerList.setLayoutManager(layoutManagerPower);
        rvPowerList.setNestedScrollingEnabled(false);

        clubAdapter = new GuardKnightAdapter();
        powerAdapter = new PowerAdapter();
        priceAdapter = new PriceMonthAdapter();
        // Each tier click replaces both child lists with that tier's lists and puts the price
        // highlight back on the first entry.
        clubAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clubAdapter.setSelectedPosition(position);
                priceList = clubList.get(position).getPrice_list();
                rightList = clubList.get(position).getRight_list();
                priceAdapter.setSelectedPosition(0);
                priceAdapter.setNewData(priceList);
                powerAdapter.setNewData(rightList);

                // Covers a tier with no price entries, showing fallback text instead of a price.
                if (priceAdapter.getItem(0) != null) {
                    tvNeedPrice.setText("" + priceAdapter.getItem(0).getPrice());
                } else {
                    tvNeedPrice.setText(StringResolver.resolve(""));
                }
            }
        });

        priceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                priceAdapter.setSelectedPosition(position);
                tvNeedPrice.setText("" + priceAdapter.getItem(position).getPrice());
            }
        });

        tvJoinTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless both a tier and a price are currently selected.
                if (clubAdapter.getItem(clubAdapter.getSelectedPosition()) == null || priceAdapter.getItem(priceAdapter.getSelectedPosition()) == null)
                    return;

                // The last argument is the tier position plus 2, e.g. position 1 gives type 3. The
                // type comes back in the success event and selectClub subtracts 2 to find position
                // 1 again.
                mPresenter.joinTeam(clubId, clubAdapter.getItem(clubAdapter.getSelectedPosition()).getId(), priceAdapter.getItem(priceAdapter.getSelectedPosition()).getId(), clubAdapter.getSelectedPosition() + 2);
            }
        });

        rvGuardList.setAdapter(clubAdapter);
        rvPowerList.setAdapter(powerAdapter);
        rvMonthList.setAdapter(priceAdapter);

        // The reply arrives asynchronously in showJoinClubs; until then all three lists are empty.
        mPresenter.loadClubs(StringResolver.resolve(""));

    }

    //type 减 2 即为列表中对应项的下标
    public void selectClub(int type) {
        // Bounds check: type 3 needs at least two tiers. With fewer tiers, or with types 0 and 1,
        // the current selection is left unchanged.
        if (type - 2 >= 0 && clubList.size() > type - 2 && clubList.get(type - 2) != null) {
            clubAdapter.setSelectedPosition(type - 2);
            rightList = clubList.get(type - 2).getRight_list();
            priceList = clubList.get(type - 2).getPrice_list();
            powerAdapter.setNewData(rightList);
            priceAdapter.setNewData(priceList);
            tvNeedPrice.setText("" + priceList.get(0).getPrice());
            priceAdapter.setSelectedPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //加入成功后收到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent joinLoveFansTeamEvent) {
        updateJoinType(joinLoveFansTeamEvent.getType());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that initEventAndData reads back.
        outState.putString(ARG_KEY, clubId);
    }

    @Override
    protected GuardKnightPresenter initPresenter() {
        return new GuardKnightPresenterImpl(mActivity, this);
    }

    @Override
    public void showJoinClubs(List<JoinClubBean> joinClubBeans) {
        // An empty reply keeps whatever the lists already show.
        if (joinClubBeans.isEmpty()) {
            return;
        }
        clubList = joinClubBeans;
        rightList = joinClubBeans.get(0).getRight_list();
        priceList = joinClubBeans.get(0).getPrice_list();
        powerAdapter.setNewData(rightList);
        clubAdapter.setNewData(clubList);
        priceAdapter.setNewData(priceList);
        if (priceList.get(0) != null) {
            tvNeedPrice.setText("" + priceList.get(0).getPrice());
        } else {
            tvNeedPrice.setText(StringResolver.resolve(""));
        }

        priceAdapter.setSelectedPosition(0);

        // The loop does not stop at a match, so if several tiers are recommended the last one
        // stays selected.
        for (int i = 0; i < joinClubBeans.size(); i++) {
            if (joinClubBeans.get(i).getRecommend() == 1) {
                clubAdapter.setSelectedPosition(i);
                rightList = joinClubBeans.get(i).getRight_list();
                priceList = joinClubBeans.get(i).getPrice_list();
                powerAdapter.setNewData(rightList);
                priceAdapter.setNewData(priceList);
                priceAdapter.setSelectedPosition(0);
                tvNeedPrice.setText("" + priceList.get(0).getPrice());
            }
        }
        // Restores the joined tier when the list is reloaded after a join event set selectedType
        // to 2 or more.
        selectClub(selectedType);
        if (selectedType > 1) {
            tvJoinTeam.setText(StringResolver.resolve(""));
        } else {
            tvJoinTeam.setText(StringResolver.resolve(""));
        }
    }
}
