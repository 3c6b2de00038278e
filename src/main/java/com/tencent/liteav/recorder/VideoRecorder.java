/*
 * Records encoded video, and optionally audio, into a file through a muxer, and reports progress
 * and completion on the main thread. start stores the parameters and sets the muxer path. It
 * configures an AAC encoder thread only when all audio parameters are positive, and starts the
 * video encoder with this object as its listener. The encoder's format callback hands the video
 * format to the muxer and starts it once ready. Packet callbacks write frames and post duration
 * updates, while encoded audio is written through onAudioEncoded. stop shuts both encoders down,
 * stops the muxer and posts a completion message whose arg1 is 0 on success and 1 on failure.
 */
package com.tencent.liteav.recorder;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.tencent.liteav.audio.AudioEncodeListener;
import com.tencent.liteav.audio.impl.capture.AacEncoderThread;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.structs.TXSNALPacket;
import com.tencent.liteav.basic.util.d;
import com.tencent.liteav.muxer.MuxerSelector;
import com.tencent.liteav.videoencoder.TXSVideoEncoderParam;
import com.tencent.liteav.videoencoder.c;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.egl.EGLContext;

public class VideoRecorder implements AudioEncodeListener, c {
  private RecordParam params;
  
  /**
   * Pts of the last duration update; it starts at 0, so a first packet with pts of 500 or below
   * posts no update.
   */
  private long lastReportPts = 0L;
  
  /**
   * -1 means no packet has arrived since start; afterwards it holds the first packet's pts, the
   * base for reported durations.
   */
  private long firstPts = -1L;
  
  private MuxerSelector muxer;
  
  /**
   * True only after start configured audio and until stop; pushAudioData drops data while it is
   * false.
   */
  private boolean started = false;
  
  private RecordListener listener;
  
  // what 1: duration update, what 2: recording finished
  private Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message message) {
        // The listener is read when the message is handled, so messages handled while it is null
        // are dropped.
        if (VideoRecorder.this.listener != null)
          switch (message.what) {
            default:
              return;
            case 2:
              TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + message.arg1 + StringResolver.resolve("") + (String)message.obj + StringResolver.resolve("") + VideoRecorder.this.params.filePath + StringResolver.resolve("") + VideoRecorder.this.params.fileName);
              // Success path: with arg1 0 and a non-empty fileName, d.a receives the path and
              // name; a false result is only logged, and completion is still reported.
              if (message.arg1 == 0 && VideoRecorder.this.params.fileName != null && !VideoRecorder.this.params.fileName.isEmpty()) {
                boolean copied = d.a(VideoRecorder.this.params.filePath, VideoRecorder.this.params.fileName);
                if (!copied)
                  TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + VideoRecorder.this.params.filePath + StringResolver.resolve("") + VideoRecorder.this.params.fileName); 
              } 
              // On any failure the partial output file is deleted; errors from deleting are
              // swallowed so the listener is still notified.
              if (message.arg1 != 0)
                try {
                  File file = new File(VideoRecorder.this.params.filePath);
                  if (file.exists())
                    file.delete(); 
                } catch (Exception exception) {} 
              VideoRecorder.this.listener.onRecordComplete(message.arg1, (String)message.obj, VideoRecorder.this.params.filePath, VideoRecorder.this.params.fileName);
              return;
            case 1:
              VideoRecorder.this.listener.onDurationUpdate(((Long)message.obj).longValue());
              break;
          }  
      }
    };
  
  private AacEncoderThread audioProcessor = new AacEncoderThread();
  
  private com.tencent.liteav.videoencoder.a videoEncoder = new com.tencent.liteav.videoencoder.a();
  
  public VideoRecorder(Context context) {
    this.muxer = new MuxerSelector(context, 2);
  }
  
  public static class RecordParam {
    public int width = 544;
    
    public int height = 960;
    
    public int fps = 20;
    
    public int bitrate = 1000;
    
    public int audioChannels = 0;
    
    public int audioSampleRate = 0;
    
    public int bitsPerSample = 16;
    
    public EGLContext glContext;
    
    public String filePath;
    
    public String fileName;
    
    @Override
    public String toString() {
      String widthPart = StringResolver.resolve("") + this.width;
      String heightPart = StringResolver.resolve("") + this.height;
      String fpsPart = StringResolver.resolve("") + this.fps;
      String bitratePart = StringResolver.resolve("") + this.bitrate;
      String channelsPart = StringResolver.resolve("") + this.audioChannels;
      String sampleRatePart = StringResolver.resolve("") + this.audioSampleRate;
      String bitsPart = StringResolver.resolve("") + this.bitsPerSample;
      String glContextPart = StringResolver.resolve("") + this.glContext;
      String fileNamePart = StringResolver.resolve("") + this.fileName;
      String filePathPart = StringResolver.resolve("") + this.filePath + StringResolver.resolve("");
      return widthPart + heightPart + fpsPart + bitratePart + channelsPart + sampleRatePart + bitsPart + glContextPart + fileNamePart + filePathPart;
    }
  }
  
  public interface RecordListener {
    void onRecordComplete(int code, String message, String filePath, String fileName);
    
    void onDurationUpdate(long duration);
  }
  
  /**
   * Maps the four known encoder error codes to resolved text and any other code to an empty
   * string. Besides returning the text, it posts a failure completion: code 10000003, for example,
   * posts what 2 with arg1 1 and that text.
   */
  private String errorToMessage(int errorCode) {
    String message;
    switch (errorCode) {
      default:
        message = "";
        break;
      case 10000005:
        message = StringResolver.resolve("");
        break;
      case 10000004:
        message = StringResolver.resolve("");
        break;
      case 10000003:
        message = StringResolver.resolve("");
        break;
      case 10000002:
        message = StringResolver.resolve("");
        break;
    } 
    this.handler.sendMessage(Message.obtain(this.handler, 2, 1, 0, message));
    return message;
  }
  
  public void setListener(RecordListener recordListener) {
    this.listener = recordListener;
  }
  
  public void start(RecordParam param) {
    this.params = param;
    // Resets timing state so each recording measures duration from its own first packet.
    this.lastReportPts = 0L;
    this.firstPts = -1L;
    this.muxer.setOutputPath(this.params.filePath);
    // With the default audioChannels and audioSampleRate of 0 this branch is skipped, so the
    // recording is video only and started stays false.
    if (param.audioChannels > 0 && param.audioSampleRate > 0 && param.bitsPerSample > 0) {
      int sampleRate = param.audioSampleRate;
      int channels = param.audioChannels;
      int bitsPerSample = param.bitsPerSample;
      this.audioProcessor.configure(10, sampleRate, channels, bitsPerSample, new WeakReference<AudioEncodeListener>(this));
      MediaFormat mediaFormat = d.a(this.params.audioSampleRate, this.params.audioChannels, 2);
      this.muxer.setAudioFormat(mediaFormat);
      this.started = true;
    } 
    this.videoEncoder.setListener(this);
    TXSVideoEncoderParam encoderParam = new TXSVideoEncoderParam();
    encoderParam.width = this.params.width;
    encoderParam.height = this.params.height;
    encoderParam.fps = this.params.fps;
    encoderParam.glContext = this.params.glContext;
    encoderParam.annexb = true;
    encoderParam.appendSpsPps = false;
    this.videoEncoder.setBitrate(this.params.bitrate);
    this.videoEncoder.start(encoderParam);
  }
  
  public void stop() {
    // Cleared first so audio pushed from here on is rejected instead of queued.
    this.started = false;
    this.audioProcessor.shutdown();
    this.videoEncoder.stop();
    // A negative muxer result reports failure with arg1 1, which also makes the handler delete the
    // output file.
    if (this.muxer.stop() < 0) {
      this.handler.sendMessage(Message.obtain(this.handler, 2, 1, 0, StringResolver.resolve("")));
    } else {
      this.handler.sendMessage(Message.obtain(this.handler, 2, 0, 0, ""));
    } 
  }
  
  public void pushVideoFrame(int textureId, long timestamp) {
    // Reads width and height from params, which stays null until start runs, so start must come
    // first.
    this.videoEncoder.pushVideoFrame(textureId, this.params.width, this.params.height, timestamp);
  }
  
  public void pushAudioData(byte[] data, long timestamp) {
    if (this.started) {
      this.audioProcessor.enqueueData(data, timestamp);
    } else {
      TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
    } 
  }
  
  @Override
  public void onAudioEncoded(byte[] data, long timestamp, int sampleRate, int channels, int bitsPerSample) {
    // Scales the timestamp by 1000, the same factor the video path applies to pts, so both tracks
    // are written in the same units.
    this.muxer.writeAudioFrame(data, 0, data.length, timestamp * 1000L, 1);
  }
  
  /**
   * Builds a timestamped file path in the output directory. The current time is truncated to whole
   * seconds, extended by a resolved suffix and parsed back to a long. The formatted time then
   * fills a resolved pattern followed by suffix. Returns null for a null context, an empty
   * directory or any exception.
   */
  public static String createOutputPath(Context context, String suffix) {
    if (context == null)
      return null; 
    try {
      String seconds = String.valueOf(System.currentTimeMillis() / 1000L);
      Date date = new Date(Long.valueOf(seconds + StringResolver.resolve("")).longValue());
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringResolver.resolve(""));
      String time = simpleDateFormat.format(date);
      String dir = getOutputDir(context);
      if (TextUtils.isEmpty(dir))
        return null; 
      String fileName = String.format(StringResolver.resolve("") + suffix, new Object[] { time });
      return new File(dir, fileName).getAbsolutePath();
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } 
  }
  
  private static String getOutputDir(Context context) {
    String path = null;
    if (context == null)
      return null; 
    // Uses the app-specific Movies directory when the storage state matches or external storage is
    // not removable; getExternalFilesDir can return null, which leaves path null. Otherwise it
    // uses the internal files directory.
    if (StringResolver.resolve("").equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
      File file = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
      if (file != null)
        path = file.getPath(); 
    } else {
      path = context.getFilesDir().getPath();
    } 
    return path;
  }
  
  public void a(int code) {}
  
  public void a(byte[] data, long timestamp, int sampleRate, int channels, int bitsPerSample) {}
  
  public void a(byte[] data, long timestamp, int sampleRate, int channels, int bitsPerSample, boolean flag) {}
  
  @Override
  public void a(long value) {}
  
  @Override
  public void a(long first, long second, long third) {}
  
  @Override
  public void a(TXSNALPacket packet, int errorCode) {
    // For error 0 the frame is written with pts scaled by 1000, while the unscaled pts drives
    // duration reporting. An update is posted only when pts passes the last report by more than
    // 500. For example, a first pts of 1000 posts 0, and a later pts of 1534 posts 534. Any
    // nonzero error goes through errorToMessage, which posts a failure completion for that packet.
    if (errorCode == 0) {
      byte[] nalData = packet.nalData;
      long pts = 1000L * packet.pts;
      int flags = packet.info.flags;
      this.muxer.writeVideoFrame(nalData, 0, nalData.length, pts, flags);
      if (this.firstPts < 0L)
        this.firstPts = packet.pts; 
      if (packet.pts > this.lastReportPts + 500L) {
        long duration = packet.pts - this.firstPts;
        this.handler.sendMessage(Message.obtain(this.handler, 1, new Long(duration)));
        this.lastReportPts = packet.pts;
      } 
    } else {
      String message = errorToMessage(errorCode);
      TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + message);
    } 
  }
  
  @Override
  public void a(int code, String message) {}
  
  @Override
  public void a(MediaFormat mediaFormat) {
    this.muxer.setVideoFormat(mediaFormat);
    // isReady gates start so the muxer begins only once it reports ready; a negative start result
    // posts a failure completion.
    if (this.muxer.isReady() && this.muxer.start() < 0) {
      this.handler.sendMessage(Message.obtain(this.handler, 2, 1, 0, StringResolver.resolve("")));
    } 
  }
}
