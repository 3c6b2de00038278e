/*
 * Shows a reward's prop records in two tabs, added props and used props, taken from the RewardInfo
 * passed in the launching intent. initEventAndData closes the screen at once if no RewardInfo is
 * present. Otherwise it binds the views and wires the back button. It then gives each record list
 * to its own DetailFragment before attaching both fragments to the pager.
 */
package com.obderen.agora.business.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.R;
import com.obderen.agora.bean.RewardInfo;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.widget.TabPagerAdapter;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class UseDesActivity extends YRBaseActivity {

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<BaseMvpFragment> fragments;
    private RewardInfo rewardInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_use_full_des;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // A missing extra ends the activity before any view is touched, so every later step can
        // assume rewardInfo is non-null.
        rewardInfo = (RewardInfo) getIntent().getSerializableExtra(StringResolver.resolve(""));
        if (rewardInfo == null) {
            finish();
            return;
        }
        tabStrip = (PagerSlidingTabStripUser) findViewById(R.id.tab_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both lists are passed on as returned, without null or empty checks here.
        List<RewardInfo.RecordInfo> add_prop_list = rewardInfo.getAdd_prop_list();
        List<RewardInfo.RecordInfo> use_prop_list = rewardInfo.getUse_prop_list();

        fragments = new ArrayList<>();
        DetailFragment datailFragment = new DetailFragment();
        datailFragment.setTitle(StringResolver.resolve(""));
        // The boolean tells the fragment which kind of list it holds: true for the added list,
        // false for the used list. The added tab comes first because it is added to the list
        // first.
        datailFragment.setRecords(add_prop_list,true);
        DetailFragment datailFragment1 = new DetailFragment();
        datailFragment1.setTitle(StringResolver.resolve(""));
        datailFragment1.setRecords(use_prop_list,false);
        fragments.add(datailFragment);
        fragments.add(datailFragment1);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The offscreen limit of 2 keeps both record tabs alive while switching between them.
        viewPager.setOffscreenPageLimit(fragments.size());


    }
}
