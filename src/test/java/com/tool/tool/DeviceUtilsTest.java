package com.tool.tool;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilsTest {

    // The intent-scheme prefix is a hidden string (blank), so every link takes the intent URI branch.
    @Test
    public void intentLinkNamingOneOfTheAppsOwnActivitiesDoesNotStartIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent target = new Intent().setClassName(app.getPackageName(), "com.gardalix.MainActivity");

        DeviceUtils.openLink(app, target.toUri(Intent.URI_INTENT_SCHEME));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
