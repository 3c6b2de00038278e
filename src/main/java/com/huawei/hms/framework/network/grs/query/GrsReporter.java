/*
 * Reports analytics for a batch of server responses on the analytics helper's report executor, but
 * only when a context is given, the list is non-empty and no-seed reporting is enabled. The
 * background task flattens one primary response into the event: the first with HTTP 200, or else
 * the last one. It appends every other response as a JSON object to the caller's array. Both the
 * caller's list and the caller's array are changed on the executor thread after report returns.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;
import com.huawei.hms.framework.network.grs.analytics.DefaultAnalyticsData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrsReporter {
    public static void report(final ArrayList<ServerResponse> responses, final long timestamp, final JSONArray array,
        final Context context) {
        if (context == null || responses == null || responses.size() <= 0) {
            return;
        }
        if (!HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            return;
        }
        HianalyticsHelper.getInstance().getReportExecutor().submit(new Runnable() {
            @Override
            public void run() {

                // The network type is read when the task runs, not when report is called.
                HianalyticsBaseData baseData = new DefaultAnalyticsData();
                baseData.put(StringResolver.resolve(""), timestamp);
                baseData.put(StringResolver.resolve(""), NetworkUtil.getNetworkType(context));

                boolean shouldRemove = false;
                Iterator<ServerResponse> iterator = responses.iterator();
                // Only the first HTTP 200 response is taken, and it is removed through the
                // iterator so iteration stays valid; with [failed A, ok B, failed C], B becomes
                // the primary entry and A and C go to the array.
                while (iterator.hasNext()) {
                    ServerResponse response = iterator.next();
                    if (response.isSuccess()) {
                        baseData.put(buildReportData(response));
                        iterator.remove();
                        shouldRemove = true;
                        break;
                    }
                }

                // If the size of responses is greater than zero here, it means that all requests are failed.
                // Pick the last one to distinguish between success and failure.
                if (!shouldRemove && responses.size() > 0) {
                    // With [failed A, failed B], B is flattened into the event and removed, and A
                    // goes to the array below.
                    ServerResponse serverResponse = responses.get(responses.size() - 1);
                    baseData.put(buildReportData(serverResponse));
                    responses.remove(serverResponse);
                }

                if (responses.size() > 0) {
                    for (ServerResponse serverResponse : responses) {
                        JSONObject originObj = new JSONObject(buildReportData(serverResponse));
                        array.put(originObj);
                    }
                }

                // The array may already hold the caller's entries, so it can be non-empty even
                // when only the primary response was in the list.
                if (array.length() > 0) {
                    baseData.put(StringResolver.resolve(""), array.toString());
                }

                Logger.d(StringResolver.resolve(""),
                    StringResolver.resolve(""),
                    new JSONObject(baseData.get()));

                HianalyticsHelper.getInstance().onEvent(baseData.get(), StringResolver.resolve(""));
            }
        });

    }

    /**
     * Builds the ordered fields for one response: an exception yields a derived error code, its
     * simple class name and an anonymized message, and otherwise the HTTP status and the parsed
     * error code are used; host, start and end times and cost follow in that order.
     */
    private static LinkedHashMap<String, String> buildReportData(ServerResponse serverResponse) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();

        Exception exception = serverResponse.getException();
        if (exception != null) {
            linkedHashMapPack.put(StringResolver.resolve(""), ExceptionCode.getErrorCodeFromException(exception));
            linkedHashMapPack.put(StringResolver.resolve(""), exception.getClass().getSimpleName());
            linkedHashMapPack.put(StringResolver.resolve(""), StringUtils.anonymizeMessage(exception.getMessage()));
        } else {
            linkedHashMapPack.put(StringResolver.resolve(""), serverResponse.getResponseCode());
            linkedHashMapPack.put(StringResolver.resolve(""), serverResponse.getErrorCode());
        }
        // An unparsable URL is only logged, which leaves the entry without a host but keeps the
        // timing fields.
        try {
            linkedHashMapPack.put(StringResolver.resolve(""), new URL(serverResponse.getUrl()).getHost());
        } catch (MalformedURLException e) {
            Logger.w(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        linkedHashMapPack.put(StringResolver.resolve(""), serverResponse.getStartTimeMillis());
        linkedHashMapPack.put(StringResolver.resolve(""), serverResponse.getEndTimeMillis());
        linkedHashMapPack.put(StringResolver.resolve(""), serverResponse.getCostTime());
        return linkedHashMapPack.getAll();
    }
}
