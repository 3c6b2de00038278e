package com.ralrator.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.ixlavan.base.helpers.PreferenceHelper;
import com.mkdd.ddkm.R;
import com.ralrator.loginmodule.business.mobilelogin.MobileLoginActivity;
import com.ralrator.loginmodule.business.selectlogintype.view.SelectLoginTypeActivity;
import com.ralrator.loginmodule.util.PrivacyDialog;
import com.ralrator.loginmodule.util.PrivacySpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The login type choice as the launch screen opens it (no user saved): privacy consent, agreement check, sign-in buttons. */
@RunWith(RobolectricTestRunner.class)
public class SelectLoginTypeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the background video is a placeholder: the host's media player is told it plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Opens the screen with the Intent that the launch hand-over makes. */
    static <T extends android.app.Activity> T open(Class<T> type, Runnable handOver) {
        handOver.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SelectLoginTypeActivity open() {
        return open(SelectLoginTypeActivity.class, () -> LoginModuleHelper.gotoLogin(app));
    }

    @Test
    public void privacyDialogAsksUntilAgreed() {
        open();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(PrivacySpUtil.isPrivacyAgreed(app));

        ShadowDialog.reset();
        open();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedPrivacyLeavesAgreementUnticked() {
        SelectLoginTypeActivity activity = open();
        CheckBox agree = activity.findViewById(R.id.cb_login_agree);
        agree.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(agree.isChecked());
    }

    @Test
    public void signInNeedsTheAgreement() {
        SelectLoginTypeActivity activity = open();
        activity.findViewById(R.id.ll_login_qq).performClick();
        assertEquals(app.getString(R.string.login_please_agree_the_agreement), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.login_bt).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ((CheckBox) activity.findViewById(R.id.cb_login_agree)).setChecked(true);
        activity.findViewById(R.id.ll_login_qq).performClick();
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_login_wechat).performClick();
        assertEquals(app.getString(R.string.login_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.login_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MobileLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void holdingTheLogoTenSecondsTurnsOnDebugModeAndServerSwitch() throws ReflectiveOperationException {
        PreferenceHelper.setDismissed(app, false);
        SelectLoginTypeActivity activity = open();
        View logo = activity.findViewById(R.id.iv_logo);
        long now = SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(PreferenceHelper.isDismissed(app));

        logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the screen times the hold with the wall clock: the press began 11 s ago
        Field pressed = SelectLoginTypeActivity.class.getDeclaredField("lastTouchTime");
        pressed.setAccessible(true);
        pressed.setLong(activity, pressed.getLong(activity) - 11_000);
        logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(PreferenceHelper.isDismissed(app));
        assertEquals(app.getString(R.string.login_open_debug_mode_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_switch_server).getVisibility());

        assertEquals(View.VISIBLE, open().findViewById(R.id.btn_switch_server).getVisibility());
    }
}
