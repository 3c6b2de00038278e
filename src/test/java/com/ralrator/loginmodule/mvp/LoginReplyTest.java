package com.ralrator.loginmodule.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gardalix.MainActivity;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrator.loginmodule.bean.LoginSuccessInfoRespBean;
import com.ralrator.loginmodule.business.mobilelogin.MobileLoginActivity;
import com.ralrator.loginmodule.business.mobilelogin.MobileLoginPresenterImpl;
import com.ralrator.loginmodule.business.sexchoose.SexChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A login reply as the presenters' callback gets it: the account is saved and the next screen depends on the chosen sex. */
@RunWith(RobolectricTestRunner.class)
public class LoginReplyTest {

    private final MobileLoginActivity activity = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
    private final MobileLoginPresenterImpl presenter = new MobileLoginPresenterImpl(activity, activity);

    private void reply(String json) {
        BaseNewRespBean<LoginSuccessInfoRespBean> bean =
                new Gson().fromJson(json, new TypeToken<BaseNewRespBean<LoginSuccessInfoRespBean>>() { }.getType());
        presenter.new LoginCallback().onNext(bean);
    }

    private String nextScreen() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void newUserChoosesSexFirst() {
        reply("{\"code\":200,\"data\":{\"user_id\":\"7\",\"authorization\":\"a\",\"login_gender\":0}}");
        UserSessionManager session = UserSessionManager.getInstance(activity);
        assertTrue(session.isLoggedIn());
        assertEquals(PerfectInfoStatus.NotSelectSex, session.getPerfectInfoStatus2());
        assertEquals(SexChooseActivity.class.getName(), nextScreen());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userWithSexGoesToMainScreen() {
        reply("{\"code\":200,\"data\":{\"user_id\":\"7\",\"authorization\":\"a\",\"login_gender\":2}}");
        assertEquals(2, UserSessionManager.getInstance(activity).getLoginGenderType());
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void refusedLoginShowsTheServerMessageAndStays() {
        reply("{\"code\":401,\"message\":\"wrong code\"}");
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
        assertFalse(activity.isFinishing());
    }
}
