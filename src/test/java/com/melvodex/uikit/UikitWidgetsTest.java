package com.melvodex.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;
import com.melvodex.uikit.utils.RankBackgroundUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UikitWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadingViewSwitchesStatesAndRetriesOnlyFromTheFailedState() {
        LoadingView loading = new LoadingView(activity);
        View spinner = loading.getChildAt(0);
        View message = loading.getChildAt(1);
        AtomicInteger retries = new AtomicInteger();

        loading.showEmpty();
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, message.getVisibility());
        message.performClick();
        assertEquals(0, retries.get());

        loading.showError("failed", v -> retries.incrementAndGet());
        message.performClick();
        assertEquals(1, retries.get());

        loading.startLoading();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void tabStripFollowsThePagerAndTabClicksTurnIt() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }
        });
        PagerSlidingTabStripUser strip = new PagerSlidingTabStripUser(activity);
        strip.setViewPager(pager);
        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());

        pager.setCurrentItem(2);
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void pullingDownFarEnoughRefreshesAndAShortPullDoesNot() {
        YRRefreshLayout refresh = new YRRefreshLayout(activity);
        refresh.addView(new FrameLayout(activity));
        AtomicInteger refreshes = new AtomicInteger();
        refresh.setOnRefreshListener(layout -> refreshes.incrementAndGet());

        drag(refresh, 40);
        assertEquals(0, refreshes.get());

        drag(refresh, 400);
        assertEquals(1, refreshes.get());

        refresh.startRefresh();
        assertEquals("no second refresh while one runs", 1, refreshes.get());
        refresh.stopRefresh();
        refresh.startRefresh();
        assertEquals(2, refreshes.get());
    }

    @Test
    public void levelBadgesGoByBandsOfFive() {
        assertEquals(R.drawable.uikit_shape_bg_level_new_user, RankBackgroundUtils.getRankBackground(0, false));
        assertEquals(R.drawable.uikit_shape_bg_level_1_5, RankBackgroundUtils.getRankBackground(5, false));
        assertEquals(R.drawable.uikit_shape_bg_level_6_10, RankBackgroundUtils.getRankBackground(6, true));
        assertEquals(R.drawable.uikit_shape_bg_level_31_35, RankBackgroundUtils.getRankBackground(99, false));
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }
}
