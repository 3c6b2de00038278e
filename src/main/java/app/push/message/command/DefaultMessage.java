/*
 * Push command with id 0 that carries nothing of its own: readFields and writeFields are empty, so
 * this class reads and writes no keys in the payload.
 */
package app.push.message.command;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;
import com.gardalix.StringResolver;

final public class DefaultMessage extends PushCommand
{
    public DefaultMessage()
    {
        super(0);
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
}
