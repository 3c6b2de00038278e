package app.payload;

import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryPayload extends BaseRecord {
    private String appName = "";  // 应用名称

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put(StringResolver.resolve(""), StringResolver.resolve(""));
        data.put(StringResolver.resolve(""), StringResolver.resolve(""));
        data.put(StringResolver.resolve(""), name);
        data.put(StringResolver.resolve(""), key);
        data.put(StringResolver.resolve(""), appName);
        data.put(StringResolver.resolve(""), value);
        data.put(StringResolver.resolve(""), category);
        data.put(StringResolver.resolve(""), payload);
        data.put(StringResolver.resolve(""), version);
        return data;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
