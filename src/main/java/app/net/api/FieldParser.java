package app.net.api;

import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

/** The request summary sent with a gateway call: the name of the call. */
final class FieldParser {
    private FieldParser() {
    }

    static String buildSummary(String tag) {
        JSONObject summary = new JSONObject();
        try {
            summary.put(StringResolver.resolve(""), tag);
        } catch (JSONException e) {
            return "";
        }
        return summary.toString();
    }
}
