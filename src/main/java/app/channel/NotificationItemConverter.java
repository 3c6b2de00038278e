/*
 * Converts a notification item to and from a positional JSON array string, and into a
 * UPSNotificationMessage. toJsonString and parseItem must agree on slot order: 0-10 hold the core
 * fields, 11 the params object, 12-15 the app and react fields, and 16 the message type. parseItem
 * accepts shorter arrays, so strings written with fewer slots still load.
 */
package app.channel;

import android.text.TextUtils;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import com.gardalix.StringResolver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class NotificationItemConverter {
    // The array positions written here are the ones read back by parseItem.
    public static String toJsonString(InsideNotificationItem item) {
        JSONArray arr = new JSONArray();
        arr.put(item.getTargetType());
        arr.put(item.getTragetContent());
        arr.put(item.getTitle());
        arr.put(item.getContent());
        arr.put(item.getNotifyType());
        arr.put(item.getPurePicUrl());
        arr.put(item.getIconUrl());
        arr.put(item.getCoverUrl());
        arr.put(item.getSkipContent());
        arr.put(item.getSkipType());
        arr.put(item.isShowTime());
        // Null params are written as a resolved string in slot 11 so that later slots keep their
        // positions.
        if (item.getParams() != null) {
            arr.put(new JSONObject(item.getParams()));
        } else {
            arr.put(StringResolver.resolve(""));
        }
        arr.put(item.getAppType());
        arr.put(item.getReactPackage());
        arr.put(item.isShowBigPicOnMobileNet());
        arr.put(item.getSuitReactVersion());
        arr.put(item.getMessageType());
        return arr.toString();
    }

    /**
     * Copies the display and skip fields plus msgId and params; app type, react fields, the
     * big-picture flag and message type are not carried over.
     */
    public static UPSNotificationMessage toUpsMessage(InsideNotificationItem item) {
        UPSNotificationMessage msg = new UPSNotificationMessage();
        msg.setTargetType(item.getTargetType());
        msg.setTragetContext(item.getTragetContent());
        msg.setTitle(item.getTitle());
        msg.setContent(item.getContent());
        msg.setNotifyType(item.getNotifyType());
        msg.setPurePicUrl(item.getPurePicUrl());
        msg.setIconUrl(item.getIconUrl());
        msg.setCoverUrl(item.getCoverUrl());
        msg.setSkipContent(item.getSkipContent());
        msg.setSkipType(item.getSkipType());
        msg.setShowTime(item.isShowTime());
        msg.setMsgId(item.getMsgId());
        msg.setParams(item.getParams());
        return msg;
    }

    public static InsideNotificationItem parseItem(String data) {
        InsideNotificationItem item = new InsideNotificationItem();
        try {
            // Empty or null input returns null, unlike malformed JSON, which returns a partly
            // filled item.
            if (TextUtils.isEmpty(data)) {
                Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
                return null;
            }
            JSONArray arr = new JSONArray(data);
            item.setTargetType(arr.getInt(0));
            item.setTragetContext(arr.getString(1));
            item.setTitle(arr.getString(2));
            item.setContent(arr.getString(3));
            item.setNotifyType(arr.getInt(4));
            item.setPurePicUrl(arr.getString(5));
            item.setIconUrl(arr.getString(6));
            item.setCoverUrl(arr.getString(7));
            item.setSkipContent(arr.getString(8));
            item.setSkipType(arr.getInt(9));
            item.setShowTime(arr.getBoolean(10));
            // Length gates: 12 slots add params, 16 add slots 12-15, and 17 add the message type;
            // e.g. a 17-slot string from toJsonString fills every field.
            if (arr.length() > 11) {
                // If slot 11 is not JSON object text, the JSONException is caught and the item
                // keeps only the fields set so far.
                String paramStr = arr.getString(11);
                Map<String, String> params = ParamsCodec.buildParams(new JSONObject(paramStr));
                item.setParams(params);
            }
            if (arr.length() > 15) {
                item.setAppType(arr.getInt(12));
                item.setReactPackage(arr.getString(13));
                item.setIsShowBigPicOnMobileNet(arr.getBoolean(14));
                item.setSuitReactVersion(arr.getString(15));
            }
            if (arr.length() > 16) {
                item.setMessageType(arr.getInt(16));
            }
        } catch (JSONException e) {
            // Caught errors are logged, and the item built up to that point is still returned.
            Logger2.logInfoThrowable(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return item;
    }
}
