package app.push.message;

/** Result of a request to the push service: 0 is success, other values are error codes. */
public interface ServiceStateListener {
    void onStateChanged(int state);
}
