/*
 * Pages a fixed list of MVP fragments in a ViewPager, taking each tab's title from the fragment
 * itself, so the list order sets both page order and tab order.
 */
package com.drarobex.userinfo.business.mypacket.child.mili;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.base.mvp.BaseMvpFragment;

import java.util.List;

public class IncomeDetailPagerAdapter extends FragmentPagerAdapter {

    private List<BaseMvpFragment> fragments;

    public IncomeDetailPagerAdapter(FragmentManager fm, List<BaseMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing, but getPageTitle and getItem still
        // index the list directly.
        return fragments == null?0:fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
