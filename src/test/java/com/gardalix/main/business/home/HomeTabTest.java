package com.gardalix.main.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.garvavio.usermanager.model.AppTabItemBean;
import com.google.gson.Gson;
import com.mkdd.ddkm.R;
import com.pelvonex.makefriend.TabHost;
import com.pelvonex.makefriend.business.home.MakeFriendIndexFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.schedulers.TestScheduler;

/** The home tab: its pager gets a page for each tab of the setting it is handed. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Rule
    public final TabHost.SignedIn host = new TabHost.SignedIn();
    private final TestScheduler scheduler = host.scheduler;

    @Test
    public void tabSettingBuildsMakeFriendPage() {
        AppTabItemBean setting = new Gson().fromJson("{\"select\":\"\",\"tab_list\":[{\"type\":\"\"}]}", AppTabItemBean.class);
        HomeFragment home = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(HomeFragment.KEY_TAB_ITEM, setting);
        home.setArguments(args);
        TabHost.show(home);
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(((HomePagerAdapter) pager.getAdapter()).getItem(0) instanceof MakeFriendIndexFragment);
    }
}
