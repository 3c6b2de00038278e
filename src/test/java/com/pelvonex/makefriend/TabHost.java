package com.pelvonex.makefriend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.base.mvp.ActivityStack;
import com.gardalix.MainActivity;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.model.UserInfo;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Puts a tab page into the main screen's content area, as the main screen's tab router does with a routed page. */
public final class TabHost {
    private TabHost() {
    }

    /** For each test: requests on {@link #scheduler} and a signed-in user (not a goddess, not recharged); the schedulers are reset after it. */
    public static final class SignedIn extends ExternalResource {
        public final TestScheduler scheduler = new TestScheduler();

        @Override
        protected void before() throws Throwable {
            RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
            signIn(false, false);
        }

        @Override
        protected void after() {
            RxJavaPlugins.reset();
        }
    }

    public static UserInfo signIn(boolean goddess, boolean recharged) throws ReflectiveOperationException {
        java.lang.reflect.Field instance = UserSessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityStack.clear();
        UserInfo user = new UserInfo();
        user.setUserId("1001");
        user.setAuthorization("token");
        user.setPerfectInfoStatus(PerfectInfoStatus.HaveSelectSex);
        user.setGoddess(goddess);
        user.setIsRecharge(recharged);
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        return user;
    }

    public static MainActivity show(Fragment page) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.mkdd.ddkm.R.id.fl_main_content, page).commitNow();
        return activity;
    }

    /** Lets requests (on the test scheduler) and their main-thread replies run. */
    public static void runPending(TestScheduler scheduler) {
        for (int i = 0; i < 3; i++) {
            scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static boolean containsText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
