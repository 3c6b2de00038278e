package app.payload;

import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigPayload extends ValueBase {
    private String deviceId;
    private String appVersion = "";
    private String osVersion = "";
    private String channel = "";
    private String language = "";
    protected String region = "";

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put(StringResolver.resolve(""), value);
        data.put(StringResolver.resolve(""), deviceId);
        data.put(StringResolver.resolve(""), region);
        data.put(StringResolver.resolve(""), language);
        data.put(StringResolver.resolve(""), appVersion);
        data.put(StringResolver.resolve(""), osVersion);
        data.put(StringResolver.resolve(""), channel);
        return data;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
