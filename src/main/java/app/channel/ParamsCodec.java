package app.channel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Turns the params object of a pushed notification into a string map. */
public final class ParamsCodec {
    private ParamsCodec() {
    }

    public static Map<String, String> buildParams(JSONObject json) {
        Map<String, String> params = new HashMap<>();
        if (json == null) {
            return params;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, json.optString(key));
        }
        return params;
    }
}
