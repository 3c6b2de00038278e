package com.netease.nimlib.m.a.a;

/** Events of one transfer session (by session id), handed to the tasks waiting on it. */
interface a {
    /** Started. */
    void a(String sessionId);

    /** Finished. */
    void b(String sessionId);

    /** Failed. */
    void a(String sessionId, String error);

    /** Total length known. */
    void b(String sessionId, long totalSize);

    /** Progress (bytes done). */
    void a(String sessionId, long offset);

    /** Expired. */
    void b(String sessionId, String reason);
}
