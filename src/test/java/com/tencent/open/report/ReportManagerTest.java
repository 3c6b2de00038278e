package com.tencent.open.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;

import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.List;

/** QQ SDK request statistics, once the app created its QQ instance: a failed upload keeps the reports for later. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    @Test
    public void failedUploadKeepsTheReportsInTheCache() throws InterruptedException {
        Tencent.createInstance("1000", RuntimeEnvironment.getApplication());
        ReportManager.getInstance().addCgiReport("1000", SystemClock.elapsedRealtime(), 5, 9, -7, "", true);

        List<Serializable> cached = null;
        for (int i = 0; i < 100 && cached == null; i++) {
            Thread.sleep(50);
            cached = ReportCache.getInstance().loadReports("");
        }
        assertNotNull(cached);
        assertEquals(1, cached.size());
    }
}
