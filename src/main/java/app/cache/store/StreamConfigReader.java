package app.cache.store;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import app.io.IoUtil;
import app.log.ErrorLogger;

/** Configuration read from a JSON stream; a path "a/b/c" walks the nested objects. */
final class StreamConfigReader implements Entry {
    private JSONObject root = new JSONObject();

    StreamConfigReader(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            root = new JSONObject(IoUtil.readStreamToString(stream));
        } catch (IOException | JSONException e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    public String getString(String path, String defaultValue) {
        String[] parts = path.split("/");
        JSONObject node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            node = node.optJSONObject(parts[i]);
            if (node == null) {
                return defaultValue;
            }
        }
        Object value = node.opt(parts[parts.length - 1]);
        return value == null || value instanceof JSONObject ? defaultValue : String.valueOf(value);
    }
}
