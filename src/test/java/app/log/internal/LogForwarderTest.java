package app.log.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.tool.tool.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogForwarderTest {

    @Test
    public void linesReachTheLogOnlyOnceFileLoggingIsEnabled() {
        ShadowLog.clear();
        LogUtils.logInfo("before %d", 1);
        assertTrue(ShadowLog.getLogs().isEmpty());

        LogUtils.enableFileLog(RuntimeEnvironment.getApplication(), true);
        LogUtils.logInfo("user %s joined", "7");
        LogUtils.logError("failed");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("user 7 joined", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
    }
}
