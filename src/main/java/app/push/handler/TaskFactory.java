/*
 * Maps a PushCommand's numeric type to the object that will process it; both methods read only
 * cmd.getType() and pass cmd to the chosen constructor. createTask covers types 1 to 11 and 20,
 * returning Entry. createHandler covers those same types plus more, returning
 * BaseFileSettingsStore. Any type outside a method's table yields null, so callers must check the
 * result.
 */
package app.push.handler;

import app.push.message.BaseFileSettingsStore;
import app.push.message.PushCommand;

public final class TaskFactory {
    /**
     * Types 0, 12, 100, 101 and the 2000-range values are not listed here and return null, even
     * though createHandler accepts them.
     */
    public static Entry createTask(PushCommand cmd) {
        Entry task;
        switch (cmd.getType()) {
            case 1:
                return new SyncListTask(cmd);
            case 2:
                return new TagTask(cmd);
            case 3:
                return new PassThroughTask(cmd);
            case 4:
                return new PushNotifyTask(cmd);
            case 5:
                return new MessageActionTask(cmd);
            case 6:
                return new ReceiveTask(cmd);
            case 7:
                return new MessageTask(cmd);
            case 8:
                return new MessageDispatchHandler(cmd);
            case 9:
                return new PackageChangeTask(cmd);
            case 10:
                return new ReceivedMessageHandler(cmd);
            case 11:
                return new UnBindTask(cmd);
            case 20:
                return new CommandHandler(cmd);
            default:
                task = null;
                break;
        }
        return task;
    }

    /**
     * The Entry classes from createTask are returned here as BaseFileSettingsStore, so Entry is a
     * subtype of it. A type value listed in both methods maps to the same class in each.
     */
    public static BaseFileSettingsStore createHandler(PushCommand cmd) {
        switch (cmd.getType()) {
            // These fourteen values share ComponentTask; 2006 and 2007 are left out and get their
            // own classes below.
            case 0:
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2008:
            case 2009:
            case 2010:
            case 2011:
            case 2012:
            case 2013:
            case 2014:
                return new ComponentTask(cmd);
            case 1:
                return new SyncListTask(cmd);
            case 2:
                return new TagTask(cmd);
            case 3:
                return new PassThroughTask(cmd);
            case 4:
                return new PushNotifyTask(cmd);
            case 5:
                return new MessageActionTask(cmd);
            case 6:
                return new ReceiveTask(cmd);
            case 7:
                return new MessageTask(cmd);
            case 8:
                return new MessageDispatchHandler(cmd);
            case 9:
                return new PackageChangeTask(cmd);
            case 10:
                return new ReceivedMessageHandler(cmd);
            case 11:
                return new UnBindTask(cmd);
            case 12:
                return new PushCommandHandler(cmd);
            case 20:
                return new CommandHandler(cmd);
            case 100:
                return new ClientStateHandler(cmd);
            case 101:
                return new StorageSyncTask(cmd);
            case 2006:
                return new AppRegisterTask(cmd);
            case 2007:
                return new ReceiveCommandTask(cmd);
            // Unknown types, including negative ones, give null rather than an exception.
            default:
                return null;
        }
    }
}
