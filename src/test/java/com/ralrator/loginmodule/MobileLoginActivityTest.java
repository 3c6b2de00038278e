package com.ralrator.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mkdd.ddkm.R;
import com.ralrator.loginmodule.business.mobilelogin.MobileLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Phone and SMS-code sign-in, opened as the one-tap button of the login type screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MobileLoginActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        activity = SelectLoginTypeActivityTest.open(MobileLoginActivity.class, () -> LoginModuleHelper.openQuickLogin(app));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String clickAndToast(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneCodeAndAgreementAreCheckedBeforeSigningIn() {
        type(R.id.phoneNumber, "13a");
        assertEquals(app.getString(R.string.login_mobile_format_error), clickAndToast(R.id.get_code_bt));
        assertEquals(app.getString(R.string.login_please_agree_the_agreement), clickAndToast(R.id.login_bt));

        ((CheckBox) activity.findViewById(R.id.cb_login_agree)).setChecked(true);
        assertEquals(app.getString(R.string.login_mobile_format_error), clickAndToast(R.id.login_bt));
        type(R.id.phoneNumber, "13800138000");
        assertEquals(app.getString(R.string.login_code_can_not_empty), clickAndToast(R.id.login_bt));
    }

    @Test
    public void codeCountdownStartsOnlyWhenTheServerTookTheRequest() {
        Button getCode = activity.findViewById(R.id.get_code_bt);
        type(R.id.phoneNumber, "13800138000");
        String toast = clickAndToast(R.id.get_code_bt);
        assertNotEquals(app.getString(R.string.login_mobile_format_error), toast);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.login_get_code), getCode.getText().toString());

        activity.startCodeTimer();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(getCode.isClickable());
        assertEquals("59", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(getCode.isClickable());
        assertEquals(app.getString(R.string.login_get_code), getCode.getText().toString());
    }
}
