package app.payload;

import android.text.TextUtils;
import sdk.security.core.internal.util.crypto.CipherFactory;
import app.io.IoUtil;
import app.log.ErrorLogger;
import com.gardalix.StringResolver;
import java.io.UnsupportedEncodingException;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder implements JsonSerializable {
    private List<JsonRecord> buildParams;
    private String path = "";
    private BaseRecord payload;
    private CacheSyncTask endpoint;
    private String pageKey;

    private JsonSerializable config;

    public PayloadBuilder(String appIdentifier) {
        this.pageKey = appIdentifier;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        if (null == buildParams || 0 == buildParams.size() || payload == null || endpoint == null || config == null) {
            ErrorLogger.endpoint(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        JSONObject obj = new JSONObject();
        obj.put(StringResolver.resolve(""), payload.toJson());

        JSONObject params = new JSONObject();
        JSONObject abConfig = config.toJson();
        abConfig.put(StringResolver.resolve(""), endpoint.toJson());
        // Stored as a JSON object when it parses, otherwise as the raw string.
        try {
            JSONObject additionalInfo = new JSONObject(path);
            abConfig.put(StringResolver.resolve(""), additionalInfo);
        } catch (JSONException e) {
            abConfig.put(StringResolver.resolve(""), path);
        }
        params.put(StringResolver.resolve(""), abConfig);

        JSONArray exposures = new JSONArray();
        for (JsonRecord param : buildParams) {
            JSONObject expo = param.toJson();
            if (expo != null) {
                exposures.put(expo);
            } else {
                ErrorLogger.endpoint(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
        params.put(StringResolver.resolve(""), exposures);

        String clear = params.toString();
        String cipher;
        try {
            byte[] zipBytes = IoUtil.deflate(clear.getBytes(StringResolver.resolve("")));
            cipher = CipherFactory.getInstance().getCipher(CipherFactory.CipherMode.mode).encrypt(pageKey, zipBytes);
            if (TextUtils.isEmpty(cipher)) {
                ErrorLogger.endpoint(StringResolver.resolve(""), StringResolver.resolve(""));
                return null;
            }
            obj.put(StringResolver.resolve(""), cipher);
            return obj;
        } catch (UnsupportedEncodingException e1) {
            ErrorLogger.endpoint(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

    }

    public void setExtra(String path) {
        if (null != path) {
            this.path = path;
        }
    }

    public void setItems(List<JsonRecord> buildParams) {
        this.buildParams = buildParams;
    }

    public void setStatus(BaseRecord payload) {
        this.payload = payload;
    }

    public void setParams(CacheSyncTask endpoint) {
        this.endpoint = endpoint;
    }

    public void setConfig(ConfigPayload config) {
        this.config = config;
    }
}
