package com.cmic.sso.wy.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.cmic.sso.wy.AuthConfig;
import com.cmic.sso.wy.settings.ConfigHolder;
import com.cmic.sso.wy.util.DebugLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * China Mobile one-tap requests from the SDK's entry: the network type is read through a system service whose
 * name is hidden, so every request answers at once with the no-network result, without a connection.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoRequesterTest {

    @Test
    public void eachRequestAnswersOnceWithTheNoNetworkResult() {
        Application app = RuntimeEnvironment.getApplication();
        AuthnHelper.getInstance(app);
        AuthConfig config = new AuthConfig(ConfigHolder.getInstance(app).getConfig());
        List<JSONObject> answers = new ArrayList<>();
        FetchCallback callback = (code, message, data) -> answers.add(data);

        SsoRequester requester = SsoRequester.getInstance(app);
        requester.requestCheck(false, config, callback);
        requester.requestAuthorize(app, config, callback);
        requester.requestVerify(config, callback);

        assertEquals(3, answers.size());
        assertEquals(answers.get(0).toString(), answers.get(2).toString());
    }

    @Test
    public void theSignInRequestsParametersReachTheDebugLogOnlyEncrypted() {
        Application app = RuntimeEnvironment.getApplication();
        AuthnHelper.getInstance(app);
        AuthConfig config = new AuthConfig(ConfigHolder.getInstance(app).getConfig());
        ShadowBuild.setModel("SM-G9910");
        DebugLog.setEnabled(true);
        try {
            SsoRequester.getInstance(app).requestAuthorize(app, config, (code, message, data) -> { });
        } finally {
            DebugLog.setEnabled(false);
        }

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("SM-G9910"));
        }
    }
}
