/*
 * Hosts the backpack screen: seven fragments in a fixed order are placed in a ViewPager behind a
 * tab strip, and the page shown first comes from an int intent extra that defaults to 0. The order
 * in which fragments are added decides both the tab order and the page that the extra's value
 * selects, so a caller's position depends on that order. The off-screen limit equals the page
 * count, so every page is kept rather than destroyed when the user swipes away.
 */
package com.drarobex.userinfo.business.child.backpack;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.calroza.base.widget.FragmentAdapter;
import com.tool.tool.DensityUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;
import com.userinfo.userinfo.R;
import com.drarobex.userinfo.business.child.backpack.child.MyChatFrameFragment;
import com.drarobex.userinfo.business.child.backpack.child.MyDaoJuFrameFragment;
import com.drarobex.userinfo.business.child.backpack.child.MyEntranceAnimationFragment;
import com.drarobex.userinfo.business.child.backpack.child.MyGiftListFragment;
import com.drarobex.userinfo.business.child.backpack.child.MyHeaderFrameFragment;
import com.drarobex.userinfo.business.child.backpack.child.MyMedalFrameFragment;
import com.drarobex.userinfo.business.child.backpack.child.MyMountsFragment;

import java.util.ArrayList;
import java.util.List;

public class BackpackActivity extends YRBaseActivity{


    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_backpack;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }
    private PagerSlidingTabStripUser tabStrip;
    private FragmentAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Filled once in initEventAndData; the adapter receives this same list.
     */
    private List<BaseMvpFragment> fragments = new ArrayList<>();
    /**
     * Index of the first page to show; ViewPager clamps a value outside 0 to 6 to the nearest
     * page.
     */
    private int initialPosition;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initialPosition = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        tabStrip = findViewById(R.id.tab_bar);
        viewPager = findViewById(R.id.view_pager);

        MyGiftListFragment giftListFragment = new MyGiftListFragment();
        MyMountsFragment  mountsFragment= new MyMountsFragment();

        MyChatFrameFragment chatFrameFragment = new MyChatFrameFragment();
        MyEntranceAnimationFragment entranceAnimationFragment = new MyEntranceAnimationFragment();
        MyHeaderFrameFragment headerFrameFragment = new MyHeaderFrameFragment();
        MyMedalFrameFragment medalFrameFragment = new MyMedalFrameFragment();
        MyDaoJuFrameFragment daoJuFrameFragment = new MyDaoJuFrameFragment();

        // Adding order is tab order: index 0 is the gift list and index 6 the prop grid.
        fragments.add(giftListFragment);
        fragments.add(mountsFragment);
        fragments.add(chatFrameFragment);
        fragments.add(entranceAnimationFragment);
        fragments.add(headerFrameFragment);
        fragments.add(medalFrameFragment);
        fragments.add(daoJuFrameFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit of 7, equal to the page count, keeps every page alive, so switching tabs does
        // not rebuild a page or reload its data.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // Linked after setAdapter, so the pager already holds its seven pages when the strip is
        // attached.
        tabStrip.setViewPager(viewPager);
        // 2 dp is converted to pixels for this screen's density before being passed to the strip.
        tabStrip.setIndicatorRound(DensityUtils.dp2px(BackpackActivity.this, 2.0F));
        // Selects the starting page only after the adapter is set; before that the pager has no
        // pages to select.
        viewPager.setCurrentItem(initialPosition);
        // Asks for a dot tip on tab 0 whatever initialPosition is.
        tabStrip.setNeedDotTipPosition(0);
    }

}
