package com.pelvonex.makefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garvavio.usermanager.model.AppTabItemBean;
import com.gardalix.MainActivity;
import com.google.gson.Gson;
import com.pelvonex.makefriend.business.home.MakeFriendIndexFragment;
import com.pelvonex.makefriend.business.home.child.append.AppendFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.schedulers.TestScheduler;

/** The make-friends tab: child tabs from the tab setting; the recommend list's first request and its failure. */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendTabTest {
    @Rule
    public final TabHost.SignedIn host = new TabHost.SignedIn();
    private final TestScheduler scheduler = host.scheduler;

    @Test
    public void appendedTabsBecomePagesAndFailedListShowsError() {
        AppTabItemBean setting = new Gson().fromJson("{\"select\":\"\",\"tab_list_append\":["
                + "{\"id\":\"7\",\"title\":\"Near\",\"show_style\":1},{\"id\":\"8\",\"title\":\"Star\",\"show_style\":2}]}",
                AppTabItemBean.class);
        MakeFriendIndexFragment page = MakeFriendIndexFragment.newInstance(setting);
        MainActivity activity = TabHost.show(page);
        ViewPager pager = page.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Star", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.iv_floating_window).getVisibility());

        TabHost.runPending(scheduler);
        AppendFragment first = (AppendFragment) page.getChildFragmentManager().getFragments().get(0);
        View loading = first.getView().findViewById(R.id.loading_init);
        assertTrue(TabHost.containsText(loading, activity.getString(com.valdania.network.R.string.net_no_network)));
    }
}
