// Stand-in for the vivo Push SDK class com.vivo.push.model.a (vendor jar, not served; the vendor's own
// obfuscated name): a key/value pair of the push configuration.
package com.vivo.push.model;

public final class a {
    private final String key;
    private final String value;

    public a(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String a() { return key; }
    public final String b() { return value; }
}
