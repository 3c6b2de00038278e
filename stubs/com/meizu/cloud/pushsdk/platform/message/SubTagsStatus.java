// Stand-in for the Meizu push SDK (push-internal, not served): the answer to a tag change; built from the server's JSON {code, message}.
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class SubTagsStatus extends BasicPushStatus {
    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            setCode(object.optString("code"));
            setMessage(object.optString("message"));
        } catch (Exception e) {
            setMessage(json);
        }
    }
}
