/*
 * Serves the home fragment's page list to a ViewPager, using each page's own title as its tab
 * label.
 */
package com.gardalix.main.business.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.base.mvp.BaseMvpFragment;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * Stores the caller's list without copying it, so later changes to that list show up here.
     */
    private List<BaseMvpFragment> fragments;
    public HomePagerAdapter(@NonNull FragmentManager fm, List<BaseMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        BaseMvpFragment fragment = fragments.get(position);
        // Calls getTitle on the page at this position.
        return fragment.getTitle();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
