package com.netease.nimlib.mixpush;

/** A push service or receiver that a vendor channel needs is not declared in the app's manifest. */
public class ManifestException extends Exception {
    public ManifestException(String message) {
        super(message);
    }

    public ManifestException(String message, Throwable cause) {
        super(message, cause);
    }
}
