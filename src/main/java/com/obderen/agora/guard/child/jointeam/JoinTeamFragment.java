/*
 * Hosts a tabbed pager of team pages for one team id. A love-fans page and a guard-knight page are
 * each added only when the app's fans-club config switches them on, so the pager holds zero, one
 * or two pages, in that order. The team id and an auto-switch flag come from the arguments, and
 * saved state takes precedence after recreation. The fragment listens on EventBus for
 * JoinLoveFansTeamEvent and uses it to move to the second tab. It registers in initEventAndData
 * and unregisters in onDestroy.
 */
package com.obderen.agora.guard.child.jointeam;

import static com.gardalix.StringResolver.resolve;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.R;
import com.obderen.agora.guard.child.guardknight.GuardKnightFragment;
import com.obderen.agora.guard.child.lovefans.LoveFansFragment;
import com.ixlavan.base.AppConfig;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.widget.TeamPagerAdapter;
import com.garvavio.usermanager.event.JoinLoveFansTeamEvent;
import com.garvavio.usermanager.model.FansClubConfig;
import com.tool.tool.DensityUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 加入群主页
 */

public class JoinTeamFragment extends BaseMvpFragment {
    /**
     * Bundle keys shared by newInstance, initEventAndData and onSaveInstanceState, so writes and
     * reads always use the same key.
     */
    public static  final String KEY_TEAM_ID=resolve("");
    public static  final String KEY_AUTO_SWITCH=resolve("");
    private  ViewPager viewPager;
    private String teamId;
    private List<BaseMvpFragment> fragments=new ArrayList<>();
    private LoveFansFragment loveFansFragment;
    private GuardKnightFragment guardKnightFragment;
    /**
     * When true, the next JoinLoveFansTeamEvent moves to the second tab whatever its type, and
     * switchPage then clears the flag so this happens only once.
     */
    private boolean autoSwitch;
    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_join_team;
    }

    public static JoinTeamFragment newInstance(String teamId, boolean autoSwitch){
        JoinTeamFragment joinTeamFragment=new JoinTeamFragment();
        Bundle bundle=new Bundle();
        bundle.putString(KEY_TEAM_ID, teamId);
        bundle.putBoolean(KEY_AUTO_SWITCH, autoSwitch);
        joinTeamFragment.setArguments(bundle);
        return joinTeamFragment;
    }

    @Override
    protected void initEventAndData(Bundle inState) {
        Bundle bundle=getArguments();
        if(bundle!=null){
            teamId=bundle.getString(KEY_TEAM_ID);
            autoSwitch=bundle.getBoolean(KEY_AUTO_SWITCH, false);
        }

        // Saved state is read after the arguments so it wins. After recreation, a flag already
        // cleared by a switch stays false instead of reverting to the original argument.
        if (inState!=null){
            teamId=inState.getString(KEY_TEAM_ID);
            autoSwitch=inState.getBoolean(KEY_AUTO_SWITCH, false);
        }

        EventBus.getDefault().register(this);

        PagerSlidingTabStripUser pagerSlidingTabStrip=mContentView.findViewById(R.id.tab_view);
        viewPager=mContentView.findViewById(R.id.view_pager);

        FansClubConfig fansClubConfig= AppConfig.getInstance().getConfig().getFansclub_config();
        // Page order follows the config. With both flags at 1, love fans is index 0 and guard
        // knight is index 1. With only guard open, guard knight is index 0.
        if(fansClubConfig!=null&&fansClubConfig.getOpen_fans()==1){
            loveFansFragment=LoveFansFragment.newInstance(teamId);
            fragments.add(loveFansFragment);
        }
        if(fansClubConfig!=null&&fansClubConfig.getOpen_guard()==1){
            guardKnightFragment=GuardKnightFragment.newInstance(teamId);
            fragments.add(guardKnightFragment);
        }
        TeamPagerAdapter teamPagerAdapter=new TeamPagerAdapter(getChildFragmentManager(), fragments);

        // The limit equals the page count, so every page stays loaded and no child fragment is
        // rebuilt when the user swipes between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(teamPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setIndicatorRound(DensityUtils.dp2px(mActivity, 2f));
        viewPager.setCurrentItem(0);
        pagerSlidingTabStrip.setNeedDotTipPosition(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {

            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override protected Presenter initPresenter() {
        return null;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent event){
        switchPage(event.getType());
    }

    // moves to the second tab once when auto switch is set, otherwise only for a positive type
    private void switchPage(int type) {
        if(autoSwitch){
            autoSwitch=false;
            // The size check covers the case where the config opened only one page, since index 1
            // would not exist.
            if (fragments.size()>1){
                viewPager.setCurrentItem(1);
            }
            return;
        }
        if(type>0){
            if (fragments.size()>1){
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves autoSwitch as it is now, so a flag already consumed is restored as false.
        outState.putString(KEY_TEAM_ID, teamId);
        outState.putBoolean(KEY_AUTO_SWITCH, autoSwitch);
    }
}
