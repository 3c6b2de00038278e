package app.cache.store;

import android.content.Context;
import android.content.res.Resources;

/** Configuration read from the app's string resources, the path's separators turned into underscores. */
final class ResourceConfigReader implements Entry {
    private final Context context;

    ResourceConfigReader(Context context) {
        this.context = context;
    }

    @Override
    public String getString(String path, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier(path.replace('/', '_'), "string", context.getPackageName());
        return id == 0 ? defaultValue : resources.getString(id);
    }
}
