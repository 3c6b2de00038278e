package app.cache.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gardalix.StringResolver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;

import app.cache.loader.ResourceRequest;
import app.client.AppSettings;
import app.payload.JsonRecord;
import app.track.events.EventTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsCoreTest {
    // the instance name is a hidden string
    private static final String INSTANCE = StringResolver.resolve("");

    @Before
    public void setUp() {
        new CacheBuilder(RuntimeEnvironment.getApplication()).setKey("app1").build();
    }

    @Test
    public void recordedEventIsKeptForItsLocation() throws Exception {
        int before = EventTracker.getInstance().getPending(INSTANCE, 0).size();
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("room", "12");

        CacheFacade.record(0, "enter_room", values);

        List<JsonRecord> pending = EventTracker.getInstance().getPending(INSTANCE, 0);
        assertEquals(before + 1, pending.size());
        JsonRecord record = pending.get(pending.size() - 1);
        assertEquals("enter_room", record.getKey());
        JSONObject json = record.toJson();
        assertTrue(json.toString().contains("12"));
    }

    // A record with no payload has no JSON form (the upload skips it), and so no encrypted one either.
    @Test
    public void recordWithoutPayloadHasNoEncryptedForm() throws Exception {
        JsonRecord record = new JsonRecord();
        record.setKey("enter_room");

        assertNull(record.toEncryptedJson());
    }

    // Nothing gives the instance a collect URL, and the upload's cipher names are hidden strings, so a
    // report builds no request: the events stay for the next report.
    @Test
    public void reportKeepsTheEventsWhileNoUploadWentThrough() throws Exception {
        CacheFacade.record(1, "share", new LinkedHashMap<String, String>());
        CacheFacade.clear();
        app.client.ParamManager.getInstance().getParamSet(INSTANCE).getTail().setEndpoint("http://localhost:9/");
        CacheFacade.clear();
        Thread.sleep(300);

        assertEquals(1, EventTracker.getInstance().getPending(INSTANCE, 1).size());
    }

    @Test
    public void eventsAtAnUnknownLocationOrWithStorageOffAreNotRecorded() {
        int before = EventTracker.getInstance().getPending(INSTANCE, 0).size();
        CacheFacade.record(2, "x", new LinkedHashMap<String, String>());
        assertEquals(before, EventTracker.getInstance().getPending(INSTANCE, 0).size());

        ResourceRequest off = new ResourceRequest("off");
        AppSettings config = new AppSettings();
        config.getSettings().setEnabled(false);
        off.setPrimaryConfig(config);
        off.setState(0, "y", new LinkedHashMap<String, String>());
        assertEquals(0, EventTracker.getInstance().getPending("off", 0).size());
    }
}
