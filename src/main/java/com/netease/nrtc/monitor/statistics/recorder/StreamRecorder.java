/*
 * Buffers variable-length byte records in one gzip-compressed in-memory stream and replays them in
 * the order they were written. Each write adds a 4-byte length and then the payload, through a
 * DataOutputStream over a GZIPOutputStream over a growable byte array. prepareRead closes the
 * writer so the compressed data is complete, then opens a decompressing reader over the same
 * array. readRecord hands each record back in one shared ByteBuffer. The expected order is writes,
 * then prepareRead, then readRecord until it returns null; after the last counted record the
 * recorder resets itself.
 */
package com.netease.nrtc.monitor.statistics.recorder;

import android.os.Build;
import android.util.Log;

import com.gardalix.StringResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StreamRecorder {

    /**
     * Contract for the recorder: callers fill it with write, switch to reading with prepareRead,
     * then drain it with readRecord; reset discards everything at any point.
     */
    public interface Recorder {
        boolean isEmpty();

        int prepareRead();

        ByteBuffer readRecord();

        void reset();

        void write(byte[] data);
    }

    public static Recorder create() {
        return new GzipRecorder();
    }

    private static class GzipRecorder implements Recorder {
        private DataInputStream input;
        private DataOutputStream output;
        /**
         * Exposes the backing array of a ByteArrayOutputStream, so prepareRead can decompress in
         * place instead of copying.
         */
        private BufferStream byteStream = new BufferStream();
        /**
         * Largest payload length since the last reset; prepareRead sizes the shared read buffer
         * from it so every record fits.
         */
        private int maxRecordSize = 0;
        /**
         * Records written and not yet read back; it drives isEmpty, the periodic flush in write
         * and the automatic reset in readRecord.
         */
        private int recordCount = 0;
        private ByteBuffer readBuffer = null;

        /**
         * The field is set to null only after a successful close; if close throws, the error is
         * logged and the stream reference is kept.
         */
        private void closeInput() {
            if (this.input != null) {
                try {
                    this.input.close();
                    this.input = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w(StringResolver.resolve(""), e);
                }
            }
        }

        @Override // com.netease.nrtc.monitor.statistics.recorder.StreamRecorder.Recorder
        public boolean isEmpty() {
            return this.recordCount == 0;
        }

        @Override // com.netease.nrtc.monitor.statistics.recorder.StreamRecorder.Recorder
        public void reset() {
            // Dropping the compressed bytes and the counters means the next write opens a fresh
            // gzip stream from the start of the array.
            closeInput();
            closeOutput();
            this.byteStream.reset();
            this.recordCount = 0;
            this.maxRecordSize = 0;
        }

        private void closeOutput() {
            if (this.output != null) {
                try {
                    // Closing finishes the gzip stream and writes its trailer; the data cannot be
                    // fully decompressed until this has run.
                    this.output.flush();
                    this.output.close();
                    this.output = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w(StringResolver.resolve(""), e);
                }
            }
        }

        @Override // com.netease.nrtc.monitor.statistics.recorder.StreamRecorder.Recorder
        public void write(byte[] data) {
            try {
                this.maxRecordSize = Math.max(data.length, this.maxRecordSize);
                if (this.output == null) {
                    // The writer is opened lazily on the first write after construction, reset or
                    // prepareRead.
                    this.output = new DataOutputStream(createGzipStream(this.byteStream));
                }
                // The length prefix is what lets readRecord find where each payload ends inside
                // the decompressed stream.
                this.output.writeInt(data.length);
                this.output.write(data);
                this.recordCount++;
                // Every sixth record, for example the 6th, 12th and 18th, is followed by a flush
                // so that compressed data reaches the byte array before the stream is closed.
                if (this.recordCount % 6 == 0) {
                    this.output.flush();
                }
            } catch (Exception e) {
                // Failures are only logged; if writeInt or write throws, recordCount is not
                // incremented, but maxRecordSize may already have grown.
                e.printStackTrace();
                Log.w(StringResolver.resolve(""), e);
            }
        }

        /**
         * From API level 19 the third argument turns on sync flush, so flush() pushes pending
         * compressed output; both paths use a 256-byte internal buffer.
         */
        static GZIPOutputStream createGzipStream(OutputStream outputStream) throws IOException {
            if (Build.VERSION.SDK_INT >= 19) {
                return new GZIPOutputStream(outputStream, 256, true);
            }
            return new GZIPOutputStream(outputStream, 256);
        }

        @Override // com.netease.nrtc.monitor.statistics.recorder.StreamRecorder.Recorder
        public int prepareRead() {
            // An empty recorder returns 0 and leaves its streams and read buffer untouched.
            if (isEmpty()) {
                return 0;
            }
            closeOutput();
            int size = this.byteStream.size();
            // One buffer is reused for every record, so each returned ByteBuffer is overwritten by
            // the next readRecord call.
            this.readBuffer = ByteBuffer.allocate(this.maxRecordSize);
            try {
                // Only the first size bytes are valid, because the backing array can be longer
                // than the bytes written into it.
                this.input = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(this.byteStream.getBuffer(), 0, size)));
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(StringResolver.resolve(""), e);
            }
            // Returns the compressed byte count, not the number of records.
            return size;
        }

        @Override // com.netease.nrtc.monitor.statistics.recorder.StreamRecorder.Recorder
        public ByteBuffer readRecord() {
            try {
                if (isEmpty()) {
                    return null;
                }
                int length = this.input.readInt();
                ((Buffer) this.readBuffer).clear();
                int offset = 0;
                // read may return fewer bytes than asked for, so the loop repeats until length
                // bytes have arrived; for example, with length 100 and a first read of 60, the
                // second call asks for 40.
                while (true) {
                    int remaining = length - offset;
                    if (remaining <= 0) {
                        break;
                    }
                    int read = this.input.read(this.readBuffer.array(), this.readBuffer.arrayOffset() + offset, remaining);
                    // A premature end of stream returns null and leaves recordCount unchanged.
                    if (read < 0) {
                        return null;
                    }
                    offset += read;
                }
                ((Buffer) this.readBuffer).position(length);
                ((Buffer) this.readBuffer).flip();
                // After the position and flip calls above, the buffer spans exactly bytes 0 to
                // length of this record.
                this.recordCount--;
                if (this.recordCount == 0) {
                    // reset does not touch readBuffer, so the last record returned stays readable
                    // after the recorder has cleared itself.
                    reset();
                }
                return this.readBuffer;
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(StringResolver.resolve(""), e);
                return null;
            }
        }
    }

    /**
     * Only bytes below size() in the array returned by getBuffer hold written data.
     */
    private static class BufferStream extends ByteArrayOutputStream {
        public byte[] getBuffer() {
            return this.buf;
        }
    }
}
