/*
 * Builds and reads the JSON text of a custom message. The envelope is one JSON object with the
 * type code under KEY_TYPE and the payload under KEY_DATA. CustomAttachment.toJson calls packData
 * to write it, and parse reads it back, picks a subclass by the type code and lets that subclass's
 * fromJson fill its fields.
 */
package com.brisavia.messagecenter.session.attachment;

import com.gardalix.StringResolver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = StringResolver.resolve("");
    private static final String KEY_DATA = StringResolver.resolve("");

    public static String packData(int type, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_TYPE, type);
        // A null payload is left out of the envelope, so parse later finds no data and fromJson
        // skips parsing.
        if (data != null) {
            jsonObject.put(KEY_DATA, data);
        }
        return jsonObject.toJSONString();
    }

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger returns null for a missing key, and unboxing that null throws; the catch
            // below then leaves the result null.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.Default:
                    attachment = new DefaultCustomAttachment();
                    break;
                case CustomAttachmentType.girlReceiveGift:
                    attachment = new ReceiveGiftAttachment();
                    break;
                case CustomAttachmentType.boySendGift:
                    attachment = new BoySendGiftAttachment();
                    break;
                case CustomAttachmentType.girlInvitation:
                    attachment = new GoddessInvitationAttachment();
                    break;
                case CustomAttachmentType.overTalk:
                    attachment = new OverTalkAttachment();
                    break;
                case CustomAttachmentType.authenticationTips:
                    attachment = new AuthenAttachment();
                    break;
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.systemmizuinfo:
                    attachment = new SystemMizuTipsAttachment();
                    break;
                case CustomAttachmentType.mizuTips:
                    attachment = new MizuTipsAttachment();
                    break;
                case CustomAttachmentType.treatyInfo:
                    attachment = new SystemTreatyAttachment();
                    break;
                case CustomAttachmentType.avChat:
                    attachment = new MiAvChatRefuseAttachment();
                    break;
                // Unknown codes fall back to DefaultCustomAttachment, so a message with code 99
                // keeps its data as raw text but reports type 0.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            attachment.fromJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }
}
