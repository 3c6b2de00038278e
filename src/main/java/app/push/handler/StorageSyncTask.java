/*
 * Handles a push command by asking the local config manager for its path, using the task's
 * context, and passing that path to Logger2.buildParams. The command argument itself is not read.
 */
package app.push.handler;

import android.content.Context;

import app.push.message.BaseFileSettingsStore;
import app.push.message.PushCommand;
import app.push.cache.LocalConfigManager;
import app.channel.Logger2;

final class StorageSyncTask extends BaseFileSettingsStore {

    StorageSyncTask(PushCommand command) {
        super(command);
    }

    @Override
    protected final void execute(PushCommand command) {
        Context context = this.payload;
        String path = LocalConfigManager.getInstance(context).path();
        Logger2.buildParams(path);
    }
}
