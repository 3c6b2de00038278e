package com.gardalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.base.mvp.ActivityStack;
import com.gardalix.main.bean.MainIndexBottomTabSettingBean;
import com.drarobex.userinfo.business.index.UserInfoIndexFragment;
import com.drarobex.userinfo.business.index.result.IndexResult;
import com.drarobex.userinfo.business.index.result.ResultPayload;
import com.drarobex.userinfo.business.setting.SettingActivity;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.model.UserInfoIndexData;
import com.google.gson.Gson;
import com.melvodex.uikit.loading.LoadingView;
import com.mkdd.ddkm.R;
import com.ralrator.loginmodule.business.launch.LaunchActivity;
import com.ralrator.loginmodule.business.mobilelogin.MobileLoginActivity;
import com.ralrator.loginmodule.business.sexchoose.SexChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The screens a phone of 360 x 740 dp shows from the start, reached by touch: every control on them has a size, lies
 * on the screen and takes the touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final TestScheduler scheduler = new TestScheduler();

    @Before
    public void setUp() throws ReflectiveOperationException {
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ActivityStack.clear();
        StartTest.newSession();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void walkFromTheStartByTouch() throws ClassNotFoundException {
        Activity select = next(start());
        Dialog privacy = ShadowDialog.getLatestDialog();
        checkControls(privacy.getWindow().getDecorView());
        tap(privacy.findViewById(R.id.tv_agree));
        checkControls(select.getWindow().getDecorView());
        CheckBox agree = select.findViewById(R.id.cb_login_agree);
        tap(agree);
        assertTrue(agree.isChecked());
        tap(select.findViewById(R.id.login_bt));
        Activity mobile = next(select);
        assertEquals(MobileLoginActivity.class, mobile.getClass());
        checkControls(mobile.getWindow().getDecorView());

        StartTest.saveUser(PerfectInfoStatus.NotSelectSex);
        Activity sex = next(start());
        assertEquals(SexChooseActivity.class, sex.getClass());
        checkControls(sex.getWindow().getDecorView());
        tap(sex.findViewById(R.id.rb_sex_girl));
        tap(sex.findViewById(R.id.submit));
        checkControls(ShadowDialog.getLatestDialog().getWindow().getDecorView());

        StartTest.saveUser(PerfectInfoStatus.HaveSelectSex);
        MainActivity main = (MainActivity) next(start());
        StartTest.runPending(scheduler);
        checkControls(main.getWindow().getDecorView());
        LoadingView loading = main.findViewById(R.id.loading_init);
        tap(loading.getChildAt(1)); // the failed message asks again
        assertEquals(View.VISIBLE, loading.getChildAt(0).getVisibility());
        // the tab setting as the server would send it (the request stops with no network here)
        main.onTabSettingLoaded(new Gson().fromJson("{\"default_tab\":\"\",\"tab_list\":[{\"type\":\"\"}]}",
                MainIndexBottomTabSettingBean.AppTabListInfo.class));
        main.hideInitLoadingView();
        StartTest.runPending(scheduler);
        checkControls(main.getWindow().getDecorView());
        tap(((RecyclerView) main.findViewById(R.id.rv_main_tab)).getChildAt(0));

        // the Me tab's page, hosted as the tab router would (its paths are blank), with the server's replies
        UserInfoIndexFragment me = new UserInfoIndexFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, me).commitNow();
        StartTest.runPending(scheduler);
        me.hideInitLoadingView();
        me.showUserInfo(new Gson().fromJson("{\"user_id\":\"1001\",\"nickname\":\"Ann\",\"follow_number_text\":\"6\","
                + "\"fans_number_text\":\"5\",\"visit_number_text\":\"7\",\"foot_number_text\":\"8\"}", UserInfoIndexData.class));
        List<IndexResult> cells = new ArrayList<>();
        for (ResultPayload cell : new ResultPayload[] {ResultPayload.MYCALL, ResultPayload.VIP, ResultPayload.BAG,
                ResultPayload.WELFARE, ResultPayload.ANCHOR, ResultPayload.PRIVILEGE, ResultPayload.LEVEL,
                ResultPayload.SERVICE, ResultPayload.FEEDBACK, ResultPayload.SYSTEM}) {
            cells.add(new IndexResult(cell, true));
        }
        me.showFunctionItems(cells);
        shadowOf(Looper.getMainLooper()).idle();
        checkControls(main.getWindow().getDecorView());
        tap(me.getView().findViewById(R.id.u_my_fans_container));
        checkControls(next(main).getWindow().getDecorView());
        RecyclerView grid = me.getView().findViewById(R.id.rv_function);
        ((ViewGroup) me.getView()).getChildAt(0).scrollTo(0, grid.getBottom());
        tap(grid.getChildAt(9));
        Activity settings = next(main);
        assertEquals(SettingActivity.class, settings.getClass());
        checkControls(settings.getWindow().getDecorView());
    }

    private Activity start() throws ClassNotFoundException {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        checkControls(launch.getWindow().getDecorView());
        StartTest.runPending(scheduler);
        return launch;
    }

    private Activity next(Activity from) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** Each shown control (clickable or editable) has a size and lies on the screen, unless it scrolls. */
    private static void checkControls(View root) {
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        walk(root, screen, false);
    }

    private static void walk(View view, Rect screen, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.isClickable() || view instanceof EditText) {
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " is off the screen", scrolls || screen.contains(bounds(view)));
        }
        if (view instanceof ViewGroup) {
            boolean inner = scrolls || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), screen, inner);
            }
        }
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A finger's tap at the control's centre, dispatched from its window: a view lying over it would take it. */
    private static void tap(View target) {
        Rect at = bounds(target);
        View root = target.getRootView();
        boolean[] reached = {false};
        View.OnTouchListener probe = (v, event) -> {
            reached[0] = true;
            return false;
        };
        target.setOnTouchListener(probe);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        target.setOnTouchListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(target + " is not reached by a touch", reached[0]);
    }
}
