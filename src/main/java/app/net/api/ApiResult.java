package app.net.api;

import android.text.TextUtils;

import org.json.JSONObject;

import app.drawable.Logger2;
import com.gardalix.StringResolver;

public final class ApiResult {

    private final String header;
    private final String body;

    public ApiResult(String header, String body) {
        this.header = header;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public String getHeader() {
        return header;
    }

    public JSONObject toJsonObject() {
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        JSONObject value = null;
        try {
            value = new JSONObject(body);
        } catch (Exception ex) {
            Logger2.logThrowable(ex);
        }
        return value;
    }

    @Override
    public String toString() {
        return String.format(StringResolver.resolve(""), header, body);
    }
}
