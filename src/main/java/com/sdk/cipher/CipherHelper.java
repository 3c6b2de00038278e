package com.sdk.cipher;

/** Holder of the device-bound keys of key mode 0; this build keeps no key of its own in it. */
public class CipherHelper {
}
