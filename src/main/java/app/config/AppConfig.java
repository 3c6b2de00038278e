package app.config;

/** Payment gateway settings: the server path the device helpers set, and the debug switch. */
public final class AppConfig {
    public static volatile String serverPath;
    public static volatile boolean debugMode;

    private AppConfig() {
    }
}
