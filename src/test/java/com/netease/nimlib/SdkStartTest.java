package com.netease.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.netease.nimlib.appstate.AppState;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.storage.cache.CacheFileType;
import com.netease.nimlib.storage.cache.CacheManager;
import com.netease.yunxin.nos.sdk.NosFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkStartTest {

    @Test
    public void appsSdkInitStartsTheCoreServices() throws Exception {
        NimCoreJobsTest.forgetForegroundWatch();
        Application app = RuntimeEnvironment.getApplication();
        SDKOptions options = new SDKOptions();
        options.appKey = "app-key";

        NIMClient.init(app, null, options);

        assertTrue(c_2.isStarted());
        assertEquals(app, c_2.d());
        assertEquals("app-key", c_2.f());
        assertEquals("app-key", NosFacade.getNosComponent().getAppKey());
        // the log cache directory is made
        assertTrue(new File(CacheManager.getInstance().getTypeDirectory(CacheFileType.LOG)).isDirectory());
        // the foreground watch follows the app's activities
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(AppState.isBackground());
    }
}
