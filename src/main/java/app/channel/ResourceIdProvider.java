/*
 * Supplies the resource ids and color used by notifications; the three default methods are aliases
 * that forward to the abstract getters.
 */
package app.channel;

import android.content.Context;

public interface ResourceIdProvider {
    int getDefaultIconId();

    int getNotifyIconId();

    int getNotifyColor();

    void init(Context ctx);

    // the names the notification code calls these by
    default int getLayoutRes() {
        return getDefaultIconId();
    }

    default int getImageViewId() {
        return getNotifyIconId();
    }

    default int getTextColor() {
        return getNotifyColor();
    }
}
