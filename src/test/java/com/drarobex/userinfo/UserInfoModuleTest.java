package com.drarobex.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drarobex.userinfo.business.index.UserInfoIndexFragment;
import com.drarobex.userinfo.business.index.result.IndexResult;
import com.drarobex.userinfo.business.index.result.ResultPayload;
import com.drarobex.userinfo.business.setting.SettingActivity;
import com.drarobex.userinfo.business.youngpeople.view.OpenYoungPeopleActivity;
import com.drarobex.userinfo.business.youngpeople.view.YoungPeoplePasswordActivity;
import com.drarobex.userinfo.business.youngpeople.view.YoungPeopleUpdatePasswordActivity;
import com.gardalix.MainActivity;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.LoginOutEvent;
import com.garvavio.usermanager.event.RefreshHintEvent;
import com.garvavio.usermanager.model.UserInfo;
import com.garvavio.usermanager.model.UserInfoIndexData;
import com.google.gson.Gson;
import com.pelvonex.makefriend.TabHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The "Me" tab, settings and youth mode, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoModuleTest {
    private final TestScheduler scheduler = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
        TabHost.signIn(false, false);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void meTabHidesRechargeIconOnHintAndShowsFailedLoad() {
        UserInfoIndexFragment page = new UserInfoIndexFragment();
        MainActivity activity = TabHost.show(page);
        View icon = page.getView().findViewById(R.id.iv_floating_window);
        assertEquals(View.VISIBLE, icon.getVisibility());
        EventBus.getDefault().post(new RefreshHintEvent());
        assertEquals(View.GONE, icon.getVisibility());

        TabHost.runPending(scheduler);
        assertTrue(TabHost.containsText(page.getView().findViewById(R.id.loading_init),
                activity.getString(com.valdania.network.R.string.net_no_network)));
    }

    @Test
    public void meTabSavesRolesToSessionAndOpensSettings() {
        UserInfoIndexFragment page = new UserInfoIndexFragment();
        MainActivity activity = TabHost.show(page);
        page.showUserInfo(new Gson().fromJson("{\"user_id\":\"1001\",\"nickname\":\"Ann\",\"user_roles\":3,"
                + "\"live_status\":0,\"vip_level\":2,\"rice_level\":0,\"balance\":\"12\"}", UserInfoIndexData.class));
        UserInfo saved = UserSessionManager.getInstance(activity).getUserInfo();
        assertTrue(saved.isGoddess());
        assertFalse(saved.isLiveGoddess());
        assertTrue(saved.getIsVip());
        assertFalse(saved.isMiZuVip());

        page.showFunctionItems(Collections.singletonList(new IndexResult(ResultPayload.SYSTEM, true)));
        RecyclerView grid = page.getView().findViewById(R.id.rv_function);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    public static class LogoutWatcher {
        int seen;

        @Subscribe
        public void onLogout(LoginOutEvent event) {
            seen++;
        }
    }

    @Test
    public void logoutClearsSessionAndTellsTheApp() {
        LogoutWatcher watcher = new LogoutWatcher();
        EventBus.getDefault().register(watcher);
        try {
            Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.setting_exit_current).performClick();
            assertFalse(UserSessionManager.getInstance(settings).isLoggedIn());
            assertEquals(1, watcher.seen);
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
    }

    @Test
    public void youthModeWithoutPasswordGoesToSetThenConfirm() {
        Activity open = Robolectric.buildActivity(OpenYoungPeopleActivity.class).setup().get();
        open.findViewById(R.id.goto_youngpeople_password).performClick();
        TabHost.runPending(scheduler);
        assertEquals(YoungPeoplePasswordActivity.class.getName(),
                shadowOf(open).getNextStartedActivity().getComponent().getClassName());

        Intent set = new Intent(open, YoungPeoplePasswordActivity.class)
                .putExtra(YoungPeoplePasswordActivity.EXTRA_PAGE_TYPE, 1);
        Activity page = Robolectric.buildActivity(YoungPeoplePasswordActivity.class, set).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.btn_update_password).getVisibility());
        codeField(page.findViewById(R.id.password_input)).setText("1234");
        assertEquals(YoungPeoplePasswordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangeNeedsFourDigitsAndMatchingConfirmation() {
        Activity page = Robolectric.buildActivity(YoungPeopleUpdatePasswordActivity.class).setup().get();
        AtomicInteger requests = new AtomicInteger();
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            requests.incrementAndGet();
            return observer;
        });
        submit(page, "1234", "567", "567");
        submit(page, "1234", "5678", "5679");
        submit(page, "", "5678", "5678");
        assertEquals(0, requests.get());
        submit(page, "1234", "5678", "5678");
        assertTrue(requests.get() > 0);
    }

    private static void submit(Activity page, String old, String fresh, String again) {
        ((EditText) page.findViewById(R.id.old_password)).setText(old);
        ((EditText) page.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) page.findViewById(R.id.check_new_password)).setText(again);
        page.findViewById(R.id.bt_update_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText codeField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            EditText found = codeField(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
