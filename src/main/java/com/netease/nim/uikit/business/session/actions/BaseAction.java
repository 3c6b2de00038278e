package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * An action of a session's input panel (icon and title); the session screen hands it its container.
 */
public abstract class BaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;
    private transient MessageFragment container;
    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setContainer(MessageFragment container, int index) {
        this.container = container;
        this.index = index;
    }

    public FragmentActivity getActivity() {
        return container == null ? null : container.getActivity();
    }

    public String getAccount() {
        return container == null ? null : container.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return container == null ? null : container.getSessionType();
    }

    /** A request code of this action, so the session screen hands results back to it. */
    protected int makeRequestCode(int requestCode) {
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    public boolean ownsRequestCode(int requestCode) {
        return (requestCode >> 8) == index + 1;
    }

    protected void sendMessage(IMMessage message) {
        if (container != null) {
            container.sendMessage(message);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void onClick();

    /** Called back by the session screen once a paid choice was made. */
    public void onClick(boolean picked) {
    }

    /** Called by the session screen when a message could not be sent: reason and the server's message. */
    public void onClick(int reason, String message) {
    }

    /** The picked content as a file: a file Uri as it is, any other copied into the cache (name prefix + time); null when it cannot be read. */
    protected File copyToCache(Uri uri, String prefix) {
        Activity activity = getActivity();
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(activity.getCacheDir(), prefix + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
