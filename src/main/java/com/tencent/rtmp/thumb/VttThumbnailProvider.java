/*
 * Serves preview thumbnails for a play time from a thumbnail cue file plus sprite images.
 * setVTTUrlAndImageUrls queues work on one background HandlerThread: first a parse task that fills
 * the cue list with time ranges, image names and pixel rectangles, then one download per image
 * that stores a BitmapRegionDecoder under a name cut from its URL. getThumbnail, on the caller's
 * thread, binary-searches the cues and decodes the matching cue's rectangle from its image's
 * decoder. Both collections are shared across threads; release clears them and stops the thread.
 */
package com.tencent.rtmp.thumb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VttThumbnailProvider
        implements ThumbnailProvider {

    /**
     * Cues in file order; findCue's binary search treats this order as ascending by time.
     */
    private List<ThumbnailCue> cues = new ArrayList<>();
    /**
     * Region decoders keyed by image name, which must equal a cue's imageName for getThumbnail to
     * find it.
     */
    private Map<String, BitmapRegionDecoder> decoders = new HashMap<>();
    private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * Handler and thread are created together in ensureWorkerThread and dropped together in
     * release; queued tasks run one at a time in posting order.
     */
    private Handler handler;
    private HandlerThread workerThread;

    /**
     * The worker thread adds cues and decoders while the caller's thread reads them, so both are
     * wrapped before any task can be posted.
     */
    public VttThumbnailProvider() {
        // 线程安全
        cues = Collections.synchronizedList(cues);
        decoders = Collections.synchronizedMap(decoders);
    }

    @Override
    public Bitmap getThumbnail(float time) {
        // 查找ThumbnailCue
        if (cues.size() == 0) {
            return null;
        }
        // Searches the whole list; times outside the covered span come back as an end cue rather
        // than null.
        ThumbnailCue thumbnailCue = findCue(0, cues.size() - 1, time);
        if (thumbnailCue == null) {
            return null;
        }

        // 获取到单个缩略图
        BitmapRegionDecoder decoder = decoders.get(thumbnailCue.imageName);
        // Null until the image task for this cue's file has finished, or when that download
        // failed.
        if (decoder == null) {
            return null;
        }
        // Converts x, y, width, height to edges: a cue at x 160, y 90, size 160 by 90 gives left
        // 160, top 90, right 320, bottom 180.
        Rect rect = new Rect();
        rect.left = thumbnailCue.x;
        rect.top = thumbnailCue.y;
        rect.right = rect.left + thumbnailCue.width;
        rect.bottom = rect.top + thumbnailCue.height;
        return decoder.decodeRegion(rect, decodeOptions);
    }

    @Override
    public void release() {
        // The clear task is posted first; quitSafely (API 18 and up) still runs it before
        // stopping, while quit on older releases drops pending messages, including it.
        resetQueue();
        if (workerThread != null && handler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                workerThread.quitSafely();
            } else {
                workerThread.quit();
            }
            // Nulling both lets a later setVTTUrlAndImageUrls start a fresh thread.
            handler = null;
            workerThread = null;
        }
    }

    @Override
    public void setVTTUrlAndImageUrls(String vttUrl, List<String> imageUrls) {
        // An empty URL only logs; earlier cues and decoders stay in place.
        if (TextUtils.isEmpty(vttUrl)) {
            TXCLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        // 启动线程获取vtt和图片
        resetQueue();
        // On the first call resetQueue found no handler and did nothing; the parse task is posted
        // before any image task, so cues are read first.
        ensureWorkerThread();
        handler.post(new VttParseTask(this, vttUrl));
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        for (String url : imageUrls) {
            handler.post(new ImageLoadTask(this, vttUrl, url));
        }
    }

    /**
     * 清空缓存队列
     */
    private void resetQueue() {
        if (handler != null) {
            TXCLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
            // Drops parse and image tasks not yet started; a task already running finishes, and
            // the clear posted below runs after it, so its results are wiped too.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cues != null) {
                        cues.clear();
                    }
                    if (decoders != null) {
                        // Each decoder is recycled before the map is cleared, so its native memory
                        // is freed.
                        for (BitmapRegionDecoder decoder : decoders.values()) {
                            if (decoder != null) {
                                decoder.recycle();
                            }
                        }
                        decoders.clear();
                    }
                }
            });
        }
    }

    /**
     * 查找到前后关联的cue
     *
     * @param min  最小索引
     * @param max  最大索引
     * @param time 播放时间
     */
    private ThumbnailCue findCue(int min, int max, float time) {
        // Binary search over half-open ranges [startTime, endTime). With cues 0-5, 5-10, 10-15 and
        // time 7, mid is 1 and matches at once; for time 20 the search moves right to index 2,
        // finds no match, and returns that last cue.
        int mid = min + (max - min) / 2;
        if (cues.get(mid).startTime <= time && cues.get(mid).endTime > time) {
            return cues.get(mid);
        }
        // When the range is used up the cue at min is returned instead of null, so times in gaps
        // or beyond either end still get a neighbouring cue.
        if (min >= max) {
            return cues.get(min);
        }
        if (time >= cues.get(mid).endTime) {
            return findCue(mid + 1, max, time);
        } else if (time < cues.get(mid).startTime) {
            return findCue(min, mid - 1, time);
        }
        return null;
    }

    private void ensureWorkerThread() {
        // Created lazily once; getLooper waits until the new thread's looper exists, so the
        // handler runs tasks on the worker, not the caller.
        if (workerThread == null) {
            workerThread = new HandlerThread(StringResolver.resolve(""));
            workerThread.start();
            handler = new Handler(workerThread.getLooper());
        }
    }

    /**
     * Opens a connection with 15-second connect and read timeouts and hands back its input stream;
     * each task closes that stream in its finally block.
     */
    private InputStream openStream(String url) throws IOException {
        URL fileUrl = new URL(url);
        URLConnection conn = fileUrl.openConnection();

        // 设置 连接 和 读取 的超时时间
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.connect();
        conn.getInputStream();
        return conn.getInputStream();
    }

    /**
     * Downloads one sprite image and registers a region decoder for it; the weak reference lets a
     * provider with tasks still queued be collected, after which the task does nothing.
     */
    private static class ImageLoadTask implements Runnable {

        private WeakReference<VttThumbnailProvider> ownerRef;
        private String vttUrl;
        private String imageUrl;

        public ImageLoadTask(VttThumbnailProvider owner, String vttUrl, String imageUrl) {
            ownerRef = new WeakReference<>(owner);
            this.vttUrl = vttUrl;
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            VttThumbnailProvider owner = ownerRef.get();
            if (ownerRef == null || owner == null) {
                return;
            }
            InputStream is = null;
            try {
                is = owner.openStream(imageUrl);
                int lastIndexOfPath = imageUrl.lastIndexOf(StringResolver.resolve(""));
                // A URL without the separator, or ending with it, yields no name and the image is
                // skipped; finally still closes the opened stream.
                if (lastIndexOfPath == -1 || lastIndexOfPath + 1 >= imageUrl.length()) {
                    return;
                }
                String name = imageUrl.substring(lastIndexOfPath +
                        1, imageUrl.length());
                if (owner.decoders != null) {
                    // 获取到缩略图
                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, true);
                    // Keyed by the text after the last separator, so two URLs ending in the same
                    // name overwrite each other.
                    owner.decoders.put(name, decoder);
                }
            } catch (IOException e) {
                // A failed download or decode is only printed and no decoder is stored, so cues
                // for that image return null.
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads the cue file line by line and appends one ThumbnailCue per timing line to the owner's
     * list.
     */
    private static class VttParseTask implements Runnable {

        private WeakReference<VttThumbnailProvider> ownerRef;
        private String vttUrl;

        public VttParseTask(VttThumbnailProvider owner, String vttUrl) {
            ownerRef = new WeakReference<>(owner);
            this.vttUrl = vttUrl;
        }

        /**
         * Reads one, two or three fields as seconds, minutes and seconds, or hours, minutes and
         * seconds; fields 1, 02 and 03.5 give 3600 + 120 + 3.5 = 3723.5. Any other field count
         * gives 0.
         */
        private float parseTimestamp(String timestamp) {
            String[] arr = timestamp.split(StringResolver.resolve(""));
            String hour = null;
            String minute = null;
            String second = null;
            if (arr.length == 3) {
                hour = arr[0];
                minute = arr[1];
                second = arr[2];
            } else if (arr.length == 2) {
                minute = arr[0];
                second = arr[1];
            } else if (arr.length == 1) {
                second = arr[0];
            }

            float res = 0f;
            if (hour != null) {
                res += Float.valueOf(hour) * 3600;
            }
            if (minute != null) {
                res += Float.valueOf(minute) * 60;
            }
            if (second != null) {
                res += Float.valueOf(second);
            }
            return res;
        }

        @Override
        public void run() {
            VttThumbnailProvider owner = ownerRef.get();
            InputStream is = null;
            BufferedReader br = null;
            try {
                is = owner.openStream(vttUrl);
                if (is == null) {
                    return;
                }
                br = new BufferedReader(new InputStreamReader(is));
                // 跳过头文件
                String line = br.readLine();
                // The first line is a header: if missing, empty or lacking the expected marker,
                // resetQueue clears everything and drops the queued image tasks.
                if (line == null || line.length() == 0) {
                    TXCLog.e(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    if (owner != null) {
                        owner.resetQueue();
                    }
                    return;
                }
                if (!line.contains(StringResolver.resolve(""))) {
                    TXCLog.e(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    if (owner != null) {
                        owner.resetQueue();
                    }
                    return;
                }

                ThumbnailCue cue = null;
                // Scans every remaining line; only timing lines start a cue, and the line right
                // after each is read as that cue's payload.
                do {
                    line = br.readLine();
                    // 读到时间点
                    if (line != null && line.contains(StringResolver.resolve(""))) {

                        String[] arr = line.split(StringResolver.resolve(""));
                        // A timing line that does not split into exactly a start and an end is
                        // skipped; continue jumps to the loop condition, which goes on while lines
                        // remain.
                        if (arr.length != 2) {
                            continue;
                        }
                        // 读下一行
                        line = br.readLine();

                        // 准备数据结构最终实体用来存储
                        cue = new ThumbnailCue();

                        // 开始时间
                        cue.startTime = parseTimestamp(arr[0]);

                        // 结束时间
                        cue.endTime = parseTimestamp(arr[1]);

                        // 图片url + pic size
                        cue.content = line;

                        // 图片url
                        int index = line.indexOf(StringResolver.resolve(""));
                        // The image name is the text before the first marker and must equal the
                        // key ImageLoadTask stored.
                        if (index != -1) {
                            cue.imageName = line.substring(0, index);
                        }

                        // 图片规格：x y w h
                        index = line.indexOf(StringResolver.resolve(""));
                        // The rectangle follows the second marker as four integers x, y, width and
                        // height; with any other count the position fields are left unset.
                        if (index != -1 && index + 1 < line.length()) {
                            String picSizeText = line.substring(index + 1, line.length());
                            String[] picSizeArr = picSizeText.split(StringResolver.resolve(""));
                            if (picSizeArr.length == 4) {
                                cue.x = Integer.valueOf(picSizeArr[0]);
                                cue.y = Integer.valueOf(picSizeArr[1]);
                                cue.width = Integer.valueOf(picSizeArr[2]);
                                cue.height = Integer.valueOf(picSizeArr[3]);
                            }
                        }

                        // Appended in file order, which findCue relies on being sorted by time.
                        if (owner != null && owner.cues != null) {
                            owner.cues.add(cue);
                        }
                    }
                } while (line != null);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
