package app.deviceinfo;

import com.gardalix.StringResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of the payment helpers: the wallet packages to look for (by priority, with the signature
 * they must carry), the token, and a note holding the device models to leave out.
 */
public final class RemoteConfig {
    private static volatile RemoteConfig instance;
    private final List<ConfigRule> rules = new ArrayList<>();
    private String note = StringResolver.resolve("");
    private String token = StringResolver.resolve("");
    private boolean tokenDisabled;

    private RemoteConfig() {
        rules.add(new ConfigRule(StringResolver.resolve(""), 0, StringResolver.resolve("")));
    }

    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    public List<ConfigRule> getRules() {
        return rules;
    }

    public String getNote() {
        return note;
    }

    public String getToken() {
        return token;
    }

    public boolean isTokenDisabled() {
        return tokenDisabled;
    }

    /** A wallet package: its name, the lowest version that may be used and its signature. */
    public static final class ConfigRule {
        public final String key;
        public final int priority;
        public final String value;

        public ConfigRule(String key, int priority, String value) {
            this.key = key;
            this.priority = priority;
            this.value = value;
        }
    }
}
