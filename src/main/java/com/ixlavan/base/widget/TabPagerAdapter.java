package com.ixlavan.base.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.base.mvp.BaseMvpFragment;

import java.util.List;

/** Pages of a tabbed screen: one fragment per tab, the tab's title being the fragment's title. */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends BaseMvpFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<? extends BaseMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
