package app.payload;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.identity.store.DeviceIdStore;
import sdk.security.core.internal.util.crypto.CipherFactory;
import com.gardalix.StringResolver;

public class JsonRecord implements JsonSerializable {
    private String name;
    private String key;
    private String category;
    private String version;
    private String value;
    private String payload;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringResolver.resolve(""), this.key);
        json.put(StringResolver.resolve(""), name);
        json.put(StringResolver.resolve(""), category);
        json.put(StringResolver.resolve(""), version);
        json.put(StringResolver.resolve(""), value);
        if (TextUtils.isEmpty(payload)) {
            return null;
        } else {
            json.put(StringResolver.resolve(""), new JSONObject(payload));
            return json;
        }
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    public void setValue(String value) {this.value = value;}
    public void setVersion(String version) {
        this.version = version;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {this.key = key;}

    public void fromJson(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        this.category = jsonObject.optString(StringResolver.resolve(""));
        this.payload = jsonObject.optString(StringResolver.resolve(""));

        String key = DeviceIdStore.getInstance().getIdentifier();
        this.payload = CipherFactory.getInstance().create(CipherFactory.CipherMode.DEFAULT).decrypt(key,payload);
        this.key = jsonObject.optString(StringResolver.resolve(""));
        this.name = jsonObject.optString(StringResolver.resolve(""));
        this.version = jsonObject.optString(StringResolver.resolve(""));
        this.value = jsonObject.optString(StringResolver.resolve(""));
    }

    public JSONObject toEncryptedJson() throws JSONException {
        JSONObject json = toJson();
        if(json == null){
            return null;
        }
        String key = DeviceIdStore.getInstance().getIdentifier();
        String encPayload = CipherFactory.getInstance().create(CipherFactory.CipherMode.DEFAULT).encrypt(key,payload);
        json.put(StringResolver.resolve(""), encPayload);

        return json;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
