package com.huawei.hms.framework.network.grs.query;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.QueryCallback;
import com.huawei.hms.framework.network.grs.util.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrsQueryTest {

    // The GRS server list comes from an asset whose name is a hidden string, so no server is asked and the
    // caller is told the query failed.
    @Test
    public void queryWithoutServerConfigurationFails() throws Exception {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setAppName("app");
        info.setSerCountry("CN");
        final CountDownLatch failed = new CountDownLatch(1);

        new GrsTaskDispatcher().queryAsync(info, RuntimeEnvironment.getApplication(), new QueryCallback() {
            @Override
            public void onResult(ServerResponse response) {
            }

            @Override
            public void onFailure() {
                failed.countDown();
            }
        }, "service");

        assertTrue(failed.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void cachedAnswerLivesForItsMaxAge() {
        CacheManager.putCacheEntry("k1", new CacheManager.CacheEntry(60000, SystemClock.elapsedRealtime()));
        CacheManager.putCacheEntry("k2", new CacheManager.CacheEntry(1000, SystemClock.elapsedRealtime() - 5000));

        assertTrue(CacheManager.getCacheEntry("k1").isValid());
        assertFalse(CacheManager.getCacheEntry("k2").isValid());
        assertNull(CacheManager.getCacheEntry("none"));
    }
}
