package com.netease.nrtc.utility.video;

import android.os.SystemClock;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.capture.FrameReader;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads I420 frames from a Y4M file (a "YUV4MPEG2" header line with W and H, then "FRAME" lines each
 * followed by one frame); at the end of the file it starts over at the first frame.
 */
public class VideoReaderY4M implements FrameReader {

    private static final String MAGIC = "YUV4MPEG2";
    private static final String FRAME = "FRAME";

    private final RandomAccessFile file;
    private final int width;
    private final int height;
    private final int frameSize;
    private final long firstFrame;

    public VideoReaderY4M(String path) throws IOException {
        file = new RandomAccessFile(path, "r");
        String header = readLine();
        if (header == null || !header.startsWith(MAGIC)) {
            file.close();
            throw new IOException("not a Y4M file: " + path);
        }
        int w = 0;
        int h = 0;
        for (String token : header.split(" ")) {
            if (token.length() < 2) {
                continue;
            }
            char key = token.charAt(0);
            if (key == 'W') {
                w = Integer.parseInt(token.substring(1));
            } else if (key == 'H') {
                h = Integer.parseInt(token.substring(1));
            }
        }
        if (w <= 0 || h <= 0) {
            file.close();
            throw new IOException("Y4M size missing: " + header);
        }
        width = w;
        height = h;
        frameSize = w * h + 2 * (((w + 1) / 2) * ((h + 1) / 2));
        firstFrame = file.getFilePointer();
    }

    private String readLine() throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = file.read()) >= 0 && c != '\n') {
            sb.append((char) c);
        }
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public VideoFrame getNextFrame() throws IOException {
        String line = readLine();
        if (line == null) {
            file.seek(firstFrame);
            line = readLine();
        }
        if (line == null || !line.startsWith(FRAME)) {
            throw new IOException("Y4M frame header expected");
        }
        byte[] data = new byte[frameSize];
        file.readFully(data);
        return new VideoFrame(new VideoFrame.I420Buffer(width, height, data), 0, SystemClock.elapsedRealtime());
    }

    @Override
    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}
