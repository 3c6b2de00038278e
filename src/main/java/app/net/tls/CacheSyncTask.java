package app.net.tls;

/** Result of an HTTP request made by {@link HttpHelper}: the response code (or a negative failure code) and the body. */
public class CacheSyncTask {
    private final int code;
    private final String body;

    public CacheSyncTask(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
