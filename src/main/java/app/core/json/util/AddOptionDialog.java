package app.core.json.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Reads an RPC result from its JSON text. */
public final class AddOptionDialog {
    private static final Gson gson = new Gson();

    private AddOptionDialog() {
    }

    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
