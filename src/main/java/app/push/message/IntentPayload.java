/*
 * Wraps an Intent's message id and extras Bundle. parse pulls the id from the extras and resolves
 * a package name, logging when either is missing. The typed getters and setters then read and
 * write that same Bundle. Getters fall back to the given default, false or null while no Bundle
 * exists, and each setter creates an empty Bundle on first use, so a payload parsed from an Intent
 * without extras can still be filled.
 */
package app.push.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.channel.Logger2;
import com.gardalix.StringResolver;

import java.io.Serializable;
import java.util.ArrayList;

public final class IntentPayload {
    private String messageId;
    private Bundle extras;

    public IntentPayload(String messageId, String packageName, Bundle extras) {
        this.messageId = messageId;
        this.extras = extras;
    }

    /**
     * Returns null only for a null Intent. Otherwise it always returns a payload, even when the id
     * or the package could not be found.
     */
    public static IntentPayload parse(Intent intent) {
        String messageId = null;
        if (intent == null) {
            Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            messageId = bundle.getString(StringResolver.resolve(""));
            // An empty id string becomes null, so callers see null for both a missing id and an
            // empty one.
            if (TextUtils.isEmpty(messageId)) {
                messageId = null;
            }
        }
        if (TextUtils.isEmpty(messageId)) {
            Logger2.logInfo(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        String packageName = intent.getPackage();
        // The explicit package takes precedence, and the target component's package is the
        // fallback. An Intent with neither leaves packageName null and writes a log line.
        if (TextUtils.isEmpty(packageName)) {
            packageName = intent.getComponent() != null ? intent.getComponent().getPackageName() : null;
            if (TextUtils.isEmpty(packageName)) {
                Logger2.logInfo(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
        return new IntentPayload(messageId, packageName, bundle);
    }

    public final boolean getBoolean(String key) {
        return extras == null ? false : extras.getBoolean(key, false);
    }

    public final int getInt(String key, int i) {
        return extras == null ? i : extras.getInt(key, i);
    }

    public final Serializable getSerializable(String key) {
        return extras == null ? null : extras.getSerializable(key);
    }

    public final ArrayList<String> getStringArrayList(String key) {
        return extras == null ? null : extras.getStringArrayList(key);
    }

    public final long getLong(String key, long j) {
        return extras == null ? j : extras.getLong(key, j);
    }

    /**
     * Returns the Bundle field itself rather than a copy, so changes made through it show up in
     * the getters.
     */
    public final Bundle getExtras() {
        return extras;
    }

    public final void setInt(String key, int i) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt(key, i);
    }

    public final void setLong(String key, long j) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putLong(key, j);
    }

    public final void setString(String key, String str) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(key, str);
    }

    public final void setSerializable(String key, Serializable serializable) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable(key, serializable);

    }

    public final void setBoolean(String key, boolean z) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean(key, z);

    }

    public final void setStringArrayList(String key, ArrayList<String> arrayList) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putStringArrayList(key, arrayList);

    }

    public final String getString(String key) {
        return extras == null ? null : extras.getString(key);
    }

    public final String getMessageId() {
        return messageId;
    }
}
