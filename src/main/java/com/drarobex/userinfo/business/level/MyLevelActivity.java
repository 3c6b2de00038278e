/*
 * Hosts two level pages in a ViewPager linked to a tab strip, with UserLevelFragment first and
 * GoddessLevelFragment second. Both pages are built from the same UserLevelInfo, taken from the
 * intent or from saved state. LevelPagerAdapter serves the fragments from the activity's list and
 * asks each one for its title. The starting page is 1 when the session user isGoddess and 0
 * otherwise, and the back icon closes the screen.
 */
package com.drarobex.userinfo.business.level;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.DeviceUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.business.index.UserLevelInfo;

import java.util.ArrayList;
import java.util.List;

public class MyLevelActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Key for the UserLevelInfo, read from the intent extras and from the saved state.
     */
    public static final String EXTRA_USER = com.gardalix.StringResolver.resolve("");

    private PagerSlidingTabStripUser tabBar;
    private ViewPager viewPager;
    private ImageView backButton;
    UserLevelInfo userInfo;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private LevelPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_my_level;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        userInfo = (UserLevelInfo) getIntent().getSerializableExtra(EXTRA_USER);
        // A non-null saved state replaces the intent value before the pages are built.
        if (savedInstanceState != null) {
            userInfo = (UserLevelInfo) savedInstanceState.getSerializable(EXTRA_USER);
        }
        tabBar = findViewById(R.id.tab_bar);
        viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        // Order sets the positions: 0 is the user page and 1 is the goddess page, matching the
        // setCurrentItem indices below.
        fragments.add(UserLevelFragment.newInstance(userInfo));
        fragments.add(GoddessLevelFragment.newInstance(userInfo));
        pagerAdapter = new LevelPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is linked after setAdapter, so the pager already has its adapter when the
        // strip reads it.
        tabBar.setViewPager(viewPager);
        tabBar.setIndicatorRound(DeviceUtils.dpToPx(mContext, 2.0F));
        // The limit equals the page count (2), so both pages stay loaded while swiping instead of
        // being rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The listener only logs scrolling and state changes; page selection does nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + position + com.gardalix.StringResolver.resolve("") + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
            }
        });
        // The starting tab comes from the session user, not from the passed UserLevelInfo.
        if (UserSessionManager.getInstance(mContext).getUserInfo().isGoddess()) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Serves pages straight from the list it is given; a null list counts as zero pages.
     */
    public static class LevelPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public LevelPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }


        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only the two known fragment types provide titles; any other fragment gets an empty
            // title.
            Fragment fragment = fragments.get(position);
            if (fragment instanceof UserLevelFragment) {
                return ((UserLevelFragment) fragment).getTitle();
            } else if (fragment instanceof GoddessLevelFragment) {
                return ((GoddessLevelFragment) fragment).getTitle();
            }

            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in initEventAndData rather than new ones.
            return fragments.get(position);
        }

    }
}
