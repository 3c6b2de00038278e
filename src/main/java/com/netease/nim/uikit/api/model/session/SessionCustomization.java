package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a session screen offers: its input-panel actions, its buttons, sticker support and the send checks.
 */
public class SessionCustomization implements Serializable {

    public ArrayList<BaseAction> actions;

    public ArrayList<OptionsButton> buttons;

    public boolean withSticker;

    /** The price of a message in this session (shown by the session screen). */
    public void getMessagePirce(String price, boolean isSystem) {
    }

    /** Loads the quick greetings. */
    public void SayHellow() {
    }

    public ArrayList<String> getQuickSayHellow(Context context) {
        return null;
    }

    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, android.view.View view, String sessionId);
    }
}
