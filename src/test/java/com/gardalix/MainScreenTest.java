package com.gardalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.app.base.mvp.ActivityStack;
import com.gardalix.main.bean.MainIndexBottomTabSettingBean;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.model.UserInfo;
import com.google.gson.Gson;
import com.mkdd.ddkm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The main screen: its tab-setting request, the bottom tabs built from a setting, double back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final TestScheduler scheduler = new TestScheduler();
    private MainActivity activity;

    @Before
    public void setUp() throws ReflectiveOperationException {
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        ActivityStack.clear();
        StartTest.newSession();
        UserInfo user = new UserInfo();
        user.setUserId("1001");
        user.setAuthorization("token");
        user.setPerfectInfoStatus(PerfectInfoStatus.HaveSelectSex);
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void failedTabRequestShowsFailedViewWithMessage() {
        View loading = activity.findViewById(R.id.loading_init);
        assertEquals(View.VISIBLE, loading.getVisibility());
        StartTest.runPending(scheduler);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(containsText(loading, activity.getString(com.valdania.network.R.string.net_no_network)));
    }

    @Test
    public void tabSettingBuildsKnownTabsOnly() {
        MainIndexBottomTabSettingBean.AppTabListInfo setting = new Gson().fromJson(
                "{\"default_tab\":\"\",\"tab_list\":[{\"type\":\"\"},{\"type\":\"unknown\"}]}",
                MainIndexBottomTabSettingBean.AppTabListInfo.class);
        activity.onTabSettingLoaded(setting);
        StartTest.runPending(scheduler);
        RecyclerView tabs = activity.findViewById(R.id.rv_main_tab);
        assertEquals(1, tabs.getAdapter().getItemCount());
    }

    @Test
    public void secondBackWithinTimeFinishes() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
