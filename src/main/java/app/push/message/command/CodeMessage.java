/*
 * Push command with id 12 that adds two ints, code and count, to the content and level of
 * ContentMessage. readFields and writeFields handle the parent's values first and then code and
 * count, in the same order on both sides.
 */
package app.push.message.command;

import app.push.message.IntentPayload;
import com.gardalix.StringResolver;

final public class CodeMessage extends ContentMessage
{
    private int code;
    private int count;

    public CodeMessage()
    {
        super(12);
        // Both ints start at -1 until readFields runs, and that -1 is also passed as the second
        // argument of each getInt call.
        code = -1;
        count = -1;
    }

    @Override
    protected final void readFields (final IntentPayload intentPayload)
    {
        super.readFields(intentPayload);
        code = intentPayload.getInt(StringResolver.resolve(""), code);
        count = intentPayload.getInt(StringResolver.resolve(""), count);
    }

    public final int getCount() {
        return count;
    }

    public final int getCode() {
        return code;
    }

    @Override
    protected final void writeFields (final IntentPayload intentPayload)
    {
        super.writeFields(intentPayload);
        intentPayload.setInt(StringResolver.resolve(""), code);
        intentPayload.setInt(StringResolver.resolve(""), count);
    }

    @Override
    public final String toString() {
        return StringResolver.resolve("");
    }
}
