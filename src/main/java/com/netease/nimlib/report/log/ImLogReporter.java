/*
 * Records selected IM error codes in a local JSON log file, merging repeats per session, and
 * uploads them after a success status is reported. recordEvent filters codes by an SDK option and
 * a fixed set (408, 415, 500), reads the file into a map keyed by LogEntry.toKey, adds or merges
 * the entry and rewrites the whole file. onStatusChanged with 200 drives a static three-step
 * state: device info is posted once, and after its 200 reply or on later status changes the logs
 * are sent as a byte body. A one-permit semaphore keeps at most one log upload in flight, and a
 * 200 reply clears the log cache through LogReporter.
 */
package com.netease.nimlib.report.log;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.LogReporter;
import com.netease.nimlib.log.sdk.file.LogFileUtil;
import com.netease.nimlib.http.RequestExecutor;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.util.Md5Utils;
import com.netease.nimlib.util.cache.CacheFile;
import com.netease.nimlib.storage.cache.CacheFileType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton obtained through getInstance; every method except the static helpers works on the one
 * shared log file under logDirPath.
 */
public class ImLogReporter {

    /**
     * Deletes any existing log file and recreates it empty, so entries start from nothing when
     * getInstance first builds the instance; an IOException here is only printed.
     */
    private ImLogReporter() {
        deleteLogFile();
        try {
            getLogFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 单例
    private volatile static ImLogReporter instance = null;

    // 日志文件所在路径
    private static final String logDirPath = CacheFile.getDirPath(CacheFileType.LOG);

    /**
     * Static final, so the session key is read once at class initialization and the same value
     * goes into every request built later.
     */
    private static final String deviceId = PushPrefs.getSessionKey();

    // 设备信息发送状态
    private static final int SEND_DEVICE_INFO = 0;
    private static final int SENDING_DEVICE_INFO = 1;
    private static final int DEVICE_INFO_SENT = 2;

    /**
     * Holds one of the three constants above and starts at SEND_DEVICE_INFO; it is static, so it
     * moves 0 to 1 in sendDeviceInfo, then to 2 on a 200 reply or back to 0 on any other reply.
     */
    private volatile static int reportState = 0;

    // 同步日志上报操作
    private final Semaphore reportLock = new Semaphore(1);

    /**
     * Double-checked locking; the volatile instance field makes the constructed object visible to
     * threads that skip the synchronized block.
     */
    public static ImLogReporter getInstance() {
        if (instance == null) {
            synchronized (ImLogReporter.class) {
                if (instance == null) {
                    instance = new ImLogReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 拼接设备品牌、主板、型号及 USB 设备信息
     *
     * @return 设备信息
     */
    private static String buildDeviceInfo() {
        // Joins brand, board and model with resolved separators; the USB part and its separator
        // are added only when getUsbInfo returns a non-empty string.
        StringBuilder s = new StringBuilder();
        s.append(Build.BRAND).append(StringResolver.resolve("")).append(Build.BOARD).append(StringResolver.resolve("")).append(Build.MODEL);
        String usbInfo = getUsbInfo();
        if (null != usbInfo && !usbInfo.isEmpty()) {
            s.append(StringResolver.resolve("")).append(usbInfo);
        }
        return s.toString();
    }

    /**
     * Returns vendor id and product id joined by a resolved separator for a USB device of class
     * misc or video that exposes a video-class interface, or an empty string when there is no
     * context, no manager or no such device.
     */
    private static String getUsbInfo() {
        Context context = NimContext.getContext();
        if (null == context) {
            return "";
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(StringResolver.resolve(""));
        if (null == usbManager) {
            return "";
        }
        UsbDevice device = null;
        Collection<UsbDevice> devices = usbManager.getDeviceList().values();
        for (UsbDevice d : devices) {
            if (d.getDeviceClass() == UsbConstants.USB_CLASS_MISC || d.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
                int ifCount = d.getInterfaceCount();
                for (int i = 0; i < ifCount; i++) {
                    UsbInterface in = d.getInterface(i);
                    if (in.getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                        // The break leaves only the interface loop; the device loop keeps going,
                        // so when several devices match, the last one in the map's iteration order
                        // is kept.
                        device = d;
                        break;
                    }
                }
            }
        }
        if (null == device) {
            return "";
        }
        return device.getVendorId() + StringResolver.resolve("") + device.getProductId();
    }

    /**
     * 获取日志文件
     *
     * @return 日志文件
     * @throws IOException ..
     */
    private File getLogFile() throws IOException {
        // Creates the file through LogFileUtil.prepareFile and createNewFile only when it is
        // missing; readable and writable flags are set only on that creation path.
        File logFile = new File(logDirPath, StringResolver.resolve(""));
        if (!logFile.exists()) {
            LogFileUtil.prepareFile(logDirPath, StringResolver.resolve(""));
            logFile.createNewFile();
            // 赋读写权限
            logFile.setReadable(true);
            logFile.setWritable(true);
        }
        return logFile;
    }

    /**
     * 删除本地日志文件
     */
    private void deleteLogFile() {
        File logFile = new File(logDirPath, StringResolver.resolve(""));
        if (logFile.exists()) {
            logFile.delete();
        }
    }

    /**
     * 清空日志缓存
     */
    private void clearLogCache() {
        LogReporter.clearCache();
    }

    /**
     * 上报日志（日志为空或正在上报时直接返回）
     */
    private void reportLogs() {
        // Skips the upload when the file holds no entries; tryAcquire fails at once while another
        // upload holds the permit, so concurrent triggers are dropped rather than queued.
        if (isLogEmpty()) {
            return;
        }
        if (!reportLock.tryAcquire()) {
            return;
        }
        // The executor is initialised with the context before every enqueue; the permit taken
        // above is released in onLogSent whatever the result code.
        RequestExecutor.getInstance().init(NimContext.getContext());
        RequestExecutor.getInstance().enqueuePostBytes(StringResolver.resolve(""), buildReportParams(), buildReportBody(), (s, code, throwable) -> onLogSent(s, code, throwable));
    }

    private Map<String, String> buildReportParams() {
        Map<String, String> params = new HashMap<>();
        params.put(StringResolver.resolve(""), StringResolver.resolve(""));
        return params;
    }

    /**
     * Builds header lines, a blank line, a JSON metadata line and footer lines, then appends the
     * raw bytes of the collected log file and a trailing resolved string; returns an empty array
     * if writing or reading fails.
     */
    private byte[] buildReportBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        StringBuilder request = new StringBuilder();
        // Header
        request.append(StringResolver.resolve("")).append("\r\n");
        request.append(StringResolver.resolve("")).append("\r\n");
        request.append("\r\n");
        // Content
        String logFilePath = LogReporter.collectLogs(true);
        // The file collected by LogReporter.collectLogs is read below and deleted at the end
        // whether or not reading succeeded.
        File file = new File(logFilePath);
        JSONObject reportBody = new JSONObject();
        try {
            // The metadata holds the device id, the MD5 of the collected file and the current
            // entries read again from the local log file.
            reportBody.put(StringResolver.resolve(""), new JSONObject()
                    .put(StringResolver.resolve(""), StringResolver.resolve(""))
                    .put(StringResolver.resolve(""), deviceId))
                    .put(StringResolver.resolve(""), new JSONObject()
                            .put(StringResolver.resolve(""), new JSONObject()
                                    .put(StringResolver.resolve(""), Md5Utils.md5File(logFilePath))
                                    .put(StringResolver.resolve(""), readLogArray()))
                    );
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the JSON object is appended even when a put threw, carrying only
            // the fields added before the failure.
            request.append(reportBody.toString()).append("\r\n");
        }
        // Footer
        request.append(StringResolver.resolve("")).append("\r\n");
        request.append(StringResolver.resolve("")).append(buildTimeStamp()).append(StringResolver.resolve("")).append("\r\n");
        request.append(StringResolver.resolve("")).append("\r\n");
        request.append("\r\n");

        byte[] body = null;
        try {
            bos.write(request.toString().getBytes());
            FileInputStream fis = new FileInputStream(file);
            // Copies the collected file in 4096-byte chunks after the text part has been written.
            byte[] bytes = new byte[4096];
            int len;
            while ((len = fis.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            bos.write(StringResolver.resolve("").getBytes());
            body = bos.toByteArray();
            bos.flush();
            bos.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
        // Never returns null; a failed read produces a zero-length body.
        return body == null ? new byte[0] : body;
    }

    /**
     * 获取本地日志缓存
     *
     * @return <logEntryKey, logEntry>
     */
    private ConcurrentHashMap<String, LogEntry> loadEntries() {
        // Entries that are not JSON objects are skipped; two stored entries with the same key
        // collapse into one, the later one winning.
        JSONArray content = readLogArray();
        ConcurrentHashMap<String, LogEntry> logs = new ConcurrentHashMap<>();
        for (int i = 0; i < content.length(); i++) {
            Object obj = content.opt(i);
            if (obj instanceof JSONObject) {
                LogEntry entry = LogEntry.fromJson((JSONObject) obj);
                logs.put(entry.toKey(), entry);
            }
        }
        return logs;
    }

    /**
     * 判断是否无需要上报的日志存在
     *
     * @return <code>true</code> if 空
     */
    private boolean isLogEmpty() {
        // A missing, unreadable or unparsable file also counts as empty, since readLogArray then
        // returns an empty array.
        JSONArray logs = readLogArray();
        return logs.length() == 0;
    }

    /**
     * 获取带当前时间的名称
     */
    private String buildTimeStamp() {
        // Wraps the current time, formatted with a runtime-resolved pattern in Locale.CHINA,
        // between two resolved strings.
        StringBuilder name = new StringBuilder();
        name.append(StringResolver.resolve(""));
        name.append(new SimpleDateFormat(StringResolver.resolve(""), Locale.CHINA)
                .format(new Date()));
        name.append(StringResolver.resolve(""));
        return name.toString();
    }

    /**
     * 读取日志json array
     *
     * @return <code>[]</code> if 日志为空或读取失败
     */
    private JSONArray readLogArray() {
        // Lines are concatenated without separators, which keeps the single-line array written by
        // saveEntries intact; an empty file yields an empty array.
        JSONArray entries;
        BufferedReader reader;
        try {
            File logFile = getLogFile();
            reader = new BufferedReader(new FileReader(logFile));
            StringBuilder builder = new StringBuilder();
            String lineText = reader.readLine();
            while (null != lineText) {
                builder.append(lineText);
                lineText = reader.readLine();
            }
            String contentText = builder.toString();
            entries = contentText.isEmpty() ? new JSONArray() : new JSONArray(contentText);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(StringResolver.resolve(""), e.getMessage());
            entries = new JSONArray();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(StringResolver.resolve(""), e.getMessage());
            entries = new JSONArray();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(StringResolver.resolve(""), e.getMessage());
            entries = new JSONArray();
        }
        return entries;
    }

    /**
     * 设备信息发送结果回调（成功时上报日志）
     *
     * @param uploadId  ..
     * @param code      结果码
     * @param throwable ..
     */
    private void onReportResult(String uploadId, int code, Throwable throwable) {
        // The log tag includes the code; only 200 goes on to upload logs, and other codes just
        // log, since sendDeviceInfo has already reset the state so a later status 200 tries again.
        Log.i(StringResolver.resolve("") + code, uploadId == null ? "" : uploadId);
        switch (code) {
            case 200:
                reportLogs();
                break;
            default:
                break;
        }
    }

    /**
     * 根据错误码进行过滤
     *
     * @param errorCode 错误码
     * @return 是否需要上报日志
     */
    private boolean isReportableCode(short errorCode) {
        // The SDK option is checked first, so with reporting disabled no code is recorded.
        if (!NimContext.getSdkOptions().reportImLog) {
            return false;
        }
        boolean reportable = false;
        switch (errorCode) {
            case 408:
            case 415:
            case 500:
                reportable = true;
                break;
            default:
                break;
        }
        return reportable;
    }

    /**
     * 发送设备相关信息（系统版本、品牌、型号等）
     */
    private static void sendDeviceInfo(RequestExecutor.ResponseCallback callback) {
        // Runs only from SEND_DEVICE_INFO with reporting enabled; the state moves to
        // SENDING_DEVICE_INFO before posting, so status changes during the request do nothing.
        if (SEND_DEVICE_INFO != reportState || !NimContext.getSdkOptions().reportImLog) {
            return;
        }
        reportState = SENDING_DEVICE_INFO;
        JSONObject request = new JSONObject();
        try {
            request.put(StringResolver.resolve(""), new JSONObject()
                    .put(StringResolver.resolve(""), StringResolver.resolve(""))
                    .put(StringResolver.resolve(""), deviceId))
                    .put(StringResolver.resolve(""), new JSONObject()
                            .put(StringResolver.resolve(""), new JSONObject()
                                    .put(StringResolver.resolve(""), NimContext.getAppKey())
                                    .put(StringResolver.resolve(""), StringResolver.resolve(""))
                                    .put(StringResolver.resolve(""), StringResolver.resolve(""))
                                    .put(StringResolver.resolve(""), buildDeviceInfo())
                                    .put(StringResolver.resolve(""), Build.VERSION.RELEASE)
                                    .put(StringResolver.resolve(""), Build.BRAND)
                                    .put(StringResolver.resolve(""), Build.MODEL)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>(); // 参数
        params.put(StringResolver.resolve(""), StringResolver.resolve(""));

        RequestExecutor.getInstance().init(NimContext.getContext());
        // The state is updated before the callback runs, so onReportResult and any later
        // onStatusChanged already see DEVICE_INFO_SENT after a 200 reply.
        RequestExecutor.getInstance().enqueuePost(StringResolver.resolve(""), params, request.toString(), (s, code, throwable) -> {
            if (200 == code) {
                reportState = DEVICE_INFO_SENT;
            } else {
                reportState = SEND_DEVICE_INFO;
            }
            callback.onResponse(s, code, throwable);
        });
    }

    /**
     * Only status 200 acts. Example: the first 200 sends device info, its 200 reply uploads logs,
     * and each later status 200 uploads logs directly.
     */
    public void onStatusChanged(short status) {
        switch (status) {
            case 200:
                switch (reportState) {
                    case SEND_DEVICE_INFO:
                        sendDeviceInfo((s, code, throwable) -> ImLogReporter.this.onReportResult(s, code, throwable));
                        break;
                    case SENDING_DEVICE_INFO:
                        // do nothing
                        break;
                    case DEVICE_INFO_SENT:
                        reportLogs();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 日志发送回调（成功时清空本地日志缓存）
     *
     * @param uploadId  ..
     * @param code      结果码
     * @param throwable ..
     */
    private void onLogSent(String uploadId, int code, Throwable throwable) {
        // A non-200 reply keeps the cache for the next attempt; the permit is released on every
        // reply so a later upload can start.
        if (200 == code) {
            clearLogCache();
        }
        reportLock.release();
    }

    /**
     * 根据响应包记录异常事件
     *
     * @param pkt 响应包
     */
    public void onPacket(ImPacket pkt) {
        // Maps the response code to the error code and the header's service id and command id to
        // the two extras.
        recordEvent(pkt.getResCode(), pkt.getHeader().getServiceId(), pkt.getHeader().getCommandId());
    }

    /**
     * 记录异常事件（入口）
     *
     * @param errorCode 错误码
     * @param extra1    异常事件相关的扩展数据1
     * @param extra2    异常事件相关的扩展数据2
     */
    public void recordEvent(short errorCode, byte extra1, byte extra2) {
        // Codes outside the reportable set, or any code while reporting is disabled, are dropped
        // before the file is read.
        if (!isReportableCode(errorCode)) {
            return; // if error code doesn't meet the report conditions
        }

        // Read-modify-write of the whole file: all entries are loaded, one is added or merged, and
        // everything is written back.
        ConcurrentHashMap<String, LogEntry> logs = loadEntries();

        LogEntry entry = new LogEntry(errorCode, extra1, extra2);
        String logKey = entry.toKey();
        // The key leaves out timestamp and count. Example: recording 408 twice in one session with
        // the same service and command ids leaves one entry with count 2, while a new session id
        // creates a separate entry.
        LogEntry oldEntry = logs.get(entry.toKey());
        if (null == oldEntry) {
            logs.put(logKey, entry);
        } else {
            // The new entry starts at count 1, so the stored count grows by one, and the merged
            // entry carries the new timestamp.
            entry.setCount(oldEntry.getCount() + entry.getCount());
            logs.replace(logKey, entry);
        }
        saveEntries(logs);
    }

    /**
     * 保存日志
     *
     * @param logEntries 日志
     * @return 保存结果
     */
    private boolean saveEntries(ConcurrentHashMap<String, LogEntry> logEntries) {
        // Overwrites the file with all entries as one JSON array; the boolean result is ignored by
        // recordEvent, so a failed write loses only this update.
        try {
            File logFile = getLogFile();
            JSONArray logArray = new JSONArray();
            for (String logKey : logEntries.keySet()) {
                LogEntry log = logEntries.get(logKey);
                if (null != log) {
                    // Each entry's JSON string is parsed back into an object so the array holds
                    // objects rather than quoted strings.
                    logArray.put(new JSONObject(log.toJson()));
                }
            }
            logFile.setWritable(true);
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(logFile));
            osw.write(logArray.toString());
            osw.flush();
            osw.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 异常事件，日志记录（用于本地日志文件）
     */
    private static class LogEntry {
        /**
         * Stored entry for one event, identified by code, session and the two extras; count says
         * how often it occurred.
         */
        private final short eventCode;  // 异常码

        private final String sessionId; // session id

        private final long timestamp;   // 时间戳

        private final String extra1;
        private final String extra2;

        private int count;              // 同一Session里的错误次数

        /**
         * Byte extras become decimal strings (a byte of -1 becomes "-1"), the session id comes
         * from NimContext, and the count starts at 1.
         */
        LogEntry(short eventCode, byte extra1, byte extra2) {
            this(eventCode, NimContext.getSessionId(), System.currentTimeMillis(),
                    String.valueOf(extra1), String.valueOf(extra2), 1);
        }

        LogEntry(short eventCode, String sessionId, long timestamp, String extra1, String extra2, int count) {
            this.eventCode = eventCode;
            // Null session and extras are stored as empty strings so toKey and toJson produce
            // stable values.
            this.sessionId = null == sessionId ? "" : sessionId;
            this.timestamp = timestamp;
            this.extra1 = null == extra1 ? "" : extra1;
            this.extra2 = null == extra2 ? "" : extra2;
            this.count = count;
        }

        /**
         * 获取日志Json
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(StringResolver.resolve(""), eventCode);
                json.put(StringResolver.resolve(""), sessionId);
                json.put(StringResolver.resolve(""), timestamp);
                json.put(StringResolver.resolve(""), extra1);
                json.put(StringResolver.resolve(""), extra2);
                json.put(StringResolver.resolve(""), count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        /**
         * 日志Key（用于区分单次Session异常）
         */
        String toKey() {
            // The key covers code, session and the extras but not timestamp or count, so repeats
            // in one session share a key; returns null if building the JSON fails.
            JSONObject json = new JSONObject();
            try {
                json.put(StringResolver.resolve(""), eventCode);
                json.put(StringResolver.resolve(""), sessionId);
                json.put(StringResolver.resolve(""), extra1);
                json.put(StringResolver.resolve(""), extra2);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        int getCount() {
            return count;
        }

        void setCount(int count) {
            this.count = count;
        }

        static LogEntry fromJson(JSONObject json) {
            // Missing fields fall back to 0 or an empty string through the opt methods, and the
            // int code is narrowed to short.
            return new LogEntry((short) json.optInt(StringResolver.resolve("")),
                    json.optString(StringResolver.resolve("")),
                    json.optLong(StringResolver.resolve("")),
                    json.optString(StringResolver.resolve("")),
                    json.optString(StringResolver.resolve("")),
                    json.optInt(StringResolver.resolve("")));
        }
    }
}
