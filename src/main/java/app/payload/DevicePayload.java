package app.payload;

import android.os.Build;

import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicePayload extends CacheSyncTask {
    private String brand;
    String region;
    String deviceId2;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put(StringResolver.resolve(""), brand);
        data.put(StringResolver.resolve(""), channel);
        data.put(StringResolver.resolve(""), Build.MODEL);
        data.put(StringResolver.resolve(""), region);
        data.put(StringResolver.resolve(""), deviceId2);
        data.put(StringResolver.resolve(""), appVersion);
        data.put(StringResolver.resolve(""), token);
        data.put(StringResolver.resolve(""), StringResolver.resolve(""));
        data.put(StringResolver.resolve(""), appId);
        data.put(StringResolver.resolve(""), StringResolver.resolve(""));
        data.put(StringResolver.resolve(""), deviceId);
        return data;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDeviceId2(String deviceId2) {
        this.deviceId2 = deviceId2;
    }
}
