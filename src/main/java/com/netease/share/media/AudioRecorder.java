/*
 * Records audio on a background thread and writes it, encoded by AudioProcessModule, to a file.
 * start() checks two permissions and requires the idle state. It then has prepare() pick a sample
 * rate, build the AudioRecord, initialize the encoder and recreate the output file, and finally
 * starts a worker thread that reads 30 ms frames. The worker ends when stop() sets the shared stop
 * flag, on a read or write error, or when the recorded byte count reaches the limit derived from
 * durationMs. On those last cases it posts stop() and the listener callback to the main thread.
 * The state counter, stop flag, byte count and peak level are shared between the caller and the
 * worker.
 */
package com.netease.share.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.gardalix.StringResolver;
import com.netease.share.media.internal.audio.AudioProcessModule;
import com.netease.share.media.internal.nativeloader.NativeLibraryLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 录音器，在后台线程中读取音频，经编码后写入文件
 */
public class AudioRecorder {
    
    /**
     * Library name passed to NativeLibraryLoader from every constructor, so the native encoder is
     * loaded before any recording.
     */
    private static final String LibName = StringResolver.resolve("");

    private static final String TAG = StringResolver.resolve("");
    
    private String outputPath;
    
    private int audioSource;
    private int channelMode;
    /**
     * The constructor sets these to 1 and 16 and nothing changes them; every byte-to-time and
     * frame-size conversion uses them.
     */
    private byte channels, bitsPerSample;
    private int channelConfig;
    private int encoding;
    private int sampleRate;
    // 每帧（30ms）的采样数
    private int samplesPerFrame;
    private AudioRecord recorder;
    // 每次读取到的音频数据，将通过AudioProcessModule.encode进行编码
    private byte[] readBuffer;
    
    private byte[] encodeBuffer;
    
    /**
     * Ordered highest first, so prepare() settles on the highest rate the device accepts that does
     * not exceed maxSampleRate.
     */
    private int[] sampleRateCandidates = new int[] {44100, 22050, 16000, 11025, 8000};
    /**
     * Byte budget for one recording, set in prepare(); the worker stops once bytesRecorded reaches
     * it.
     */
    private long maxBytes;
    /**
     * Replaced with a fresh counter on each successful prepare(); it stays null until then, which
     * getDurationMs() treats as zero.
     */
    private AtomicLong bytesRecorded;
    private int durationMs;
    private int maxSampleRate;
    /**
     * Largest sample value seen since the last getPeakLevel() call; it is raised by the worker
     * thread and cleared by the reader.
     */
    private int peakLevel;
    
    private Context context;

    // 状态：1 空闲，2 已准备，3 录音中，5 停止中
    private AtomicInteger state = new AtomicInteger(1);
    /**
     * Checked by the worker loop before every read; stop() sets it first so the loop ends and the
     * worker does not post a second stop().
     */
    private AtomicBoolean stopRequested = new AtomicBoolean(false);
    private Thread recordThread = null;
    /**
     * Bound to the main looper, so the automatic stop() and the listener callback run on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnInfoListener listener = null;
    
    /**
     * Random per instance, never regenerated, and passed back in every onInfo callback so
     * listeners can tell recorders apart.
     */
    private int sessionId;
    
    /**
     * 以默认最大采样率44.1kHz初始化一个AudioRecorder实例，录制单声道
     * @param path          录音文件输出地址，如果文件已存在，会被覆写，否则会被创建
     * @param durationMs    录音时长上限，录音内容将由该时长到时自动截断，单位为毫秒，为Integer的最大值时不限时长
     * @throws IllegalArgumentException     当录音文件输出地址为空
     * @throws UnsatisfiedLinkError         当so未能加载到进程时，由loadNativeLibrary()抛出
     */
    public AudioRecorder (Context context, String path, int durationMs) 
    throws IllegalArgumentException, UnsatisfiedLinkError {
        // Delegates with channel mode 1, so the mono path and its sample-rate search are used.
        this(context, path, 1, durationMs);
    }
    
    /**
     * 以默认最大采样率44.1kHz初始化一个AudioRecorder实例，录制单声道或立体声，每帧录制30ms的音频
     * @param path          录音文件输出地址，如果文件已存在，会被覆写，否则会被创建
     * @param channels      通道模式，1为单声道，2为立体声
     * @param durationMs    录音时长上限，录音内容将由该时长到时自动截断，单位为毫秒，为Integer的最大值时不限时长
     * @throws IllegalArgumentException     1.当通道模式无效 2.当录音文件输出地址为空
     * @throws UnsatisfiedLinkError         当so未能加载到进程时，由loadNativeLibrary()抛出
     */
    public AudioRecorder (Context context, String path, int channels, int durationMs) 
    throws IllegalArgumentException, UnsatisfiedLinkError {
        Log.d(TAG, StringResolver.resolve(""));
        state.set(1);
        
        outputPath = path;
        audioSource = 0;
        channelConfig = AudioFormat.CHANNEL_IN_MONO;
        encoding = AudioFormat.ENCODING_PCM_16BIT;
        bitsPerSample = 16;
        this.channels = 1;
        sampleRate = 44100;
        // channelMode only chooses the sample-rate strategy and the header; channelConfig stays
        // mono whichever mode is given.
        channelMode = channels;
        this.durationMs = durationMs;
        maxSampleRate = 44100;
        
        this.context = context;
        
        // Both checks run before the native library is loaded, so invalid arguments fail without
        // touching native code.
        if (TextUtils.isEmpty(outputPath)) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        
        if (channelMode < 1 || channelMode > 2) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        
        loadNativeLibrary();
        
        sessionId = new Random().nextInt();
    }
    
    private void loadNativeLibrary() throws UnsatisfiedLinkError{
        NativeLibraryLoader.loadNativeLibrary(LibName);
    }
    
    /**
     *  准备录音：构造AudioRecord，初始化音频处理模块并创建输出文件，成功后状态为已准备
     */
    private void prepare() {
        Log.d(TAG, StringResolver.resolve(""));
        // 单声道采样率使用所设最大采样率以内的候选采样率，多声道默认使用8kHz的采样率
        boolean recorderReady = true;
        if (channelMode==1) {
            recorderReady = false;
            for (int i = 0; i < sampleRateCandidates.length; i++) {
                sampleRate = sampleRateCandidates[i];
                // Rates above the cap are skipped; if the cap is below 8000, no candidate is tried
                // and recorderReady stays false.
                if (sampleRate<=maxSampleRate) {
                    recorderReady = initRecorder();
                    if (recorderReady)
                        break;
                }
            }
        } else {
            // Fixed 8 kHz for two-channel mode; no fallback rate is tried if it fails.
            sampleRate = 8000;
            recorderReady = initRecorder();
        }
        
        boolean processReady = recorderReady;
        if (processReady) {
            // 初始化音频处理模块，并告知是否为多核CPU
            boolean multiCore = (Runtime.getRuntime().availableProcessors() >= 2);
            // The encoder is set up with the rate actually chosen above, so its frames match what
            // the worker reads.
            processReady = AudioProcessModule.init(sampleRate, (byte)channelMode, multiCore);
        }
        
        // A recorder that was built but whose encoder failed is released here, so a failed
        // prepare() does not keep the AudioRecord.
        if (!processReady)
            releaseRecorder();
        if (recorderReady && processReady){
            File file = new File(outputPath);
            // Deleting first makes createNewFile() return true for an existing path, so old
            // content is always replaced rather than appended.
            if (file.exists()) {
                file.delete();
            }
            
            boolean exists = true;
            try {
                exists = file.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, StringResolver.resolve(""));
            }
            // If the file cannot be created, state stays idle and start() reports a failed
            // preparation.
            if (exists) {
                stopRequested = new AtomicBoolean(false);
                bytesRecorded = new AtomicLong(0L);
                if (durationMs == Integer.MAX_VALUE) {
                    maxBytes = Long.MAX_VALUE;
                } else {
                    // Bytes per second times seconds: at 44100 Hz, 16 bits and one channel, 1000
                    // ms gives 44100*16*1*1000/8000 = 88200 bytes.
                    maxBytes = (long) sampleRate * bitsPerSample * channels * durationMs / 8000L;
                }
                
                // The prepared state is reached only when the recorder, encoder and file all
                // succeeded; start() checks for exactly this value.
                state.set(2);
            }
        }
    }
    
    /**
     * 释放音频处理模块的资源
     */
    private void releaseProcessing() {
        Log.d(TAG, StringResolver.resolve(""));
        AudioProcessModule.release();
    }

    private void releaseRecorder(){
        Log.d(TAG, StringResolver.resolve(""));
        // Null check lets reset() run safely from stop() even when prepare() never built a
        // recorder.
        if (null != recorder) {
            recorder.release();
            recorder = null;
        }
    }
    
    /**
     * 初始化AudioRecord及读取和编码用的缓冲区
     * @return  AudioRecord是否初始化成功
     */
    private boolean initRecorder() {
        Log.d(TAG, StringResolver.resolve(""));
        
        // One frame holds 30 ms of samples: 1323 at 44100 Hz, 240 at 8000 Hz; this sizes
        // readBuffer.
        samplesPerFrame = sampleRate * 30 / 1000;
        // Three times the platform minimum gives the hardware buffer room to hold several frames
        // if the worker falls behind.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding) * 3;
        try {
            recorder = new AudioRecord(audioSource, sampleRate, channelConfig,
                    encoding, bufferSize);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, StringResolver.resolve("") + e);
            return false;
        }
        
        // A constructed AudioRecord can still be unusable, so the state check makes the candidate
        // loop move on to the next rate.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, StringResolver.resolve(""));
            return false;
        }

        // 每帧字节数 = 采样数 * 位深 / 8 * 声道数
        readBuffer = new byte[samplesPerFrame * bitsPerSample / 8 * channels];
        
        encodeBuffer = new byte[8820];
        
        return true;
    }
    
    /**
     * 停止AudioRecord录音
     */
    private void stopRecorder() {
        if (recorder!=null) {
            try {
                // Exceptions from stop() are only logged so that stop() still goes on to reset().
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 内部重置录音器相关状态，所有相关对象被释放，状态为空闲
     */
    private void reset() {
        // Releases the recorder before the encoder and always ends in the idle state, which
        // start() requires.
        releaseRecorder();
        releaseProcessing();
        state.set(1);
    }
    
    /**
     * 重设声道模式，可以为单声道和立体声
     * @param channelMode   声道模式，1为单声道，2为立体声
     * @throws IllegalArgumentException     当声道模式无效
     */
    public void setChannelMode(int channelMode) throws IllegalArgumentException {
        if (channelMode < 1 || channelMode > 2) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        // Takes effect only at the next start(), because prepare() reads channelMode then.
        this.channelMode = channelMode;
    }
    
    /**
     * 开始录音
     * @return  当没有所需权限的时候，返回false
     * @throws IllegalStateException    当录音器不处于空闲状态，或准备失败的时候抛出
     * @throws IOException  当AudioRecord未能进入录音状态的时候抛出
     */
    public synchronized boolean start() throws IllegalStateException, IOException {
        Log.d(TAG, StringResolver.resolve(""));
        // Without either permission, start() returns false and leaves the state unchanged, so it
        // can be retried.
        if (PackageManager.PERMISSION_DENIED == 
            context.checkCallingOrSelfPermission(StringResolver.resolve("")) ||
            PackageManager.PERMISSION_DENIED == 
                context.checkCallingOrSelfPermission(StringResolver.resolve(""))) {
            Log.d(TAG, StringResolver.resolve(""));
            return false;
        }
        
        if (state.get() != 1)
            throw new IllegalStateException(StringResolver.resolve(""));

        // prepare() reports failure only through the state, so any value other than prepared means
        // some step failed.
        prepare();
        if (state.get() != 2)
            throw new IllegalStateException(StringResolver.resolve(""));
        recorder.startRecording();
        // If recording did not actually begin, reset() returns to idle before throwing, so start()
        // can be called again.
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            reset();
            throw new IOException(StringResolver.resolve(""));
        }
        Log.d(TAG, StringResolver.resolve(""));
        
        recordThread = new Thread(new Runnable() {
            private BufferedOutputStream output;
            private boolean started = false;
            // 标识录音状态，1表正常情况下录音结束，2表异常情况下录音结束，-1表录音未结束
            private int resultCode = -1;
            // Filled only when the byte limit is hit, so normal completion reports the configured
            // duration; error codes keep -1.
            private int durationArg = -1;
            
            @Override
            public void run() {
                Log.d(TAG, StringResolver.resolve(""));
                if (!started) {
                    try{
                        // Audio priority reduces the chance of the hardware buffer overflowing
                        // between reads.
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                        output = new BufferedOutputStream(new FileOutputStream(outputPath), 4*1024);
                        // Two-channel mode writes a fixed header before any encoded frames.
                        if (channelMode == 2) {
                            output.write(StringResolver.resolve("").getBytes());
                        }
                        started = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultCode = 2;
                    }
                }
                // If opening the file failed, started is false and the loop is skipped, leading
                // straight to the error report.
                while (!stopRequested.get() && recorder!=null && started) {
                    int readSize = recorder.read(readBuffer, 0, readBuffer.length);
                    // Zero and error returns other than invalid operation are ignored and the loop
                    // simply reads again.
                    if (readSize > 0) {
                        updatePeak(readBuffer, readSize);
                        try {
                            writeEncoded(output, readBuffer, readSize);
                        } catch (IOException e) {
                            e.printStackTrace();
                            resultCode = 2;
                            break;
                        }
                        // Counts raw PCM bytes read, not encoded bytes, so duration and the byte
                        // limit reflect captured audio time.
                        bytesRecorded.addAndGet(readSize);
                    } else if (readSize == AudioRecord.ERROR_INVALID_OPERATION) {
                        resultCode = 2;
                        break;
                    }
                    // Checked after each frame, so the file can exceed the limit by up to one
                    // frame's worth of audio.
                    if (bytesRecorded.get() >= maxBytes) {
                        resultCode = 1;
                        durationArg = durationMs;
                        break;
                    }
                }
                // Flushing matters because the 4 KB buffer may still hold encoded data when the
                // loop ends.
                if (output!=null) {
                    try {
                        output.flush();
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // True only when the loop ended by itself; then the worker shuts the recorder down
                // through stop() on the main thread.
                if (!stopRequested.get()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // With resultCode still -1 no callback is posted; only the byte limit (1) or
                    // an error (2) produce one.
                    if (resultCode!=-1 && listener!=null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked on the main thread because setListener(null) may run
                                // between posting and running.
                                if (listener!=null) {
                                    listener.onInfo(sessionId, resultCode, durationArg);
                                }
                            }
                        });
                    }
                }
                Log.d(TAG, StringResolver.resolve(""));
            }
            
        });
        recordThread.start();
        
        // Set after the worker starts, so getPeakLevel() may return 0 for the first frames.
        state.set(3);
        return true;
    }
    
    /**
     * 获取当前录音时间长度
     * @return  当前录音时间长度，单位为毫秒
     */
    public int getDurationMs() {
        if (bytesRecorded==null) {
            return 0;
        } 
        // Inverse of the maxBytes formula: 88200 bytes at 44100 Hz, 16 bits, mono give
        // 88200*8*1000/705600 = 1000 ms.
        return (int)(bytesRecorded.get() * 8 * 1000 / (sampleRate * bitsPerSample * channels));
    }
    
    /**
     * 获取从上次请求为止，录音峰值
     * @return  录音峰值
     */
    public int getPeakLevel() {
        // Each call returns the peak since the previous call and clears it; outside recording it
        // always returns 0.
        if (state.get()==3) {
            int peak = peakLevel;
            peakLevel = 0;
            return peak;
        }
        peakLevel = 0;
        return 0;
    }
    
    /**
     * 停止录音：如果已准备或正在录音，则停止AudioRecord并释放所有录音相关资源，状态变为空闲
     * @throws IllegalStateException    当录音器处于停止中状态时抛出
     */
    public synchronized void stop() throws IllegalStateException {
        Log.d(TAG, StringResolver.resolve(""));

        // Set before the state check, so even a rejected call still ends a running worker loop.
        stopRequested.set(true);
        if (state.get() == 5)
            throw new IllegalStateException(StringResolver.resolve(""));
        else {
            // The stopping state makes a concurrent second stop() throw instead of releasing
            // resources twice.
            int prevState = state.getAndSet(5);
            if (prevState == 2 || prevState == 3) {
                stopRecorder();
                reset();
            } else {
                // Calling stop() while idle is allowed and leaves the recorder idle.
                state.set(1);
            }
        }
    }
    
    /**
     * 设置支持的最大采样率，默认为44.1kHz
     * @param sampleRate    最高支持的采样率
     */
    public void setMaxSampleRate(int sampleRate) {
        // Not validated; it is read at the next prepare(), and only in mono mode.
        maxSampleRate = sampleRate;
    }
    
    /**
     * 设置回调监听器，在录制结束时被调用
     * @param listener  监听回调
     */
    public void setListener(OnInfoListener listener) {
        this.listener = listener;
    }
    
    /**
     * 对读取到的数据进行编码并写入输出流
     * @param output  输出流
     * @param data  编码前的数据
     * @param size  数据的大小
     * @throws IOException  文件操作出错
     */
    private void writeEncoded(OutputStream output, byte[] data, int size) throws IOException{ 
        // size becomes the encoded length; a result of zero or less writes nothing for this frame.
        size = AudioProcessModule.encode(data, size, encodeBuffer);
        if (size>0) {
            output.write(encodeBuffer, 0, size);
        }
    }
    
    /**
     * 更新峰值
     * 
     * @param buffer  读取到的音频数据
     * @param size    数据的大小
     */
    private void updatePeak(byte[] buffer, int size) {
        if (bitsPerSample == 16) {
            for (int i = 0; i < size/2; i++) {
                // Samples are assembled low byte first; only positive values can raise the peak,
                // so it tracks positive amplitude.
                short curSample = (short)((buffer[i*2] & 0xFF) | (buffer[i*2+1] << 8));
                // Update peak level.
                if (curSample > peakLevel)
                    peakLevel = curSample;
            }
        } else {
            // Eight-bit branch compares raw signed bytes.
            for (int i = 0; i < size; i++) {
                if (buffer[i] > peakLevel)
                    peakLevel = buffer[i];
            }
        }
    }
}
