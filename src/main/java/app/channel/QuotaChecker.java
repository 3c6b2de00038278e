package app.channel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.push.message.command.MessageCommand;

/**
 * Daily limit of the subscription requests a client sends: a command carries its limit per day in its
 * flags (100 for alias and registration, 500 for tags); past it the request is refused with 1001.
 */
public final class QuotaChecker {
    static final int QUOTA_EXCEEDED = 1001;
    private static final Map<Integer, int[]> counts = new HashMap<>();

    private QuotaChecker() {
    }

    public static synchronized int checkDailyQuota(MessageCommand command) {
        int limit = command.getFlags();
        if (limit <= 0) {
            return 0;
        }
        int today = dayOfEpoch();
        int[] dayAndCount = counts.get(command.getType());
        if (dayAndCount == null || dayAndCount[0] != today) {
            dayAndCount = new int[]{today, 0};
            counts.put(command.getType(), dayAndCount);
        }
        if (dayAndCount[1] >= limit) {
            Logger2.logDebug(QuotaChecker.class.getSimpleName(), command.getType() + " " + limit);
            return QUOTA_EXCEEDED;
        }
        dayAndCount[1]++;
        return 0;
    }

    private static int dayOfEpoch() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
