package com.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvonex.makefriend.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The update screen as the main screen's popup queue opens it. Its extras share one (hidden) key, so the one value
 * given stands for version, address, log, force flag and file name alike.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private AppUpdateActivity activity;

    @Before
    public void setUp() throws Exception {
        TabHost.signIn(false, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class);
        intent.putExtra("", "2.0.1");
        activity = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void backIsSwallowedAndCloseLeaves() {
        assertEquals("2.0.1", ((TextView) activity.findViewById(R.id.tv_new_version)).getText().toString());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateWithoutNetworkStartsNoDownload() {
        activity.findViewById(R.id.btn_update).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_progress).getVisibility());
    }

    @Test
    public void installerStartedFromTheServiceOpensInANewTaskWithReadAccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
        assertTrue(apk.createNewFile());
        // the download service installs through the application context
        ApkUpdater.installApk(app, apk);
        int flags = shadowOf(app).getNextStartedActivity().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, flags & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, flags & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
