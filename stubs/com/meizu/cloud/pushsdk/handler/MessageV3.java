// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.handler.MessageV3, a pushed message: ids from the push service's Intent and the message JSON (title, content, style, display window).
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MessageV3 implements Parcelable {
    private String packageName;
    private String taskId;
    private String deviceId;
    private String seqId;
    private String pushTimestamp;
    private String uriPackageName;
    private String title;
    private String content;
    private NotificationStyle notificationStyle;
    private TimeDisplaySetting timeDisplaySetting;

    public MessageV3() {
    }

    /** Reads the message JSON: title, content, optional "style" {base, inner} and "time" {start, end} in ms. */
    public static MessageV3 parse(String packageName, String taskId, String deviceId, String seqId,
                                  String pushTimestamp, String uriPackageName, String message) {
        MessageV3 m = new MessageV3();
        m.packageName = packageName;
        m.taskId = taskId;
        m.deviceId = deviceId;
        m.seqId = seqId;
        m.pushTimestamp = pushTimestamp;
        m.uriPackageName = uriPackageName;
        try {
            JSONObject json = new JSONObject(message == null ? "{}" : message);
            m.title = json.optString("title");
            m.content = json.optString("content");
            JSONObject style = json.optJSONObject("style");
            if (style != null) {
                m.notificationStyle = new NotificationStyle(style.optInt("base"), style.optInt("inner"));
            }
            JSONObject time = json.optJSONObject("time");
            if (time != null) {
                m.timeDisplaySetting = new TimeDisplaySetting(time.optString("start"), time.optString("end"));
            }
        } catch (Exception e) {
            m.content = message;
        }
        return m;
    }

    public String getPackageName() { return packageName; }
    public String getUploadDataPackageName() { return packageName; }
    public String getTaskId() { return taskId; }
    public String getDeviceId() { return deviceId; }
    public String getSeqId() { return seqId; }
    public String getPushTimestamp() { return pushTimestamp; }
    public String getUriPackageName() { return uriPackageName; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public NotificationStyle getmNotificationStyle() { return notificationStyle; }
    public TimeDisplaySetting getmTimeDisplaySetting() { return timeDisplaySetting; }

    public static final class NotificationStyle {
        private final int baseStyle;
        private final int innerStyle;

        public NotificationStyle(int baseStyle, int innerStyle) {
            this.baseStyle = baseStyle;
            this.innerStyle = innerStyle;
        }

        public int getBaseStyle() { return baseStyle; }
        public int getInnerStyle() { return innerStyle; }
    }

    public static final class TimeDisplaySetting {
        private final String startShowTime;
        private final String endShowTime;

        public TimeDisplaySetting(String startShowTime, String endShowTime) {
            this.startShowTime = startShowTime;
            this.endShowTime = endShowTime;
        }

        public boolean isTimeDisplay() {
            return startShowTime != null && !startShowTime.isEmpty() && endShowTime != null && !endShowTime.isEmpty();
        }

        public String getStartShowTime() { return startShowTime; }
        public String getEndShowTime() { return endShowTime; }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(taskId);
        out.writeString(deviceId);
        out.writeString(seqId);
        out.writeString(pushTimestamp);
        out.writeString(uriPackageName);
        out.writeString(title);
        out.writeString(content);
        out.writeInt(notificationStyle == null ? -1 : notificationStyle.baseStyle);
        out.writeInt(notificationStyle == null ? -1 : notificationStyle.innerStyle);
        out.writeString(timeDisplaySetting == null ? null : timeDisplaySetting.startShowTime);
        out.writeString(timeDisplaySetting == null ? null : timeDisplaySetting.endShowTime);
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            MessageV3 m = new MessageV3();
            m.packageName = in.readString();
            m.taskId = in.readString();
            m.deviceId = in.readString();
            m.seqId = in.readString();
            m.pushTimestamp = in.readString();
            m.uriPackageName = in.readString();
            m.title = in.readString();
            m.content = in.readString();
            int base = in.readInt();
            int inner = in.readInt();
            if (base >= 0) {
                m.notificationStyle = new NotificationStyle(base, inner);
            }
            String start = in.readString();
            String end = in.readString();
            if (start != null) {
                m.timeDisplaySetting = new TimeDisplaySetting(start, end);
            }
            return m;
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };
}
