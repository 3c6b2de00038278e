package com.ta.utdid2.device;

/** The device record behind a UTDID: the id, the phone identifiers, its creation time and a checksum over them. */
public class a {
    private String utdid;
    private String deviceId;
    private String imei;
    private String imsi;
    private long createdAt;
    private long checksum;

    /** Creation time (ms). */
    long a() {
        return createdAt;
    }

    void b(long createdAt) {
        this.createdAt = createdAt;
    }

    void a(long checksum) {
        this.checksum = checksum;
    }

    public String e() {
        return imei;
    }

    void b(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    void c(String imsi) {
        this.imsi = imsi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    void d(String deviceId) {
        this.deviceId = deviceId;
    }

    public String f() {
        return utdid;
    }

    void e(String utdid) {
        this.utdid = utdid;
    }
}
