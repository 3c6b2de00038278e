package com.ralrator.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardalix.MainActivity;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.constant.LoginGender;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.model.UserInfo;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.DoubleUtils;
import com.mkdd.ddkm.R;
import com.ralrator.loginmodule.bean.SelectLoginGenderRespBean;
import com.ralrator.loginmodule.business.sexchoose.SexChooseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The profile completion, opened as the launch opens it for a signed-in user without a chosen sex. */
@RunWith(RobolectricTestRunner.class)
public class SexChooseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void confirmedChoiceIsSentAndItsAnswerSavedBeforeTheMainScreen() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        UserInfo user = new UserInfo();
        user.setUserId("7");
        user.setAuthorization("a");
        UserSessionManager.getInstance(app).saveUserInfo(user);
        SexChooseActivity activity = SelectLoginTypeActivityTest.open(SexChooseActivity.class, () -> LoginModuleHelper.gotoSelectSex(app));

        activity.findViewById(R.id.rb_sex_girl).performClick();
        activity.findViewById(R.id.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.melvodex.uikit.R.id.uikit_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // the server's answer to the request (no server here): the sex it recorded
        activity.onSelectGenderSuccess(new Gson().fromJson("{\"login_gender\":2}", SelectLoginGenderRespBean.class));
        UserInfo saved = UserSessionManager.getInstance(app).getUserInfo();
        assertEquals(PerfectInfoStatus.HaveSelectSex, saved.getPerfectInfoStatus());
        assertEquals(LoginGender.Female, saved.getLoginGender());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void avatarChoiceOpensThePictureSelector() throws Exception {
        // the picker ignores an open that follows another within a moment: an earlier test may have opened it
        Field lastOpen = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastOpen.setAccessible(true);
        lastOpen.setLong(null, 0L);
        SexChooseActivity activity = SelectLoginTypeActivityTest.open(SexChooseActivity.class, () -> LoginModuleHelper.gotoSelectSex(app));

        activity.findViewById(R.id.iv_avatar).performClick();
        firstRow(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the option tags are blank hidden strings, so the first branch (the camera) is taken
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.luck.picture.lib.PictureSelector"));
    }

    private static View firstRow(View view) {
        if (view instanceof TextView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = firstRow(((ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
