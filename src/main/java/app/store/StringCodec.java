package app.store;

/** Reads a configured string of an instance (the status message of the instance's field). */
public abstract class StringCodec {
    public static String read(String instanceName, String fieldName) {
        return NetworkTask.getString(instanceName, fieldName);
    }

    public static String decrypt(String instanceName, String fieldName) {
        return NetworkTask.getString(instanceName, fieldName);
    }
}
