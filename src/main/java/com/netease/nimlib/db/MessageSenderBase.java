package com.netease.nimlib.db;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.util.Md5Utils;

/** What the message senders share: a file attachment's extension and MD5, filled in before its upload. */
public class MessageSenderBase {

    /** The extension of the attachment's file (its path, else its display name), or null. */
    protected static String resolveExtension(FileAttachment attachment) {
        String name = attachment.getPathForSave();
        if (TextUtils.isEmpty(name)) {
            name = attachment.getDisplayName();
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        return dot > slash && dot < name.length() - 1 ? name.substring(dot + 1) : null;
    }

    /** The MD5 of the message's attachment file, kept on the attachment. */
    protected static void computeMd5(ChatMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) attachment;
            String path = file.getPath();
            if (path != null) {
                file.setMd5(Md5Utils.md5File(path));
            }
        }
    }
}
