/*
 * Throttles SDK requests using a time window and a counter kept in PrefsStore. isAllowed decides
 * whether a request may go out and resets the window once it is more than ten minutes old, while
 * recordRequest bumps the count after each reply.
 */
package com.sdk.crypto;

import android.content.Context;

import com.gardalix.StringResolver;
import com.sdk.prefs.PrefsStore;

/**
 * 统计一段时间内的请求数，如果超过一定数量的请求数则本SDK不在向后台发请求
 *
 */
public class RequestLimiter {

    /**
     * 判断方法： 1.获取当前时间；2.获取上次sdk调用的时间；如果当前时间-上次调用的时间 大于 10分钟 则修改为当前时间，并将请求次数设置为0； 如果不超过10分钟，则获取当前请求次数，有两种情况：
     * 1.如果存在，则判断请求次数是不是大于30，如果大于30则返回false，否则返回true； 2.如果不存在，则返回true
     *
     * @param context
     * @return true 可以向后台操作 false 不能操作
     */
    public static boolean isAllowed(Context context) {
        Long tlastTime = PrefsStore.getLong(context, StringResolver.resolve(""));
        long currentTime = System.currentTimeMillis();

        // 如果上次的时间不存在，则存上当前的时间 可以操作
        if (tlastTime == null) {
            tlastTime = currentTime;
            PrefsStore.putLong(context, StringResolver.resolve(""), tlastTime);
            return true;
        }

        // 当前时间和上次时间相隔大于10分钟，则将上次调用的时间改为 当前时间，将验证重置为0，可以操作
        if ((currentTime - tlastTime) > (10 * 60 * 1000)) {
            tlastTime = currentTime;
            PrefsStore.putLong(context, StringResolver.resolve(""), tlastTime);
            tlastTime = 0l;
            PrefsStore.putLong(context, StringResolver.resolve(""), tlastTime);
            return true;
        }

        // 当前时间和上次时间相隔不大于10分钟，判断上次请求次数是不是大于30
        Long tlastRequestCount = PrefsStore.getLong(context, StringResolver.resolve(""));
        // 如果请求次数不存在，则赋值0,可以操作
        if (tlastRequestCount == null) {
            tlastRequestCount = 0l;
            PrefsStore.putLong(context, StringResolver.resolve(""), tlastRequestCount);
            return true;
        }
        // 存在的话，判断是不是大于30，如果大于30返回false 不能操作
        if (tlastRequestCount > 30) {
            return false;
        }

        // 可以操作
        return true;
    }

    /**
     * 记录本次请求 请求数累加1，不存在时记为0
     *
     * @param context
     */
    public static void recordRequest(Context context) {
        Long tlastRequestCount = PrefsStore.getLong(context, StringResolver.resolve(""));
        // A missing count is stored as 0 rather than 1, so the first recorded request leaves the
        // count at 0.
        if (tlastRequestCount == null) {
            tlastRequestCount = 0l;
        } else {
            tlastRequestCount++;
        }
        PrefsStore.putLong(context, StringResolver.resolve(""), tlastRequestCount);
    }
}
