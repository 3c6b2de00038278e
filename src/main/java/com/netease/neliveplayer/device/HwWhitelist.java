/*
 * Fetches a per-device decoder configuration from a server, records whether hardware and software
 * configurations came back, saves them through PrefsHelper and reports device details. A caller
 * sets context on the singleton and runs WhitelistFetchTask with a URL. The background step posts
 * DeviceInfo.getDeviceInfo output and returns the response body, and onPostExecute parses it,
 * updates hwSupported, swSupported and status, then queues reportDeviceInfo. buildDeviceInfo reads
 * status, so real flags appear only after a successful fetch.
 */
package com.netease.neliveplayer.device;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.neliveplayer.NEPlayerGlobal;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.util.log.InfoLogger;
import com.netease.neliveplayer.util.log.Logger2;
import com.netease.neliveplayer.util.thread.WorkerExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwWhitelist {

    private final String configKey = StringResolver.resolve("");

    // singleton
    private HwWhitelist() {
    }

    private static HwWhitelist instance;

    /**
     * The second null test, inside the lock, keeps two racing threads from each building an
     * instance.
     */
    public static HwWhitelist getInstance() {
        if (instance == null) {
            synchronized (HwWhitelist.class) {
                if (instance == null) {
                    instance = new HwWhitelist();
                }
            }
        }
        return instance;
    }


    /**
     * Must be set before the fetch task runs: it feeds the request body and every PrefsHelper
     * write, and those writes do nothing when it is null.
     */
    public Context context;

    /**
     * hw config
     */
    private String hwConfig;
    /**
     * sw config
     */
    private String swConfig;

    /**
     * Only ever set to true here, so a later fetch with an empty config leaves an earlier true in
     * place.
     */
    public boolean hwSupported = false;
    public boolean swSupported = false;

    /**
     * status value
     */
    public int status = Status.IDLE;

    /**
     * define config status between client and server
     */
    public static class Status {
        /**
         * Status stays IDLE until a fetch ends; fetchContent sets FAILED for HTTP 400 and above on
         * the background thread, and onPostExecute sets FAILED or SUCCESS.
         */
        public static final int IDLE = 10;
        public static final int SUCCESS = 12;
        public static final int FAILED = 13;
    }

    public WhitelistFetchTask fetchTask = null;

    /**
     * Support flags become 1 or 0 only when status is SUCCESS, and 2 otherwise, so IDLE with
     * hwSupported true still gives 2.
     */
    public static JSONObject buildDeviceInfo() {
        JSONObject deviceInfoJSON = new JSONObject();

        try {
            deviceInfoJSON.put(StringResolver.resolve(""), Build.MODEL); // model
            deviceInfoJSON.put(StringResolver.resolve(""), Build.VERSION.RELEASE);
            JSONArray videoCodecs = DeviceInfo.getVideoCodecs();
            // JSONArray.get(0) throws JSONException on an empty array rather than returning null,
            // so that case reaches the catch and every later key is left out.
            if (null != videoCodecs && null != videoCodecs.get(0)) {
                deviceInfoJSON.put(StringResolver.resolve(""), videoCodecs.get(0).toString());
            } else {
                deviceInfoJSON.put(StringResolver.resolve(""), "");
            }

            JSONArray audioCodecs = DeviceInfo.getAudioCodecs();
            if (null != audioCodecs && null != audioCodecs.get(0)) {
                deviceInfoJSON.put(StringResolver.resolve(""), audioCodecs.get(0).toString());
            } else {
                deviceInfoJSON.put(StringResolver.resolve(""), "");
            }
            deviceInfoJSON.put(StringResolver.resolve(""), DeviceInfo.getRomVersion());
            deviceInfoJSON.put(StringResolver.resolve(""), getInstance().status == Status.SUCCESS ? (getInstance().hwSupported ? 1 : 0) : 2);
            deviceInfoJSON.put(StringResolver.resolve(""), getInstance().status == Status.SUCCESS ? (getInstance().swSupported ? 1 : 0) : 2);
        } catch (JSONException e) {
            // Errors are only logged, and the caller still receives whatever keys were put before
            // the exception.
            Logger2.warn(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
        }
        return deviceInfoJSON;
    }

    /**
     * fetch config task
     */
    public final class WhitelistFetchTask extends AsyncTask<String, Void, String> {

        /**
         * Only url[0] is used, with 3000 ms connect and read timeouts. A 200 body is returned with
         * its lines joined without separators, and any other code or an I/O error returns null.
         */
        private String fetchContent(String... url) {
            URL urlObj = null;
            HttpURLConnection urlConnection = null;
            BufferedReader bufferedReader = null;
            String contentStr = null;
            StringBuilder sb = null;

            try {
                urlObj = new URL(url[0]);

                urlConnection = (HttpURLConnection) urlObj.openConnection();
                urlConnection.setConnectTimeout(3 * 1000);
                urlConnection.setReadTimeout(3 * 1000);
                urlConnection.setRequestMethod(StringResolver.resolve(""));
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));

                String content = DeviceInfo.getDeviceInfo(context);
                OutputStream os = urlConnection.getOutputStream();
                os.write(content.getBytes());
                os.flush();
                int code = urlConnection.getResponseCode();
                // Codes from 201 to 399 neither read the body nor change status here, but the null
                // result makes onPostExecute mark FAILED.
                if (code == 200) {
                    // read the whole response body
                    sb = new StringBuilder();
                    bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    contentStr = sb.toString();
                } else if (code >= 400) {  // client error(4xx) and server error(5xx)
                    status = HwWhitelist.Status.FAILED;
                }
            } catch (MalformedURLException mue) {
                mue.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return contentStr;
        }

        @Override
        protected String doInBackground(String... urls) {
            return fetchContent(urls);
        }

        @Override
        protected void onPostExecute(String content) {
            if (TextUtils.isEmpty(content)) {
                status = HwWhitelist.Status.FAILED;
            } else {
                try {
                    JSONObject tmp1 = new JSONObject(content);
                    // The outer object holds the payload as a JSON string under one key, so it is
                    // parsed a second time.
                    JSONObject tmp2 = new JSONObject(tmp1.getString(StringResolver.resolve("")));

                    // A non-zero result code returns before NEPlayerGlobal.setSwSupported, so the
                    // global is not updated on this path.
                    if (tmp2.getInt(StringResolver.resolve("")) != 0) {
                        status = HwWhitelist.Status.FAILED;
                        return;
                    }
                    hwConfig = tmp2.getString(StringResolver.resolve(""));
                    swConfig = tmp2.getString(StringResolver.resolve(""));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response leaves status as it was, which can still be IDLE, and
                    // skips the global update.
                    return;
                }

                if (!TextUtils.isEmpty(hwConfig)) {
                    hwSupported = true;
                    // write
                    PrefsHelper.putString(context, StringResolver.resolve(""), hwConfig);
                }

                if (!TextUtils.isEmpty(swConfig)) {
                    swSupported = true;
                    PrefsHelper.putString(context, StringResolver.resolve(""), swConfig);
                }
                // Both flags and a completion marker are saved whenever the response parses, even
                // when a flag is false.
                PrefsHelper.putBoolean(context, StringResolver.resolve(""), hwSupported);
                PrefsHelper.putBoolean(context, StringResolver.resolve(""), swSupported);
                PrefsHelper.putBoolean(context, StringResolver.resolve(""), true);
                // Set before buildDeviceInfo runs, so the report carries 1 or 0 instead of 2.
                status = HwWhitelist.Status.SUCCESS;

                // DataReport
                final String deviceInfo = buildDeviceInfo().toString().replace(StringResolver.resolve(""), StringResolver.resolve(""));
                // reportDeviceInfo does blocking network I/O, which Android forbids on the main
                // thread where onPostExecute runs, so it is posted to a named worker queue.
                WorkerExecutor.getInstance().getQueue(StringResolver.resolve("")).post(new Runnable() {
                    @Override
                    public void run() {
                        reportDeviceInfo(deviceInfo);
                    }
                });
            }
            NEPlayerGlobal.setSwSupported(swSupported);
        }
    }

    /**
     * Blocks while it posts content to NEPlayerConfig.HW_WHITELIST_URL with no timeouts set;
     * errors are only logged, so callers never see an exception.
     */
    public static void reportDeviceInfo(String content) {
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(NEPlayerConfig.HW_WHITELIST_URL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod(StringResolver.resolve(""));
            conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));

            OutputStream os = conn.getOutputStream();
            os.write(content.getBytes());

            int code = conn.getResponseCode();
            if (code == 200) {
                InfoLogger.info(StringResolver.resolve(""), StringResolver.resolve("") + content);
            }
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + code);
        } catch (IOException ioe) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve("") + ioe.getMessage());
        } catch (Exception ex) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve("") + ex.getMessage());
        }
    }
}
