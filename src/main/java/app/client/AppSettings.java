/*
 * AppSettings is a mutable holder of one client's settings: strings, retry and batch counts,
 * on/off switches, a parameter map, a timestamp and an Entry and StatusInfo object. Callers fill
 * it through its setters and read it back through its getters, with no checks on any value. The
 * copy constructor copies every field of another instance, but the Entry, the StatusInfo and the
 * parameter map are shared by reference, so a change made through one of them shows up in both the
 * copy and its source.
 */
package app.client;

import java.util.Map;

/**
 * AppSettings - Application settings/parameters container
 */
public class AppSettings {
    /**
     * Both getEntries and getSettings return this same object, so either name reads and changes
     * one shared Entry.
     */
    private Entry entries = new Entry();

	/**
	 * token, host, endpoint and params start as null until set, unlike path, pageKey, body and
	 * label, which start as empty strings.
	 */
	private String token;
	private String host;
	private String endpoint;
	private String path = "";
	private String pageKey = "";
	private String body = "";
	private String label = "";
	private int maxAttempts = 10;  // 10 attempts
	private int batchSize = 7;
	private boolean ready = false;
	private boolean loaded = false;
	private boolean enabled = true;
	private boolean tracking = true;
	private boolean debug = false;
	private Map<String, String> params;
	private long timestamp = 0;

    public AppSettings()
    {
    }

	public AppSettings(AppSettings src)
	{
		// Assigned directly, not cloned, so the new instance and src hold the same Entry.
		this.entries = src.entries;

		this.setLoaded(src.loaded);
		this.setEndpoint(src.endpoint);
		this.setToken(src.token);
		this.setPath(src.path);
		this.setPageKey(src.pageKey);
		this.setBody(src.body);
		this.setLabel(src.label);
		this.setReady(src.ready);

		this.setMaxAttempts(src.maxAttempts);
		this.setBatchSize(src.batchSize);
		this.setEnabled(src.enabled);
		this.setTracking(src.tracking);
		this.setDebug(src.debug);
		// Passes src's map reference through setParams, so both instances share one map, or both
		// hold null.
		this.setParams(src.params);
		this.setHost(src.host);

		this.setTimestamp(src.timestamp);
		// The StatusInfo object is shared like entries; mode, flagged and locked are plain values
		// and are copied.
		this.status = src.status;
		this.mode = src.mode;
		this.flagged = src.flagged;
		this.locked = src.locked;

	}

	public String getBody() {
		return body;
	}

	public long getTimestamp() { return timestamp; }

	public int getMaxAttempts() {
		return maxAttempts;
	}

	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
	}

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
	}

	public boolean isDebug() {
		return debug;
	}

	public String getToken() {
		return token;
	}

	public String getHost() {
		return host;
	}

	public Entry getEntries() {
		return entries;
	}

	public void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isTracking() {
		return tracking;
	}

	public String getLabel() {
		return label;
	}

    public void setLabel(String label) {
        this.label = label;
    }

	public boolean isLoaded() {
		return loaded;
	}

    /**
     * Get the stored value
     *
     * @return the value as a string
     */
	public String getEndpoint() {
		return endpoint;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPageKey() {
		return pageKey;
	}

	public void setBody(String body) {
		this.body = body;
	}

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

	public boolean isReady() {
		return ready;
	}

	public Map<String, String> getParams() {
		return params;
	}
	
	public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public String getPath() {
		return path;
	}

	public int getBatchSize() {
        return batchSize;
    }

	public void setPath(String path) {
		this.path = path;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	// The cache builder and the lookups call these: the switches are the entries, the device id
	// settings the status; the mode is the cache mode the builder sets.
	private StatusInfo status = new StatusInfo();
	/**
	 * Starts empty rather than null, so getMode never returns null unless setMode is given null.
	 */
	private String mode = "";
	private boolean flagged;
	private boolean locked;

	/**
	 * Returns the entries field, the same object as getEntries.
	 */
	public Entry getSettings() {
		return entries;
	}

	public StatusInfo getStatus() {
		return status;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
