package com.sdk.decoder;

/** The end of a PEM text (its footer line or the end of the input) was reached. */
public class PemEndException extends Exception {
    public PemEndException() {
        super("end of PEM");
    }
}
