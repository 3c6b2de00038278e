/*
 * Abstract parent for commands that add a string taskId and a long msgId to the content and level
 * of ContentMessage. Each subclass passes its own command id through the constructor and reads and
 * writes these fields before its own.
 */
package app.push.message.command;

import app.push.message.IntentPayload;
import com.gardalix.StringResolver;

public abstract class IdentifiedMessage extends ContentMessage
{
    private long msgId;
    private String taskId;

    public IdentifiedMessage (final int commandId)
    {
        super(commandId);
    }

    @Override
    protected void readFields (final IntentPayload intentPayload)
    {
        super.readFields(intentPayload);
        taskId = intentPayload.getString(StringResolver.resolve(""));
        // PayloadMessage copies the msgId read here onto its parsed payload, so this read must run
        // before that copy, and -1L is passed as the second argument.
        msgId = intentPayload.getLong(StringResolver.resolve(""), -1L);
    }

    public final long getMsgId() {
        return msgId;
    }

    public final String getTaskId() {
        return taskId;
    }

    @Override
    protected void writeFields (final IntentPayload intentPayload)
    {
        super.writeFields(intentPayload);
        intentPayload.setString(StringResolver.resolve(""), taskId);
        intentPayload.setLong(StringResolver.resolve(""), msgId);
    }
}
