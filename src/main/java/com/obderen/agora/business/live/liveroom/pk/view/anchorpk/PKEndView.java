/*
 * Builds a two-tab page inside the PK arena activity: a tab strip over a ViewPager holding two
 * AnchorAppointPkListFragment instances, created with types 1 and 2. initView puts both fragments
 * into one list, wraps that list in FragmentsPagerAdapter on the activity's support
 * FragmentManager, and binds the strip to the pager. Choosing an entry in either list closes the
 * activity's dialogs and passes the title and content to showPkResult. The back icon closes the
 * dialogs and hides the loading indicator.
 */
package com.obderen.agora.business.live.liveroom.pk.view.anchorpk;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.R;
import com.obderen.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.obderen.agora.business.live.liveroom.pk.view.dialog.AnchorAppointPkListFragment;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.BaseView;
import com.tool.tool.DeviceUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class PKEndView extends BaseView<PKArenaActivity> {
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private AnchorAppointPkListFragment firstFragment, secondFragment;
    private ArrayList<BaseMvpFragment> fragments;
    private FragmentsPagerAdapter pagerAdapter;

    public PKEndView(PKArenaActivity activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_pk_appoint;
    }

    @Override
    protected void initView() {
        tabStrip = rootView.findViewById(R.id.tab_view);
        viewPager = rootView.findViewById(R.id.view_pager);
        // The list field outlives a single initView call, so it is created once and cleared here;
        // without the clear, a second call would append two more fragments and the pager would
        // show four pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        firstFragment = AnchorAppointPkListFragment.newInstance(1);
        firstFragment.setTitle(StringResolver.resolve(""));
        // Both listeners do the same thing, so a choice in either tab ends in one result page,
        // with 0 as the last argument.
        firstFragment.setOnAppointListener(new AnchorAppointPkListFragment.OnAppointListener() {
            @Override
            public void onAppoint(String title, String content) {
                activity.dismissAllDialogs();
                activity.showPkResult(title,content, StringResolver.resolve(""), 0);
            }
        });
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissAllDialogs();
                activity.hideLoading();
            }
        });
        secondFragment = AnchorAppointPkListFragment.newInstance(2);
        secondFragment.setTitle(StringResolver.resolve(""));
        secondFragment.setOnAppointListener(new AnchorAppointPkListFragment.OnAppointListener() {
            @Override
            public void onAppoint(String title, String content) {
                activity.dismissAllDialogs();
                activity.showPkResult(title,content, StringResolver.resolve(""), 0);
            }
        });
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissAllDialogs();
                activity.hideLoading();
            }
        });
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        pagerAdapter = new FragmentsPagerAdapter(activity.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The strip takes its tabs and titles from the pager it is given, so the adapter is set on
        // the pager first.
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.toPx(activity,2));
        // The limit equals the fragment count, here 2, so the pager keeps the other tab's fragment
        // and its loaded list when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Serves pages straight from the caller's list, so page count, order and titles follow that
     * list.
     */
    public static class FragmentsPagerAdapter extends FragmentPagerAdapter {

        private List<BaseMvpFragment> fragments;

        public FragmentsPagerAdapter(FragmentManager fm, List<BaseMvpFragment> fragment) {
            super(fm);
            this.fragments = fragment;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            return (fragments == null) ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the values each fragment received through setTitle in initView.
            return fragments.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
