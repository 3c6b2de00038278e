/*
 * Hosts a two-page ViewPager of BalanceDetailsFragment instances with a tab strip bound to it. The
 * layout comes from getLayoutId, and initEventAndData calls initView, which wires everything; no
 * presenter is used. An intent extra decides which page opens first. CouponPagerAdapter serves the
 * fragments and titles from two lists matched by index.
 */
package com.drarobex.userinfo.business.child.coupon;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.tool.tool.DeviceUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.business.child.balancedetails.BalanceDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends YRBaseActivity {

    /**
     * A value of 1 opens the first page; any other value opens the second.
     */
    private int initialTab; //初始化选中的位置

    private PagerSlidingTabStripUser tabBar;

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    private BalanceDetailsFragment firstFragment, secondFragment;
    /**
     * List order is the pager position: index 0 holds the fragment created with 0, and index 1
     * holds the one created with 1.
     */
    private List<BaseMvpFragment> fragments;

    /**
     * Titles are matched to fragments by index, so this array needs at least as many entries as
     * the fragments list.
     */
    String[] pageTitles = new String[]{StringResolver.convert(""), StringResolver.convert("")};

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_packet_coupon_frgment;
    }

    @Override
    protected void initEventAndData(android.os.Bundle savedInstanceState) {
        initView();
    }


    @Override
    protected Presenter initPresenter() {
        // Returns null, so the activity runs without a presenter.
        return null;
    }

    public void initView() {
        // Defaults to 1 when the extra is missing, which selects page 0.
        initialTab = getIntent().getIntExtra(StringResolver.convert(""), 1);
        tabBar = (PagerSlidingTabStripUser) findViewById(R.id.tab_bar);
        viewPager = (ViewPager) findViewById(R.id.vp_coupon_fragment_pager);


        firstFragment = BalanceDetailsFragment.newInstance(0);
        secondFragment = BalanceDetailsFragment.newInstance(1);
        fragments = new ArrayList<>();
        fragments.add(firstFragment);
        fragments.add(secondFragment);

        // The adapter keeps references to the fragments list and titles array passed here.
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), fragments, pageTitles);

        viewPager.setAdapter(pagerAdapter);


        tabBar.setIndicatorRound(DeviceUtils.dp2px(this, 2.0F));  //设置PagerSlidingTabUser
        tabBar.setTabSelectTextColor(Color.parseColor(StringResolver.convert("")));
        // Bound after setAdapter, so the pager already holds its two pages when the strip
        // attaches.
        tabBar.setViewPager(viewPager);

        // For example, an extra of 2 fails this test and opens page 1.
        if (initialTab == 1) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public static class CouponPagerAdapter extends FragmentPagerAdapter {

        private List<BaseMvpFragment> fragments;
        private String[] titles;

        public CouponPagerAdapter(FragmentManager fm, List<BaseMvpFragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null list reports zero pages instead of throwing.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // There is no bounds check, so a position beyond the titles array throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. FragmentPagerAdapter asks for it only when the
            // FragmentManager has no fragment stored for that position yet.
            return fragments.get(position);
        }
    }
}
