package com.huawei.hms.push.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// HMS Core answers the token calls; the test plays its part with the answer header it would send.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HmsTokenTasksTest {

    @Test
    public void tokenDeliveredToTheAppCompletesTheTask() {
        Application app = RuntimeEnvironment.getApplication();
        c deliver = new c("push", "push.gettoken", "method", app.getPackageName(), "token-1");
        TaskCompletionSource<a> source = new TaskCompletionSource<>();

        deliver.onResponse(new com.huawei.hms.push.utils.c(app), new ResponseErrorCode(0, "", "tx"), "", source);

        assertTrue(source.isComplete());
        assertNull(source.getException());
    }

    @Test
    public void failedDeleteCarriesTheServersCode() {
        Application app = RuntimeEnvironment.getApplication();
        a delete = new a("push", "push.deletetoken", "method");
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();

        delete.onResponse(new com.huawei.hms.push.utils.c(app), new ResponseErrorCode(907122036, "bad", "tx"), "", source);

        assertEquals(907122036, ((ApiException) source.getException()).getStatusCode());
    }
}
