/*
 * Shows a bottom dialog with a tab strip over a ViewPager of room list pages for rank, online
 * users, managers, users and the blacklist. initEventAndData restores the room id, user id, anchor
 * flag, anchor name and user-tab flag from the arguments or extras, then calls initView. initView
 * builds all five fragments, titles them, gives each one an update listener that dismisses this
 * dialog, and chooses which fragments become tabs from isAnchor and showUserTab. TabPagerAdapter
 * serves the chosen list to the ViewPager, and the tab strip then mirrors the ViewPager's pages.
 */
package com.obderen.agora.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.R;
import com.obderen.agora.dialog.liveuserinfo.listfragment.LiveRoomBlackListFragment;
import com.obderen.agora.dialog.liveuserinfo.listfragment.LiveRoomManagerListFragment;
import com.obderen.agora.dialog.liveuserinfo.listfragment.LiveRoomOnLineUserListFragment;
import com.obderen.agora.dialog.liveuserinfo.listfragment.LiveRoomRankListFragment;
import com.obderen.agora.dialog.liveuserinfo.listfragment.LiveRoomUserListFragment;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.tool.tool.DeviceUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomUserListDialog extends BaseMvpDialog implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, onSaveInstanceState and initEventAndData; each value is
     * written and read under the same constant.
     */
    private static final String roomIdKey = StringResolver.resolve("");
    private static final String userIdKey = StringResolver.resolve("");
    private static final String isAnchorKey = StringResolver.resolve("");
    private static final String anchorNameKey = StringResolver.resolve("");
    private static final String showUserTabKey = StringResolver.resolve("");

    private String userId;
    private String roomId;
    private boolean isAnchor;
    private String anchorName;
    private boolean showUserTab;
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    /**
     * Tab pages in display order. TabPagerAdapter keeps a reference to this same list rather than
     * a copy.
     */
    private ArrayList<BaseMvpFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private LiveRoomRankListFragment rankFragment;
    private LiveRoomOnLineUserListFragment onlineUserFragment;
    private LiveRoomManagerListFragment managerFragment;
    private LiveRoomUserListFragment userFragment;
    private LiveRoomBlackListFragment blackFragment;

    /**
     * Must run after the fields have been restored, since every fragment's newInstance receives
     * them.
     */
    private void initView() {
        tabStrip = (PagerSlidingTabStripUser) mRootView.findViewById(R.id.tab_view);
        viewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        // All five fragments are created whatever the role; only those added to fragments below
        // become tabs.
        rankFragment = LiveRoomRankListFragment.newInstance(userId, roomId, isAnchor, anchorName, showUserTab);
        onlineUserFragment = LiveRoomOnLineUserListFragment.newInstance(roomId, 1, isAnchor,
                anchorName, showUserTab, userId);
        managerFragment = LiveRoomManagerListFragment.newInstance(roomId, anchorName);
        userFragment = LiveRoomUserListFragment.newInstance(roomId, 2, isAnchor, anchorName, showUserTab);
        blackFragment = LiveRoomBlackListFragment.newInstance(roomId, 3, isAnchor, anchorName, showUserTab);

        // Titles set here are what TabPagerAdapter.getPageTitle returns to the tab strip.
        rankFragment.setTitle(StringResolver.resolve(""));
        onlineUserFragment.setTitle(StringResolver.resolve(""));
        managerFragment.setTitle(StringResolver.resolve(""));
        userFragment.setTitle(StringResolver.resolve(""));
        blackFragment.setTitle(StringResolver.resolve(""));


        //内部监听器
        rankFragment.setUpdateListener(new LiveRoomRankListFragment.UpdateListener() {
            // Each page's listener dismisses this dialog when the page reports an update, so any
            // change made from a list closes the whole list dialog.
            @Override
            public void onUpdate() {
                dismiss();
            }
        });
        onlineUserFragment.setUpdateListener(new LiveRoomUserListFragment.UpdateListener() {
            @Override
            public void onUpdate() {
                dismiss();
            }
        });
        managerFragment.setUpdateListener(new LiveRoomManagerListFragment.UpdateListener() {
            @Override
            public void onUpdate() {
                dismiss();
            }
        });
        userFragment.setUpdateListener(new LiveRoomUserListFragment.UpdateListener() {
            @Override
            public void onUpdate() {
                dismiss();
            }
        });
        blackFragment.setUpdateListener(new LiveRoomBlackListFragment.UpdateListener() {
            @Override
            public void onUpdate() {
                dismiss();
            }
        });


        //添加
        fragments.add(rankFragment);
        // Rank and online-user tabs are always present, in that order.
        fragments.add(onlineUserFragment);


        // Anchors get rank, online, manager, user and black (5 tabs), and showUserTab has no
        // effect for them. A non-anchor with showUserTab gets rank, online and user (3). A
        // non-anchor without it gets only rank and online (2).
        if (showUserTab && !isAnchor) {
            fragments.add(userFragment);
        }
        if (isAnchor) {
            fragments.add(managerFragment);
            fragments.add(userFragment);
            fragments.add(blackFragment);
        }


        //adapter
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        // The adapter is given the child fragment manager because the pages are nested inside this
        // dialog fragment.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(getContext(), 2.0F));
        // The offscreen limit equals the page count, so every tab's fragment stays created while
        // swiping. For example, with an anchor's 5 tabs, the 4 tabs not on screen are kept alive.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_userlist;
    }

    @Override
    protected void initEventAndData(Bundle extras) {
        // Argument values are read first, then non-null extras override all five. A missing key
        // gives null for strings and false for booleans.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString(roomIdKey);
            userId = bundle.getString(userIdKey);
            isAnchor = bundle.getBoolean(isAnchorKey);
            anchorName = bundle.getString(anchorNameKey);
            showUserTab = bundle.getBoolean(showUserTabKey);
        }
        if (extras != null) {
            roomId = extras.getString(roomIdKey);
            userId = extras.getString(userIdKey);
            isAnchor = extras.getBoolean(isAnchorKey);
            anchorName = extras.getString(anchorNameKey);
            showUserTab = extras.getBoolean(showUserTabKey);

        }
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Stores all five values in the arguments Bundle that initEventAndData reads back. The two
     * flags decide which tabs initView adds.
     */
    public static LiveRoomUserListDialog newInstance(String roomId,
                                                     String userId,
                                                     boolean isAnchor,
                                                     String anchorName,
                                                     boolean showUserTab) {
        Bundle args = new Bundle();
        args.putString(roomIdKey, roomId);
        args.putString(userIdKey, userId);
        args.putBoolean(isAnchorKey, isAnchor);
        args.putString(anchorNameKey, anchorName);
        args.putBoolean(showUserTabKey, showUserTab);
        LiveRoomUserListDialog fragment = new LiveRoomUserListDialog();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Serves the pre-built fragments from the given list, so page order and count are exactly
     * those initView produced.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private List<BaseMvpFragment> pages;


        public TabPagerAdapter(FragmentManager fm, List<BaseMvpFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from each fragment's getTitle, set in initView before the adapter
            // exists.
            return pages.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the existing instance instead of creating a new fragment.
            return pages.get(position);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes values under the same keys initEventAndData reads, so a restored Bundle rebuilds
        // the same tab set.
        outState.putString(roomIdKey, roomId);
        outState.putString(userIdKey, userId);
        outState.putBoolean(isAnchorKey, isAnchor);
        outState.putString(anchorNameKey, anchorName);
        outState.putBoolean(showUserTabKey, showUserTab);
    }


    /**
     * Width value 1.0f and bottom gravity for BaseMvpDialog; unlike LiveRoomGiftDialog, there is
     * no dim amount override here.
     */
    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * No presenter is created for this dialog.
     */
    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
