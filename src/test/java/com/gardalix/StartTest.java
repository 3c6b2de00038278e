package com.gardalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.app.base.mvp.ActivityStack;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.model.UserInfo;
import com.obderen.agora.AgoraManager;
import com.ralrator.loginmodule.business.launch.LaunchActivity;
import com.ralrator.loginmodule.business.selectlogintype.view.SelectLoginTypeActivity;
import com.ralrator.loginmodule.business.sexchoose.SexChooseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The app's start: the application's set-up and the launch screen handing over to the screen the launch code picks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final TestScheduler scheduler = new TestScheduler();

    @Before
    public void setUp() throws ReflectiveOperationException {
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        ActivityStack.clear();
        newSession();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The session manager is a process-wide singleton: each test's application gets its own, as a new process would. */
    static void newSession() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = UserSessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the launch's 1 s delay, its requests (which fail: no network) and their main-thread replies run. */
    static void runPending(TestScheduler scheduler) {
        for (int i = 0; i < 5; i++) {
            scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent launch() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        runPending(scheduler);
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    static void saveUser(PerfectInfoStatus status) {
        UserInfo user = new UserInfo();
        user.setUserId("1001");
        user.setAuthorization("token");
        user.setPerfectInfoStatus(status);
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    @Test
    public void applicationStartsAndTerminates() {
        MiApplication app = (MiApplication) RuntimeEnvironment.getApplication();
        assertTrue(EventBus.getDefault().isRegistered(app));
        assertNotNull("initSdks ran and kept the Agora manager", AgoraManager.getInstance());
        assertNotNull("and loaded the sounds", com.ixlavan.base.helpers.SoundManager.getInstance());
        app.onTerminate();
    }

    @Test
    public void withoutUserLaunchOpensLoginTypeChoice() {
        assertEquals(SelectLoginTypeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedUserWithSexOpensMainScreen() {
        saveUser(PerfectInfoStatus.HaveSelectSex);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedUserSurvivesTheNextStartsFlags() throws ReflectiveOperationException {
        saveUser(PerfectInfoStatus.HaveSelectSex);
        // the next start: a new process, which writes its flags under the same blank file and key
        newSession();
        com.ixlavan.base.helpers.PreferenceHelper.isTipsEnabled(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedUserWithoutSexOpensSexChoice() {
        saveUser(PerfectInfoStatus.NotSelectSex);
        assertEquals(SexChooseActivity.class.getName(), launch().getComponent().getClassName());
    }
}
