/*
 * Keeps one token-bearing session with a thirty minute idle timeout. The first touch creates the
 * session, and its token is a random UUID string edited through resolved strings with the access
 * time appended. Later touches reissue the token after the timeout, on a change of calendar day,
 * or once when the holder-level renewed flag is set. Before any touch, isRenewed and getToken log
 * and return false or an empty string, and clear drops the session so the next touch starts a new
 * one.
 */
package app.session;

import app.log.ErrorLogger;
import com.gardalix.StringResolver;
import java.util.Calendar;
import java.util.UUID;

/**
 * アクセスのタイムアウト値を持ち発行トークンの状態を管理する。
 */
public class SessionHolder {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, read by SessionState.isExpired.
     */
    private long timeoutMillis = 30 * 60 * 1000;
    /**
     * Holder-level flag, separate from SessionState.renewed: while it is true, the next touch of
     * an existing session reissues the token whatever the time; creating a session and clear()
     * both set it to false.
     */
    private volatile boolean renewed = false;
    private SessionState session = null;

    public boolean isRenewed() {
        if (session == null) {
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));

            return false;
        }

        return session.renewed;
    }

    public String getToken() {
        if (session == null) {
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));

            return "";
        }

        return session.token;
    }

    /**
     * A new session counts as renewed, so isRenewed reports true until a later touch within the
     * timeout on the same day.
     */
    void touch(long now) {
        if (session == null) {
            ErrorLogger.logError(StringResolver.resolve(""), StringResolver.resolve(""));

            session = new SessionState(now);

            return;
        }

        session.touch(now);
    }

    public void clear() {
        session = null;
        renewed = false;
    }

    private class SessionState {
        String token = UUID.randomUUID().toString().replace(StringResolver.resolve(""), "");
        private long lastAccess;
        boolean renewed;

        SessionState(long now) {
            token += StringResolver.resolve("") + now;
            lastAccess = now;
            renewed = true;
            SessionHolder.this.renewed = false;
        }

        private void renewToken(long now) {
            ErrorLogger.logError(StringResolver.resolve(""), StringResolver.resolve(""));
            token = UUID.randomUUID().toString();
            token = token.replace(StringResolver.resolve(""), "");
            token += StringResolver.resolve("") + now;
            lastAccess = now;
            renewed = true;
        }

        private boolean isExpired(long last, long now) {
            // The comparison is inclusive: with last 0 and now 1,800,000 the session is already
            // expired.
            return (now - last) >= timeoutMillis;
        }

        private boolean isDifferentDay(long last, long now) {
            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(last);
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTimeInMillis(now);

            // Uses the default time zone's calendar, so 23:59 and 00:01 count as different days
            // although only two minutes apart.
            return lastCal.get(Calendar.YEAR) != nowCal.get(Calendar.YEAR)
                    || lastCal.get(Calendar.DAY_OF_YEAR) != nowCal.get(Calendar.DAY_OF_YEAR);
        }

        // 期限切れまたは日付が変わった場合はトークンを再発行する
        void touch(long now) {
            if (SessionHolder.this.renewed) {
                SessionHolder.this.renewed = false;
                renewToken(now);

                return;
            }

            if (isExpired(lastAccess, now) || isDifferentDay(lastAccess, now)) {
                renewToken(now);

                return;
            }

            // An ordinary access slides the idle window forward and clears the renewed mark.
            lastAccess = now;
            renewed = false;
        }
    }
}
