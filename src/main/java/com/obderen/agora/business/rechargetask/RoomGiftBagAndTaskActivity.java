/*
 * Hosts up to two tabbed pages in a ViewPager: a fragment obtained from the router and a
 * RechargeTaskFragment. Each page is included only when its app config flag equals 1.
 * initEventAndData builds the fragments list in that order, hands it to a ConfigLoader as the
 * pager adapter and binds the tab strip to the pager. Like the fragment, the activity allows voice
 * calls and refuses video chat, message notifications and live invites.
 */
package com.obderen.agora.business.rechargetask;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.R;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.ixlavan.base.widget.ConfigLoader;
import com.routermkdd.router.Router;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomGiftBagAndTaskActivity extends YRBaseActivity implements VideoChatSwitch, MsgNotificationSwitch,
        VoiceCallSwitch, LiveInviteSwitch {

    /**
     * Order of insertion is the tab order: the routed page first, then the recharge task page.
     */
    private List<BaseMvpFragment> fragments = new ArrayList<>();
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private RechargeTaskFragment rechargeTaskFragment;
    private Fragment routedFragment;
    private ConfigLoader pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_gift_bag_and_task;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tabStrip = (PagerSlidingTabStripUser) findViewById(R.id.tab_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });

        // Created even when its config flag is off, in which case it is never added to the pager.
        rechargeTaskFragment = new RechargeTaskFragment();
        routedFragment = Router.getInstance().build(StringResolver.resolve("")).navigation();
        //路由
        if(routedFragment instanceof BaseMvpFragment){
            // The routed page is used only if the router returned a BaseMvpFragment and
            // recharge_package_discount is 1; any other result is dropped.
            if(AppConfig.getInstance().getConfig().getRecharge_package_discount() == 1){
                fragments.add((BaseMvpFragment) routedFragment);
            }
        }

        // The recharge task tab is shown only when open_live_recharge is 1.
        if(AppConfig.getInstance().getConfig().getOpen_live_recharge() == 1){
            fragments.add(rechargeTaskFragment);
        }

        // Built once the list is final: both flags 1 gives two pages, only open_live_recharge 1
        // gives just the task page, and both off gives none.
        pagerAdapter = new ConfigLoader(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Bound after setAdapter so the strip sees the final page set.
        tabStrip.setViewPager(viewPager);
        // Setting the limit to the page count keeps every page alive; with two pages, switching
        // tabs does not recreate the other page.
        viewPager.setOffscreenPageLimit(fragments.size());
    }


    /**
     * As in RechargeTaskFragment, these answers ignore param and allow only voice calls.
     */
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> param) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> param) {
        return false;
    }

    @Override
    public boolean isAllowVoiceCall(HashMap<String, String> param) {
        return true;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> param) {
        return false;
    }
}
