// Stand-in for the vivo Push SDK class com.vivo.push.model.b (vendor jar, not served; the vendor's own
// obfuscated name): an installed push host package with its version and state flags.
package com.vivo.push.model;

public final class b {
    private final String packageName;
    private long version = -1;
    private int versionCode;
    private String versionName;
    private boolean inside;
    private boolean enabled;

    public b(String packageName) {
        this.packageName = packageName;
    }

    /** Package name. */
    public final String a() { return packageName; }
    /** Push SDK version of the package. */
    public final long b() { return version; }
    /** Whether the package is a push host of a newer line (checked by version). */
    public final boolean c() { return inside; }
    /** Whether its push service is exported and enabled. */
    public final boolean d() { return enabled; }

    public final void a(long version) { this.version = version; }
    public final void a(int versionCode) { this.versionCode = versionCode; }
    public final void a(String versionName) { this.versionName = versionName; }
    public final void a(boolean inside) { this.inside = inside; }
    public final void b(boolean enabled) { this.enabled = enabled; }

    @Override
    public String toString() {
        return packageName + "," + version + "," + versionCode + "," + versionName;
    }
}
