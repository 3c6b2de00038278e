package app.core.json.util;

import com.google.gson.Gson;

/** Writes an RPC argument as JSON text. */
public final class BitmapUtils {
    private static final Gson gson = new Gson();

    private BitmapUtils() {
    }

    public static String toEncodedString(Object value) {
        return gson.toJson(value);
    }
}
