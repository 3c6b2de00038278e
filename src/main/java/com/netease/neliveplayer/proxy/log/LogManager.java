/*
 * Records local logs and uploads log files. The constructor prunes the log directory on a handler
 * thread, initialises Logger2, takes a session id and logs a device summary from buildDeviceInfo,
 * which also fills the shared info object. It then posts a task that replays entries already in
 * UploadQueue. uploadLog turns a JSON object into string fields and runs the upload on
 * BackgroundExecutor, through LogUploader or a registered upload listener. On success it deletes
 * the file and its queue entry, then calls finishUpload whether or not the upload succeeded.
 */
package com.netease.neliveplayer.proxy.log;

import android.os.Build;

import com.gardalix.StringResolver;
import com.netease.neliveplayer.NEPlayerGlobal;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.log.queue.UploadEntry;
import com.netease.neliveplayer.proxy.log.queue.UploadQueue;
import com.netease.neliveplayer.util.file.FileUtil;
import com.netease.neliveplayer.util.log.Logger2;
import com.netease.neliveplayer.util.storage.StoragePaths;
import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.thread.BackgroundExecutor;
import com.netease.neliveplayer.util.thread.HandlerManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持本地日志记录, 远程日志上传
 * 
 */
public final class LogManager
{
    /**
     * Target of the default uploader. uploadLog reads it once per call, so a later change does not
     * affect uploads already posted.
     */
    public static String uploadUrl = StringResolver.resolve("");

    private int level;

    /**
     * Directory from StoragePaths for TYPE_LOG. If it is null, the pruning task treats the size as
     * zero and deletes nothing.
     */
    private String logDir;

    private DateFormat dateFormat = new SimpleDateFormat(StringResolver.resolve(""), Locale.CHINA);

    /**
     * Shared public metadata object; the constructor and buildDeviceInfo each add keys to it.
     */
    public JSONObject info = new JSONObject();

    public int pendingState = -1;
    public boolean uploadEnabled;

    public String sessionId;

    public LogManager(int level)
    {
        this.level = level;
        logDir = StoragePaths.getPath(StorageType.TYPE_LOG);

        uploadEnabled = NEPlayerConfig.isUploadLog;
        // Pruning runs on a named handler thread, so the constructor does not block on the
        // directory scan.
        HandlerManager.getInstance().getHandler(
                StringResolver.resolve("")).post(new Runnable()
        {
            @Override
            public final void run()
            {
                long size = 0;
                if (logDir == null)
                {
                    size = 0;
                }
                else
                {
                    size = FileUtil.getTotalSize(new File(logDir));
                }
                // Over 10 MB: delete the oldest fifth of the log files
                if (size > 10 * 1024 * 1024)
                {
                    File[] files = new File(logDir).listFiles();
                    // Keyed by modification time, so the first entries are the oldest. Files
                    // sharing a timestamp collapse to one entry, and only that entry's path can be
                    // deleted.
                    TreeMap<Long, String> timeTab = new TreeMap<Long, String>();
                    for (int i = 0; i < files.length; i++)
                    {
                        timeTab.put(files[i].lastModified(), files[i]
                                .getAbsolutePath());
                    }
                    int start = 0;
                    // Deletes a fifth of the distinct entries, rounded down: 23 entries remove the
                    // 4 oldest, and fewer than 5 remove none.
                    int end = timeTab.entrySet().size() / 5;
                    while (start < end)
                    {
                        Map.Entry<Long, String> entry = timeTab.pollFirstEntry();
                        new File(entry.getValue()).delete();
                        start++;
                    }
                }
            }
        });

        // Logger2 is initialised before the session id is taken and before the device summary is
        // logged below.
        Logger2.init(logDir, level);
        sessionId = Logger2.newSessionId();

        try
        {
            info.put(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        Logger2.log(StringResolver.resolve(""), buildDeviceInfo());
        // The queue is read on the constructor thread, and the resulting list is handed to the
        // posted task.
        final List<UploadEntry> entries = UploadQueue.getInstance().getAll();

        HandlerManager.getInstance().getHandler(
                StringResolver.resolve("")).post(new Runnable()
        {
            public final void run()
            {
                try
                {
                    for (UploadEntry entry : entries)
                    {
                        // The per-entry catch means an entry whose json fails to parse is skipped
                        // while the remaining entries are still processed.
                        try
                        {
                            JSONObject json = new JSONObject(entry.json);
                            if (new File(entry.path).exists())
                            {
                                // An entry whose file still exists is resent with its stored type,
                                // so a success removes it from the queue. An entry whose file is
                                // missing is dropped from the queue without uploading.
                                uploadLog(json, entry.path, entry.type);
                            }
                            else
                            {
                                UploadQueue.getInstance().remove(entry.type);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a readable summary with one labelled line per value, while copying time, model,
     * device id, network and carrier into info. Any exception is swallowed, so the text built up
     * to that point is returned.
     */
    private String buildDeviceInfo()
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            info.put(StringResolver.resolve(""), 1);
            info.put(StringResolver.resolve(""), 0);

            String dateStr = dateFormat.format(new Date());
            sb.append(StringResolver.resolve("") + dateStr + "\n");
            info.put(StringResolver.resolve(""), System.currentTimeMillis());

            sb.append(StringResolver.resolve("") + Build.MANUFACTURER + "\n");
            info.put(StringResolver.resolve(""), Build.MODEL);

            sb.append(StringResolver.resolve("") + Build.MODEL + "\n");
            sb.append(StringResolver.resolve("") + Build.CPU_ABI + "\n");
            sb.append(StringResolver.resolve("") + Build.VERSION.RELEASE + "\n");

            String udid = DeviceInfo.InstanceHolder.instance.getDeviceId2();
            sb.append(StringResolver.resolve("") + udid + "\n");
            info.put(StringResolver.resolve(""), udid);

            String network = DeviceInfo.InstanceHolder.instance.getNetworkName();
            sb.append(StringResolver.resolve("") + network + "\n");
            info.put(StringResolver.resolve(""), network);

            String carrier = DeviceInfo.InstanceHolder.instance.getCarrierName();
            sb.append(StringResolver.resolve("") + carrier + "\n");
            // The carrier always appears in the text, but it goes into info only when it is
            // non-null and differs from a resolved string.
            if (carrier != null
                    && !StringResolver.resolve("").equals(carrier))
            {
                info.put(StringResolver.resolve(""), carrier);
            }
            sb.append(StringResolver.resolve(""));
            info.put(
                    StringResolver.resolve(""),
                    StringResolver.resolve(""));
            sb.append("\r\n");
        }
        catch (Exception e)
        {
        }
        return sb.toString();
    }

    public static int getPendingCount()
    {
        return UploadQueue.getInstance().count();
    }

    /**
     * Uploads the file at path, using json's top-level keys as form fields. type identifies the
     * queue entry to remove on success; -1 means no entry is removed.
     */
    public final void uploadLog(JSONObject json, final String path,
                                final int type)
    {
        final String url = uploadUrl;
        Map<String, String> headers = new HashMap<String, String>();
        @SuppressWarnings("rawtypes")
        Iterator iter = json.keys();
        while (iter.hasNext())
        {
            String key = (String) iter.next();
            // Each value becomes its toString text, so a nested object or array is sent as its
            // JSON text.
            headers.put(key, json.opt(key).toString());
        }

        final Map<String, String> files = new HashMap<String, String>();
        files.put(StringResolver.resolve(""), path);
        final Map<String, String> fields = headers;

        BackgroundExecutor.getInstance().handler.post(new Runnable()
        {
            public final void run()
            {
                boolean result = false;
                if (NEPlayerGlobal.useDefaultUploader())
                {
                    LogUploader logUploader = new LogUploader(url, fields, files);
                    boolean hasFormFields = logUploader.hasFormFields();
                    boolean hasFiles = logUploader.files.size() > 0;
                    // The upload is attempted only when there is at least one field or file;
                    // otherwise result stays false.
                    if (hasFormFields || hasFiles)
                    {
                        result = logUploader.upload(hasFiles, hasFormFields);
                    }
                }
                else
                {
                    // The custom path uses NEPlayerConfig.UPLOAD_LOG_URL instead of the captured
                    // uploadUrl. Without a registered listener, result stays false.
                    String url = NEPlayerConfig.UPLOAD_LOG_URL;
                    Map<String, String> fieldMap = fields;
                    Map<String, String> fileMap = files;
                    if (NEPlayerGlobal.getUploadListener() != null)
                    {
                        result = NEPlayerGlobal.getUploadListener().onDocumentUpload(url, fieldMap, fileMap);
                    }
                }
                if (result)
                {
                    // Logger2 is flushed before the uploaded file is deleted.
                    Logger2.flush();
                    File file = new File(path);
                    if (file.exists())
                    {
                        boolean r = file.delete();
                        Logger2.log(StringResolver.resolve(""),
                                StringResolver.resolve("") + r + "  "
                                        + path);
                    }
                    if (type != -1)
                    {
                        UploadQueue.getInstance().remove(type);
                    }
                }
                UploadQueue.getInstance().finishUpload();
            }
        });
    }
}
