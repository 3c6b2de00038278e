package app.push.message;

import android.content.Intent;

import app.push.handler.Entry;
import app.push.handler.TaskFactory;
import app.push.message.command.AppInfoCommand;
import app.push.message.command.BaseAckCommand;
import app.push.message.command.CodeMessage;
import app.push.message.command.ConfigCommand;
import app.push.message.command.EmptyCommand;
import app.push.message.command.ExpiringMessage;
import app.push.message.command.NameListMessage;
import app.push.message.command.NotificationCommand;
import app.push.message.command.NotificationItemCommand;
import app.push.message.command.PayloadMessage;
import app.push.message.command.TagListMessage;

/** Reads the commands the push service sends and picks the task for a command. */
final class IntentHandlerFactory implements PushRouter {

    @Override
    public PushCommand buildParams(Intent intent) {
        PushCommand command = create(PushCommand.readType(intent));
        if (command != null) {
            command.readIntent(intent);
        }
        return command;
    }

    private static PushCommand create(int type) {
        switch (type) {
            case 1:
            case 2:
                return new TagListMessage(type);
            case 3:
                return new PayloadMessage();
            case 4:
                return new NotificationItemCommand();
            case 5:
                return new NotificationCommand();
            case 6:
                return new BaseAckCommand();
            case 7:
                return new ConfigCommand();
            case 8:
                return new NameListMessage();
            case 9:
                return new EmptyCommand();
            case 10:
            case 11:
                return new AppInfoCommand(type);
            case 12:
                return new CodeMessage();
            case 20:
                return new ExpiringMessage();
            default:
                return null;
        }
    }

    @Override
    public Entry process(PushCommand command) {
        return TaskFactory.createTask(command);
    }

    @Override
    public BaseFileSettingsStore buildParams(PushCommand command) {
        return TaskFactory.createHandler(command);
    }
}
