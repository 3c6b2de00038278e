/*
 * Push command with id 20 that adds a long expireTime and an int mode to the task id and message
 * id of IdentifiedMessage. Both are read and written after the parent's fields, and mode has no
 * getter, so it is only carried through the payload.
 */
package app.push.message.command;

import app.push.message.IntentPayload;
import com.gardalix.StringResolver;

final public class ExpiringMessage extends IdentifiedMessage
{
    /**
     * -1 means no expire time is set: getExpireTimeText turns 1500 into "1500" but turns -1 into
     * null, and the current value is passed as the second argument of getLong when reading.
     */
    private long expireTime = -1;
    private int mode;

    public ExpiringMessage()
    {
        super(20);
    }

    @Override
    protected final void readFields (final IntentPayload intentPayload)
    {
        super.readFields(intentPayload);
        expireTime = intentPayload.getLong(StringResolver.resolve(""), expireTime);
        mode = intentPayload.getInt(StringResolver.resolve(""), 0);
    }

    // the signature of the dismiss request
    public final String getExpireMillis() {
        return getTaskId();
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final String getExpireTimeText() {
        if (expireTime != -1) {
            return String.valueOf(expireTime);
        }
        return null;
    }

    @Override
    protected final void writeFields (final IntentPayload intentPayload)
    {
        super.writeFields(intentPayload);
        intentPayload.setLong(StringResolver.resolve(""), expireTime);
        intentPayload.setInt(StringResolver.resolve(""), mode);
    }

    @Override
    public final String toString() {
        return StringResolver.resolve("");
    }
}
