package app.stats.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ixlavan.base.AppConfig;
import com.ixlavan.statistics.bean.StatisticsReqBean.EventBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import app.stats.upload.eventcodes.LiveInviteCode;
import app.stats.upload.path.CacheSyncTask;
import app.stats.upload.path.ContentType;
import app.stats.upload.path.Entry;
import app.stats.upload.path.EventName;

// The screens call the reporter directly; the upload goes through the app's NetworkClient, which has
// no network here, so every batch fails and is kept for the next one.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsReporterTest {

    @Before
    public void setUp() throws Exception {
        new AppConfig().setContext(RuntimeEnvironment.getApplication());
        pending().clear();
        uploading().clear();
    }

    @Test
    public void pageAndActionEventsCarryTheScreensIds() throws Exception {
        StatisticsReporter.report(Entry.Page, CacheSyncTask.zb_gz);
        StatisticsReporter.report(Entry.Action, EventName.jctj_clicksp, ContentType.Video, "77");

        EventBean page = pending().get(0);
        assertEquals("Page", page.getType());
        assertEquals("zb", page.getModuleId());
        assertEquals("zb_gz", page.getPageCurrent());
        assertNull(page.getPageAction());
        EventBean action = pending().get(1);
        assertEquals("jctj_clicksp", action.getPageAction());
        assertEquals("Video", action.getBeObjType());
        assertEquals("77", action.getBeObjId());
    }

    @Test
    public void moreThanFivePendingEventsAreSentAndAFailedBatchGoesWithTheNext() throws Exception {
        for (int i = 0; i < 5; i++) {
            StatisticsReporter.statisticEvent(app.stats.upload.eventcodes.Entry.Page, LiveInviteCode.zbtj_zbtjzs);
        }
        assertEquals(5, pending().size());
        assertEquals(0, uploading().size());

        StatisticsReporter.report(Entry.Page, CacheSyncTask.wd_ym);
        assertEquals(0, pending().size());
        assertEquals(6, uploading().size());

        for (int i = 0; i < 6; i++) {
            StatisticsReporter.resolve(Entry.Page, CacheSyncTask.sf_tuijian);
        }
        assertEquals(12, uploading().size());
    }

    @SuppressWarnings("unchecked")
    private static List<EventBean> pending() throws Exception {
        return (List<EventBean>) field("pendingEvents");
    }

    @SuppressWarnings("unchecked")
    private static List<EventBean> uploading() throws Exception {
        return (List<EventBean>) field("uploadingEvents");
    }

    private static Object field(String name) throws Exception {
        Field field = StatisticsReporter.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
