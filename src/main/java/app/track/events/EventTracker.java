package app.track.events;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.client.AppSettings;
import app.client.ClientInfo;
import app.client.ParamManager;
import app.client.ParamSet;
import app.io.CacheFiles;
import app.log.ErrorLogger;
import app.net.tls.CacheSyncTask;
import app.net.tls.HttpHelper;
import app.payload.JsonRecord;
import app.payload.PayloadBuilder;
import app.payload.ConfigPayload;
import app.payload.DevicePayload;
import app.payload.SummaryPayload;

/**
 * Records the analytics events of each instance and record location (0, 1) and sends them: a location's
 * events go out once its configured batch size is reached, or when a report is asked for. Sent events are
 * dropped only after the server answered 200.
 */
public final class EventTracker {
    private static final EventTracker instance = new EventTracker();
    private final Map<String, List<JsonRecord>> feeds = new HashMap<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private Context context;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** Records an event of an instance at a location. */
    public void reportEventWithData(String eventId, int location, String instanceName, JSONObject values) {
        JsonRecord record = new JsonRecord();
        record.setKey(eventId);
        record.setName(instanceName);
        record.setCategory(String.valueOf(location));
        record.setValue(String.valueOf(System.currentTimeMillis()));
        record.setPayload(values == null ? "{}" : values.toString());
        int pending;
        synchronized (feeds) {
            List<JsonRecord> feed = feed(instanceName, location);
            feed.add(record);
            pending = feed.size();
        }
        AppSettings config = config(instanceName, location);
        if (config != null && pending >= config.getBatchSize()) {
            send(instanceName, location);
        }
    }

    /** Sends the recorded events of an instance: location -1 sends both. */
    public void reportEvent(String instanceName, int location) {
        if (location == -1) {
            send(instanceName, 0);
            send(instanceName, 1);
        } else {
            send(instanceName, location);
        }
    }

    /** The events of an instance's location not sent yet. */
    public List<JsonRecord> getPending(String instanceName, int location) {
        synchronized (feeds) {
            return new ArrayList<>(feed(instanceName, location));
        }
    }

    private List<JsonRecord> feed(String instanceName, int location) {
        String key = CacheFiles.buildParams(instanceName, String.valueOf(location));
        List<JsonRecord> feed = feeds.get(key);
        if (feed == null) {
            feed = new ArrayList<>();
            feeds.put(key, feed);
        }
        return feed;
    }

    private static AppSettings config(String instanceName, int location) {
        ParamSet params = ParamManager.getInstance().getParamSet(instanceName);
        if (params == null) {
            return null;
        }
        return location == 0 ? params.getHead() : location == 1 ? params.getTail() : null;
    }

    private void send(final String instanceName, final int location) {
        final List<JsonRecord> batch = getPending(instanceName, location);
        final AppSettings config = config(instanceName, location);
        if (batch.isEmpty() || config == null) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                CacheSyncTask result = upload(instanceName, config, batch);
                if (result != null && result.getCode() == 200) {
                    synchronized (feeds) {
                        feed(instanceName, location).removeAll(batch);
                    }
                } else {
                    ErrorLogger.logWarning(StringResolver.resolve(""), StringResolver.resolve("")
                            + (result == null ? "" : result.getCode()));
                }
            }
        });
    }

    /** Builds the upload of a batch and posts it to the instance's collect URL. */
    CacheSyncTask upload(String instanceName, AppSettings config, List<JsonRecord> batch) {
        String url = config.getEndpoint();
        if (TextUtils.isEmpty(url)) {
            ErrorLogger.logWarning(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }
        ClientInfo client = ParamManager.getInstance().getClientInfo();
        PayloadBuilder builder = new PayloadBuilder(client.getDeviceToken());
        builder.setItems(batch);
        SummaryPayload summary = new SummaryPayload();
        summary.setName(instanceName);
        summary.setKey(client.getDeviceToken());
        builder.setStatus(summary);
        DevicePayload device = new DevicePayload();
        device.setAppId(client.getDeviceToken());
        device.setAppVersion(client.getVersionName());
        device.setDeviceId(client.getSdkVersion());
        device.setChannel(client.getLocale());
        device.setBrand(Build.BRAND);
        builder.setParams(device);
        ConfigPayload header = new ConfigPayload();
        header.setDeviceId(client.getSdkVersion());
        header.setAppVersion(client.getVersionName());
        header.setOsVersion(Build.VERSION.RELEASE);
        header.setChannel(client.getLocale());
        header.setLanguage(Locale.getDefault().getLanguage());
        header.setRegion(Locale.getDefault().getCountry());
        builder.setConfig(header);
        try {
            JSONObject body = builder.toJson();
            if (body == null) {
                return null;
            }
            return HttpHelper.post(url, body.toString().getBytes(StandardCharsets.UTF_8), null);
        } catch (JSONException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }
}
