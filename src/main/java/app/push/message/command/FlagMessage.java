/*
 * Push command with id 0 that reads and writes no keys of its own. Its constructor is protected
 * and the class is final, so only code in this package can create one.
 */
package app.push.message.command;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;
import com.gardalix.StringResolver;

final public class FlagMessage extends PushCommand
{
    private boolean flag;

    public final boolean isFlag() {
        return flag;
    }

    @Override
    public final String toString() {
        return StringResolver.resolve("");
    }

    @Override
    protected final void readFields (final IntentPayload intentPayload)
    {
    }

    @Override
    protected final void writeFields (final IntentPayload intentPayload)
    {
    }

    protected FlagMessage()
    {
        super(0);
    }
}
