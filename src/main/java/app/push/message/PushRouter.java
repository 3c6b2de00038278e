/*
 * Interface whose default methods findTask, findStore and createFromIntent delegate to process and
 * the two buildParams overloads, so implementers supply only those three methods.
 */
package app.push.message;

import android.content.Intent;
import app.push.handler.Entry;

public interface PushRouter {
    Entry process(PushCommand command);

    BaseFileSettingsStore buildParams(PushCommand command);

    PushCommand buildParams(Intent intent);

    default PushCommand createFromIntent(Intent intent) {
        return buildParams(intent);
    }

    default Entry findTask(PushCommand command) {
        return process(command);
    }

    default BaseFileSettingsStore findStore(PushCommand command) {
        return buildParams(command);
    }
}
