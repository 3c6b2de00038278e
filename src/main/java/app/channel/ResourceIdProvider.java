package app.channel;

import android.content.Context;

public interface ResourceIdProvider {
    int getDefaultIconId();

    int getNotifyIconId();

    int getNotifyColor();

    void init(Context ctx);
}
