package app.device.query;

/** A device id picked for the upload: which source it came from (a flag bit of the source) and its value. */
public class NetworkTask {
    private final int source;
    private final String value;

    public NetworkTask(int source, String value) {
        this.source = source;
        this.value = value;
    }

    public int getSource() {
        return source;
    }

    public String getValue() {
        return value;
    }
}
