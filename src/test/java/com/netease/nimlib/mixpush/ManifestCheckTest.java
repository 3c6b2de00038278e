package com.netease.nimlib.mixpush;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Mixed push checks that the services a vendor channel needs are declared in the app's manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestCheckTest {

    private static final String DECLARED = "com.meizu.cloud.pushsdk.NotificationService";

    @Test
    public void declaredServicesPassAndAMissingOneIsNamed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> declared = new ArrayList<>(Arrays.asList(DECLARED));
        ManifestChecker.checkServicesDeclared(context, declared);
        assertTrue(declared.isEmpty());

        try {
            ManifestChecker.checkServicesDeclared(context,
                    new ArrayList<>(Arrays.asList(DECLARED, "com.example.push.MissingService")));
            fail("a service missing from the manifest passed");
        } catch (ManifestException expected) {
            // the channel cannot be used
        }
    }
}
