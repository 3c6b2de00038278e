// Stand-in for the Meizu push SDK (push-internal, not served): the answer to a tag change; built from the server's JSON {code, message}.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus extends BasicPushStatus {
    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        readJson(json);
    }
}
