/*
 * Abstract base for command handlers that hold a push message callback and check signed requests.
 * setClient stores one callback in four fields so subclasses can read it under any of those names.
 * verifySignature checks a Base64 signature of a request string against a public key and logs each
 * outcome.
 */
package app.push.handler;

import android.text.TextUtils;
import android.util.Base64;

import com.gardalix.StringResolver;
import com.vivo.push.sdk.PushMessageCallback;

import java.security.PublicKey;

import app.channel.Logger2;
import app.channel.SignatureVerifier;
import app.push.message.BaseFileSettingsStore;
import app.push.message.PushCommand;
import app.push.message.PushManager;

public abstract class Entry extends BaseFileSettingsStore {
    protected PushMessageCallback client;
    // the callback under the names the tasks use
    protected PushMessageCallback listener;
    protected PushMessageCallback callback;
    protected PushMessageCallback path;

    Entry(PushCommand command) {
        super(command);
    }

    public final void setClient(PushMessageCallback client) {
        this.client = client;
        this.listener = client;
        this.callback = client;
        this.path = client;
    }

    /**
     * Same result as verifySignature, which it simply calls.
     */
    public final boolean isValid(PublicKey key, String request, String signature) {
        return verifySignature(key, request, signature);
    }

    public final boolean verifySignature(PublicKey key, String request, String signature) {
        // When refreshPushSupport returns false, the check is skipped and the request passes, even
        // with a null key or empty input.
        if (!PushManager.getInstance().refreshPushSupport()) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            return true;
        }
        // A null key, an empty request or an empty signature each fail before any decoding takes
        // place.
        if (key == null) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (TextUtils.isEmpty(request)) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        if (TextUtils.isEmpty(signature)) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        try {
            Logger2.logDebug(StringResolver.resolve(""),
                    request.hashCode() + StringResolver.resolve("") + signature);
            // The request is encoded with the resolved charset and the signature decoded without
            // line wrapping; a bad charset name or malformed Base64 throws and lands in the catch.
            boolean verify = SignatureVerifier.verify(request.getBytes(StringResolver.resolve("")),
                    key, Base64.decode(signature, Base64.NO_WRAP));
            if (verify) {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
                return true;
            } else {
                Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(request).toString());
                // A mismatch is also passed to logWarn with the context, beyond the debug log.
                Logger2.logWarn(context, new StringBuilder(StringResolver.resolve("")).append(request).toString());
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so any error while encoding, decoding or verifying
        // counts as a failed check.
        Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
        return false;
    }

}
