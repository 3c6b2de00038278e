/*
 * Builds a report request as JSON. toJson nests two objects inside one outer object, each under a
 * key from StringResolver.resolve: a device object filled from DeviceInfo's getters, and an object
 * holding EventList's JSONArray. DeviceInfo can also digest some of its fields through CryptoUtil
 * in sign. Both setDeviceInfo and setEventList must be called before toJson, because it reads both
 * without a null check and catches only JSONException.
 */
package com.cmic.sso.wy.payload;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.util.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//组合成JSONObject
public class ReportPayload extends BaseRequest {

    private ReportPayload.DeviceInfo deviceInfo;
    private ReportPayload.EventList eventList;

    public void setDeviceInfo(ReportPayload.DeviceInfo info) {
        this.deviceInfo = info;
    }

    public void setEventList(ReportPayload.EventList list) {
        this.eventList = list;
    }

    @Override
    public JSONObject toJson() {
        JSONObject request = new JSONObject();
        JSONObject deviceJson = new JSONObject();
        JSONObject eventsJson = new JSONObject();
        try {
            deviceJson.put(StringResolver.resolve(""), deviceInfo.getSerial());
            deviceJson.put(StringResolver.resolve(""), deviceInfo.getModel());
            deviceJson.put(StringResolver.resolve(""), deviceInfo.getOsName());
            deviceJson.put(StringResolver.resolve(""), deviceInfo.getBrand());
            deviceJson.put(StringResolver.resolve(""), deviceInfo.getDeviceId());
            request.put(StringResolver.resolve(""), deviceJson);

            eventsJson.put(StringResolver.resolve(""), eventList.getEvents());
            request.put(StringResolver.resolve(""), eventsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    // 设备的一些基本信息
    public static class DeviceInfo {
        private String serial;
        private String model;
        private String osName;
        private String brand;
        private String deviceId;

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBrand() {
            return this.brand;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getSerial() {
            return this.serial;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        /**
         * Serial is left out of the hashed string. The order deviceId, brand, osName, model, then
         * a resolved string, shapes the result, so swapping two fields gives a different digest. A
         * field never set enters as the text null, as Java string concatenation does.
         */
        public String sign() {
            String sign = this.deviceId + this.brand + this.osName + this.model + StringResolver.resolve("");
            return CryptoUtil.digest(sign);
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getModel() {
            return this.model;
        }

        public void setOsName(String osName) {
            this.osName = osName;
        }

        public String getOsName() {
            return this.osName;
        }
    }

    public static class EventList {

        private JSONArray events;

        public JSONArray getEvents() {
            return this.events;
        }

        public void setEvents(JSONArray events) {
            this.events = events;
        }
    }
}
