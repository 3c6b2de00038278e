package com.draleria.pay.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.draleria.pay.R;
import com.draleria.pay.firstrecharge.FirstRechargeFragment;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.AppInitDataBean;
import com.garvavio.usermanager.model.UserInfo;
import com.google.gson.Gson;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.widget.TabPagerAdapter;
import com.pay.welfare.sign.SignInFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The welfare centre, opened with its Intent (the app's route to it is a hidden path): its tabs follow the app's switches. */
@RunWith(RobolectricTestRunner.class)
public class WelfareActivityTest {

    private TabPagerAdapter open(boolean recharged) {
        AppConfig.getInstance().setAppInitData(new Gson().fromJson("{open_sign:1,open_task:0,open_recharge:1,open_level:1}", AppInitDataBean.class));
        UserInfo user = new UserInfo();
        user.setUserId("3003");
        user.setIsRecharge(recharged);
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        WelfareActivity centre = Robolectric.buildActivity(WelfareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareActivity.class)).setup().get();
        return (TabPagerAdapter) ((ViewPager) centre.findViewById(R.id.view_pager)).getAdapter();
    }

    @Test
    public void firstRechargeTabOnlyForUsersWhoNeverRecharged() {
        TabPagerAdapter tabs = open(false);
        assertEquals(4, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof SignInFragment);
        assertTrue(tabs.getItem(1) instanceof FirstRechargeFragment);

        assertEquals(3, open(true).getCount());
    }
}
