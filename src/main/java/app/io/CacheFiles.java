package app.io;

import com.gardalix.StringResolver;

import java.util.HashSet;
import java.util.Set;

/** Names of the stored event feeds: one per instance name and event type (the two record locations). */
public final class CacheFiles {
    private CacheFiles() {
    }

    public static String buildParams(String instanceName, String type) {
        return instanceName + "-" + type;
    }

    /** Every feed name of the given instance names. */
    public static Set<String> toKeySet(Set<String> instanceNames) {
        Set<String> keys = new HashSet<>();
        String[] types = {StringResolver.resolve(""), StringResolver.resolve("")};
        for (String name : instanceNames) {
            for (String type : types) {
                keys.add(buildParams(name, type));
            }
        }
        return keys;
    }
}
