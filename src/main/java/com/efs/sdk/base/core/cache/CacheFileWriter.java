/*
 * Buffers cache records into one temp file per record key and later turns each finished temp file
 * into a pending file. writeRecord and scheduleFlush only post messages, so all opening, writing
 * and closing of streams happens in handleMessage on the ThreadHolder looper. Records are appended
 * as Base64 lines. A stream is rolled over when it would pass 819200 bytes, and a delayed flush
 * message closes it after a configured interval. On close, handleFile decodes the lines back into
 * a record, passes it through the persister, writes the payload into the pending directory and
 * deletes the temp file.
 */
package com.efs.sdk.base.core.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.CacheRecord;
import com.efs.sdk.base.core.process.step.RecordHandler;
import com.efs.sdk.base.core.process.step.RecordPersister;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.StorageUtil;
import com.efs.sdk.base.core.util.crypto.CodecUtil;
import com.efs.sdk.base.core.util.async.ThreadHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheFileWriter extends Handler implements CacheWriter {

    /**
     * One open stream per record key. Entries are added only in openStream and removed only in
     * flushAndClose.
     */
    private final ConcurrentHashMap<String, TimedFileOutputStream> streams = new ConcurrentHashMap<>();
    private RecordHandler recordHandler = new RecordHandler();
    /**
     * Called from restoreRecord on every record rebuilt from a temp file.
     */
    private RecordPersister persister = new RecordPersister();

    CacheFileWriter() {
        super(ThreadHolder.sThread.getLooper());
    }

    @Override
    public final void writeRecord(CacheRecord cacheRecord) {
        // Message 0 carries the record; the write happens later on the handler thread, in the
        // order messages were sent.
        Message obtain = Message.obtain();
        obtain.obj = cacheRecord;
        obtain.what = 0;
        sendMessage(obtain);
    }

    @Override
    public final boolean verify(File file, CacheRecord cacheRecord) {
        // An invalid record still has its file passed to handleFile, which either moves its
        // contents to pending or deletes it. The caller is told not to use the record.
        if (!cacheRecord.isValid()) {
            handleFile(file);
            return false;
        } else if (!file.exists()) {
            return false;
        } else {
            // Binds the file, prepares the record and sets state 1 before returning it to the
            // caller.
            cacheRecord.file = file;
            cacheRecord.prepare();
            cacheRecord.setState(1);
            return true;
        }
    }

    @Override
    public final void scheduleFlush(String str) {
        // Empty keys are ignored; otherwise message 1 closes that key's stream.
        if (!TextUtils.isEmpty(str)) {
            Message obtain = Message.obtain();
            obtain.obj = str;
            obtain.what = 1;
            sendMessage(obtain);
        }
    }

    @Override
    public final void handleFile(File file) {
        // The header comes from the file name alone, so a name that does not parse gets the file
        // removed.
        CacheRecord parseRecord = FileUtil.parseRecord(file.getName());
        if (parseRecord == null) {
            CacheManager.SingletonHolder.getInstance();
            CacheManager.removeFile(file);
        } else if (!restoreRecord(parseRecord, file) || parseRecord.payload == null || parseRecord.payload.length <= 0) {
            CacheManager.SingletonHolder.getInstance();
            CacheManager.removeFile(file);
        } else {
            // The pending name is built from the record after restoreRecord has prepared and
            // persisted it, not copied from the temp name.
            String fileName = FileUtil.buildFileName(parseRecord);
            File pendingDir = StorageUtil.getPendingDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
            FileUtil.writeBytes(new File(pendingDir, fileName), parseRecord.payload);
            // The temp file is deleted only after the pending copy has been written.
            FileUtil.delete(file);
        }
    }

    // Reads the Base64 lines of a cache file back into the record's payload.
    private boolean restoreRecord(CacheRecord cacheRecord, File file) {
        StringBuilder sb = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            // Each line is one record's Base64 text. Lines that decode to empty are skipped, and
            // each kept line gets a newline, so lines decoding to "a" and "b" give the payload
            // "a\nb\n".
            for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                String decoded = CodecUtil.decodeBase64(readLine.getBytes());
                if (!TextUtils.isEmpty(decoded)) {
                    sb.append(decoded);
                    sb.append("\n");
                }
            }
            cacheRecord.setPayload(sb.toString().getBytes());
            cacheRecord.prepare();
            this.persister.persist(cacheRecord);
            cacheRecord.file = file;
            return true;
        } catch (Throwable th) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), th);
            return false;
        } finally {
            FileUtil.closeQuietly(bufferedReader);
            FileUtil.closeQuietly(fileReader);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i == 0) {
            CacheRecord cacheRecord = (CacheRecord) message.obj;
            // Up to three attempts. A thrown error is logged and the next attempt starts again
            // from opening the stream. A return, on success or on a null stream, ends the loop.
            for (int i2 = 0; i2 < 3; i2++) {
                try {
                    TimedFileOutputStream stream = openStream(cacheRecord);
                    if (stream == null) {
                        Log.w(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(cacheRecord.header.key).toString());
                        return;
                    }
                    // The check adds the raw payload length to the current file position. With
                    // 800000 bytes written, a 20000-byte payload gives 820000 > 819200, so the
                    // file is closed and handed on, and a fresh one is opened.
                    if (((long) cacheRecord.payload.length) + stream.getChannel().position() > 819200) {
                        flushAndClose(cacheRecord.header.key);
                        stream = openStream(cacheRecord);
                        if (stream == null) {
                            Log.w(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(cacheRecord.header.key).toString());
                            return;
                        }
                    }
                    // Flags 11 are URL_SAFE | NO_WRAP | NO_PADDING. NO_WRAP keeps each record on a
                    // single line, which the line-by-line read in restoreRecord relies on.
                    stream.write(Base64.encode(cacheRecord.payload, 11));
                    stream.write("\n".getBytes());
                    return;
                } catch (Throwable th) {
                    Log.e(StringResolver.resolve(""), StringResolver.resolve(""), th);
                }
            }
        } else if (i == 1 && (message.obj instanceof String)) {
            // Message 1 comes from scheduleFlush or from the delayed timer posted in openStream.
            flushAndClose(message.obj.toString());
        }
    }

    private void flushAndClose(String str) {
        TimedFileOutputStream timedFileOutputStream;
        // A key with no open stream is ignored, for example one already closed by rollover before
        // its timer fires.
        if (this.streams.containsKey(str) && (timedFileOutputStream = this.streams.get(str)) != null) {
            try {
                timedFileOutputStream.flush();
                FileUtil.closeQuietly(timedFileOutputStream);
                handleFile(timedFileOutputStream.file);
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                // Removal sits in finally, so the next record for this key opens a new file even
                // if closing failed.
                this.streams.remove(str);
                // One resolved key is left out of the close count, matching the skip on the create
                // count in openStream.
                if (!StringResolver.resolve("").equalsIgnoreCase(str)) {
                    StatManager.StatManagerBuilder.getInstance().counter.fileClosed();
                }
            }
        }
    }

    private TimedFileOutputStream openStream(CacheRecord cacheRecord) {
        TimedFileOutputStream timedFileOutputStream = null;
        // Reuses the key's open stream; a new temp file is created only when none exists.
        if (this.streams.containsKey(cacheRecord.header.key)) {
            return this.streams.get(cacheRecord.header.key);
        }
        String fileName = FileUtil.buildFileName(cacheRecord);
        File file = new File(StorageUtil.getTempDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid()), fileName);
        try {
            TimedFileOutputStream timedFileOutputStream2 = new TimedFileOutputStream(file);
            timedFileOutputStream = timedFileOutputStream2;
            // If another stream is already registered for the key, this one is closed, its file is
            // deleted and the registered stream is returned.
            TimedFileOutputStream putIfAbsent = this.streams.putIfAbsent(cacheRecord.header.key, timedFileOutputStream2);
            if (putIfAbsent != null) {
                FileUtil.closeQuietly(timedFileOutputStream);
                FileUtil.delete(file);
                return putIfAbsent;
            }
            Message obtain = Message.obtain();
            obtain.obj = cacheRecord.header.key;
            obtain.what = 1;
            // Each new file gets one delayed flush, so it is closed after the configured delay or
            // at rollover, whichever comes first.
            sendMessageDelayed(obtain, getFlushDelay(cacheRecord.header.key));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (!StringResolver.resolve("").equalsIgnoreCase(cacheRecord.header.key)) {
            StatManager.StatManagerBuilder.getInstance().counter.fileCreated();
        }
        return timedFileOutputStream;
    }

    /**
     * The delay is read under a resolved prefix plus the key, in seconds. It is converted to
     * milliseconds with a 1000 ms floor, so "30" gives 30000 and "0" gives 1000. A missing, empty
     * or unparsable value gives 60000.
     */
    private static long getFlushDelay(String str) {
        Map<String, String> configSnapshot = ConfigManager.getInstance().getConfigSnapshot();
        String str2 = StringResolver.resolve("").concat(String.valueOf(str));
        if (!configSnapshot.containsKey(str2)) {
            return 60000;
        }
        String str3 = configSnapshot.get(str2);
        if (TextUtils.isEmpty(str3)) {
            return 60000;
        }
        try {
            return Math.max(Long.parseLong(str3) * 1000, 1000);
        } catch (Throwable th) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), th);
            return 60000;
        }
    }

    /**
     * A FileOutputStream that keeps its File, so flushAndClose can pass it to handleFile, and the
     * time it was opened.
     */
    static final class TimedFileOutputStream extends FileOutputStream {
        File file;
        long openedAt;

        TimedFileOutputStream(File file2) throws FileNotFoundException {
            super(file2);
            this.file = file2;
            this.openedAt = System.currentTimeMillis();
        }
    }
}
