/*
 * Request that creates a channel with optional live-stream tasks for service 9, using request
 * command 9 and response command 13. encodePacket writes the channel name, the password, the
 * secure flag and a JSON string from buildLiveTaskJson in that fixed order, and reordering these
 * writes changes the packet layout. The JSON wraps one object per task config in an array under a
 * single key.
 */
package com.netease.nimlib.avchat.request;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.packet.pack.PacketWriter;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频直播请求
 */
public class AVChatLiveTaskRequest extends BaseRequest
{
    /** The AV chat service of the link. */
    public static final byte SERVICE = 9;

    private String channelName;
    private String password;
    private boolean secure;
    private List<AVChatLiveTaskConfig> liveTaskConfigs;

    /**
     * The parameter order is name, secure, password, while encodePacket writes the password before
     * the secure flag.
     */
    public AVChatLiveTaskRequest(String channelName, boolean secure, String password, List<AVChatLiveTaskConfig> liveTaskConfigs)
    {
        this.channelName = channelName;
        this.password = password;
        this.secure = secure;
        this.liveTaskConfigs = liveTaskConfigs;
    }

    @Override
    public PacketWriter encodePacket()
    {
        PacketWriter encoder = new PacketWriter();
        encoder.putString(channelName);
        encoder.putString(password);
        encoder.putBoolean(secure);
        // The JSON is "" when there are no configs or serialization fails, so a string is still
        // written and the field count stays the same.
        String jsonVal = buildLiveTaskJson(liveTaskConfigs);
        Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + jsonVal);
        encoder.putString(jsonVal);
        return encoder;
    }

    @Override
    public byte getServiceId()
    {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand()
    {
        return 9;
    }

    @Override
    public byte getResponseCommand()
    {
        return 13;
    }

    private static String buildLiveTaskJson(List<AVChatLiveTaskConfig> configs)
    {
        // A null or empty list gives "", not an empty JSON object.
        if (configs == null || configs.isEmpty())
            return "";
        JSONArray json_array = new JSONArray();
        try
        {
            JSONObject item_json;
            for (AVChatLiveTaskConfig config : configs)
            {
                item_json = new JSONObject();
                // putOpt skips a null value, so a missing task id or push URL just leaves out that
                // key.
                item_json.putOpt(StringResolver.resolve(""), config.getTaskId());
                item_json.putOpt(StringResolver.resolve(""), config.getPushUrl());
                // Concatenating with a resolved prefix always gives a non-null string, so this key
                // is always present.
                item_json.putOpt(StringResolver.resolve(""), StringResolver.resolve("") + config.getLayoutMode());
                item_json.putOpt(StringResolver.resolve(""), config.isServerRecord());
                // These two keys are added only when non-empty, so "" is left out as well as null.
                if (!TextUtils.isEmpty(config.getLayoutPara()))
                    item_json.put(StringResolver.resolve(""), config.getLayoutPara());
                if (!TextUtils.isEmpty(config.getMainPictureAccount()))
                    item_json.put(StringResolver.resolve(""), config.getMainPictureAccount());
                json_array.put(item_json);
            }

            // True whenever configs is non-empty, since the loop adds one item per config.
            if (json_array.length() > 0)
            {
                item_json = new JSONObject();
                item_json.put(StringResolver.resolve(""), json_array);
                return item_json.toString();
            }
        }
        catch (JSONException e)
        {
            // Any JSONException throws away the whole array and yields "".
            e.printStackTrace();
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return "";
    }
}
