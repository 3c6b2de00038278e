package app.push.message;

import android.content.Intent;
import app.push.handler.SignatureVerifyTask;

public interface PushRouter {
    SignatureVerifyTask process(PushCommand command);

    BaseFileSettingsStore buildParams(PushCommand command);

    PushCommand buildParams(Intent intent);
}
