/*
 * Hosts a two-page swipeable screen made of a title bar, a tab strip and a ViewPager. The base
 * activity's initEventAndData calls initView, which looks up the views, builds the uncalled-list
 * and called-list fragments, and wraps them with the titles in a CallPagerAdapter. The tab strip
 * is attached to the pager only after the pager has its adapter. Each page fragment creates and
 * drives its own presenter, so the activity keeps no list state of its own.
 */
package com.drarobex.userinfo.business.child.callhistory;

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
import com.melvodex.uikit.TopBarView;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.business.child.callhistory.call.CallListsRecordFragment;
import com.drarobex.userinfo.business.child.callhistory.uncall.UnCallListsRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCallActivity extends YRBaseActivity {

    private PagerSlidingTabStripUser tabBar;
    private List<BaseMvpFragment> fragments;
    private CallListsRecordFragment callFragment;
    private UnCallListsRecordFragment unCallFragment;
    private FragmentPagerAdapter pagerAdapter;
    private TopBarView titleBar;
    private ViewPager viewPager;
    /**
     * Tab labels by page position: index 0 labels the first page in fragments and index 1 the
     * second, so this array must keep the same order and length as the fragment list.
     */
    String[] titles = {StringResolver.resolve(""), StringResolver.resolve("")};


    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_mycall;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter here, because each page fragment builds its own in initPresenter.
        return null;
    }

    public void initView() {
        getIntent();
        tabBar = this.findViewById(R.id.tab_bar);
        titleBar=findViewById(R.id.title_layout);
        titleBar.setTitle(StringResolver.resolve(""));

        viewPager = (ViewPager) findViewById(R.id.vp_coupon_fragment_pager);


        callFragment = new CallListsRecordFragment();
        unCallFragment = new UnCallListsRecordFragment();

        // Insertion order fixes the page order: the uncalled list is position 0 and the called
        // list is position 1, matching titles[0] and titles[1].
        fragments = new ArrayList<>();
        fragments.add(unCallFragment);
        fragments.add(callFragment);

        // The adapter stores this same list and array by reference, so later changes to either are
        // seen by the pager.
        pagerAdapter = new CallPagerAdapter(getSupportFragmentManager(), fragments, titles);

        viewPager.setAdapter(pagerAdapter);

        // The 2dp corner radius is converted to pixels for the current screen density.
        tabBar.setIndicatorRound(DeviceUtils.dp2px(this,2.0F));
        tabBar.setTabSelectTextColor(Color.parseColor(StringResolver.resolve("")));//设置选中文字颜色
        tabBar.setViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Serves pages by position: the page count comes from the list size, and both the fragment and
     * its title are read at the same index.
     */
    public static class CallPagerAdapter extends FragmentPagerAdapter {
        private List<BaseMvpFragment> items;
        private String[] titles;

        public CallPagerAdapter(FragmentManager fm, List<BaseMvpFragment> items, String[] titles) {
            super(fm);
            this.items = items;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return null == items ? 0 : items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // There is no bounds check, so titles must have at least as many entries as items or
            // this throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        // Fragment shown on the page at the given position
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance held in the list, not a new fragment.
            return items.get(position);
        }
    }

}
