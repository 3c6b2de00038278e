package com.garvavio.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.garvavio.usermanager.constant.LoginGender;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionManagerTest {

    @Test
    public void savedUserIsLoggedInUntilCleared() {
        UserSessionManager session = UserSessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.clearUserInfo();
        assertTrue(session.isGuest());

        UserInfo noToken = new UserInfo();
        noToken.setUserId("42");
        session.saveUserInfo(noToken);
        assertFalse("a user without authorization is not signed in", session.isLoggedIn());

        UserInfo user = new UserInfo();
        user.setUserId("42");
        user.setAuthorization("token");
        user.setLoginGender(LoginGender.getInstanceByType(2));
        user.setPerfectInfoStatus(PerfectInfoStatus.HaveSelectSex);
        assertTrue(session.saveUserInfo(user));

        assertTrue(session.isLoggedIn());
        assertEquals("42", session.getUserId2());
        assertEquals(2, session.getLoginGenderType());
        assertEquals(PerfectInfoStatus.HaveSelectSex, session.getPerfectInfoStatus2());

        session.clearUserInfo();
        assertFalse(session.isLoggedIn());
        assertEquals(PerfectInfoStatus.NotSelectSex, session.getPerfectInfoStatus2());
    }
}
