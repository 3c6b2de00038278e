/*
 * Turns the push service on or off for this context according to a flag command, then tells apps
 * when the result of PushAppResolver.findBestInfo changes. It reads that result before and after
 * toggling through PushCommandHandler, compares the two only when the toggle succeeds, and
 * dispatches a TextMessage to the old target and a DefaultMessage to the new one.
 */
package app.push.handler;

import com.vivo.push.model.b;

import app.channel.PushAppResolver;
import app.push.launch.PushIntentDispatcher;
import app.push.message.BaseFileSettingsStore;
import app.push.message.PushCommand;
import app.push.message.command.DefaultMessage;
import app.push.message.command.FlagMessage;
import app.push.message.command.TextMessage;

/**
 * 	推送配置
 */
final class ClientStateHandler extends BaseFileSettingsStore {

    ClientStateHandler(PushCommand command) {
        super(command);
    }

    @Override
    protected final void processCommand(PushCommand command) {
        FlagMessage flagMsg = (FlagMessage) command;
        // Captured before the toggle so the comparison below sees the state from before enabling
        // or disabling.
        b oldGlobalInfo = PushAppResolver.findBestInfo(context);
        boolean clientStatue = flagMsg.isFlag();
        // Any exception from toggling or dispatching is printed and swallowed, so the caller never
        // sees the failure.
        try {
            boolean b;
            if (clientStatue == true) {
                b = PushCommandHandler.enableService(context);
            } else {
                b = PushCommandHandler.disableService(context);
            }
            if (b) {
                b newGlobalInfo = PushAppResolver.findBestInfo(context);
                // An equal a() on both sides means nothing moved, so no message is sent; if either
                // side is null, the code goes on to notify whichever side exists.
                if (oldGlobalInfo != null && newGlobalInfo != null && newGlobalInfo.a() != null
                        && newGlobalInfo.a().equals(oldGlobalInfo.a())) {
                    return;
                }
                if (oldGlobalInfo != null && oldGlobalInfo.a() != null) {
                    TextMessage outCmd = new TextMessage(oldGlobalInfo.a());
                    PushIntentDispatcher.dispatch(context, oldGlobalInfo.a(), outCmd);
                }

                if (newGlobalInfo != null && newGlobalInfo.a() != null) {
                    DefaultMessage outCmd = new DefaultMessage();
                    PushIntentDispatcher.dispatch(context, newGlobalInfo.a(), outCmd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
