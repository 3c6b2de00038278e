/*
 * Hosts up to two task tabs in a ViewPager, chosen at startup from the user's session flags and
 * the app config. initEventAndData binds the tab strip and pager and wires the close control. It
 * then fills the fragment list in a fixed order and only after that hands the list to a
 * TabPagerAdapter, so the tab order follows the order of the checks. The two int extras from the
 * launching intent pass straight into the NormalTaskFragment's arguments. If neither condition
 * holds, the pager receives an empty list.
 */
package com.obderen.agora.business.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.R;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.widget.TabPagerAdapter;
import com.garvavio.usermanager.UserSessionManager;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class TaskPopActivity extends YRBaseActivity {

    /**
     * These keys serve twice: they read the int extras from the incoming intent and store the same
     * values in the NormalTaskFragment arguments under the same names.
     */
    public static final String firstExtraKey = StringResolver.resolve("");
    public static final String secondExtraKey = StringResolver.resolve("");

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<BaseMvpFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avtivity_task_pop;
    }

    @Override
    protected Presenter initPresenter() {
        // Returns null because this screen builds its tabs directly in initEventAndData and uses
        // no presenter.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tabStrip = (PagerSlidingTabStripUser) findViewById(R.id.tab_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        findViewById(R.id.rl_finish).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        fragments = new ArrayList<>();

        // The anchor task tab is added only when the user is a live goddess and open_anchor_task
        // is 1, and it is added first, so it becomes the leftmost tab.
        boolean isGoddess = UserSessionManager.getInstance(mContext).getUserInfo().isLiveGoddess();
        if (isGoddess && AppConfig.getInstance().getConfig().getOpen_anchor_task() == 1) {//主播任务
            BaseMvpFragment anchorTaskFragment = new AnchorTaskFragment();
            anchorTaskFragment.setTitle(StringResolver.resolve(""));
            fragments.add(anchorTaskFragment);
        }
        int openFriendsTask = AppConfig.getInstance().getConfig().getOpenFriendsTask();
        // isNormaluser is true for a goddess who is not a live goddess. The live task tab needs
        // openLiveTask at 1 and is skipped for such a user when openFriendsTask is also 1. For
        // example, openLiveTask 1, isNormaluser true and openFriendsTask 1 gives no tab.
        boolean isNormaluser = (UserSessionManager.getInstance(mContext).getUserInfo().isGoddess() && !UserSessionManager.getInstance(mContext).getUserInfo().isLiveGoddess());
        if (AppConfig.getInstance().getConfig().getOpenLiveTask() == 1 && !(isNormaluser && openFriendsTask == 1)) {// 及时任务
            NormalTaskFragment normalTaskFragment = new NormalTaskFragment();
            Bundle bundle = new Bundle();
            // Extras missing from the intent default to 0.
            bundle.putInt(firstExtraKey, getIntent().getIntExtra(firstExtraKey, 0));
            bundle.putInt(secondExtraKey, getIntent().getIntExtra(secondExtraKey, 0));
            normalTaskFragment.setArguments(bundle);
            normalTaskFragment.setTitle(StringResolver.resolve(""));
            fragments.add(normalTaskFragment);
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The offscreen limit equals the tab count, so every tab's fragment stays alive while the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(fragments.size());
    }
}
