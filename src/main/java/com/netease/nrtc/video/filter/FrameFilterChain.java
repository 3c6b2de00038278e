/*
 * Passes each submitted frame through an ordered list of FrameProcessors on a background executor
 * and hands the last result to the subclass's processFrame. submitFrame admits a frame only when
 * the limiter, built with 3, grants a permit. Before queuing it retains the frame and calls
 * beginProcess, and runChain undoes both and frees the permit. Each run copies the shared
 * processor list into a thread-local list under the chain's lock, so processors added during a run
 * first apply to the next frame.
 */
package com.netease.nrtc.video.filter;

import com.gardalix.StringResolver;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.ConcurrencyLimiter;
import com.netease.nrtc.video.channel.FrameDropListener;
import com.netease.nrtc.video.channel.SerialExecutor;

import java.util.LinkedList;
import java.util.List;

public abstract class FrameFilterChain {

    private List<FrameProcessor> processors = new LinkedList<>();
    // 每个处理线程各自持有的处理器快照
    private ThreadLocal<List<FrameProcessor>> threadProcessors = new ThreadLocal<>();

    // 限制同时排队处理的帧数
    private ConcurrencyLimiter limiter = new ConcurrencyLimiter(3);
    private final SerialExecutor executor = new SerialExecutor(StringResolver.resolve(""));

    protected FrameFilterChain() {
        executor.start();
    }

    public void submitFrame(final FrameContext context, VideoFrame frame,
                            final FrameDropListener listener) {
        if (!limiter.tryAcquire()) {
            listener.onFrameDropped();
            return;
        }

        frame.retain();
        context.beginProcess();

        // If the executor refuses the task, the retain, beginProcess and permit are undone here,
        // because runChain will not run.
        if (!executor.submit(() -> {
            runChain(frame, context);
        })) {
            frame.release();
            context.endProcess();
            limiter.release();
        }
    }

    public void addProcessor(FrameProcessor processor) {
        synchronized (this) {
            processors.add(processor);
        }
    }

    public void releaseAsync() {
        executor.submit(this::releaseProcessors);
    }

    private void runChain(VideoFrame frame, FrameContext context) {
        List<FrameProcessor> processors = threadProcessors.get();
        if (processors == null) {
            processors = new LinkedList<>();
            threadProcessors.set(processors);
        }
        synchronized (this) {
            processors.addAll(this.processors);
        }

        VideoFrame in = frame;

        int size = processors.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Trace: A returns a new frame X, then B returns X itself. At A the input is
                // released and X becomes in. At B result equals in, so X is retained once more,
                // then released after processFrame and again as in.
                VideoFrame result = processors.get(i).process(context, in);

                // 处理器原样返回输入帧时多持有一次，使下面对输入和输出的释放保持平衡
                if (in == result) {
                    in.retain();
                }
                if (i == size - 1) {
                    processFrame(context, result);
                    result.release();
                }
                in.release();
                in = result;
            }
        }else {
            processFrame(context, in);
            in.release();
        }

        context.endProcess();
        limiter.release();
        // Clearing the thread-local copy stops the next run's addAll from adding processors twice.
        processors.clear();
    }

    /**
     * The frame is released as soon as this returns, so an implementation that keeps it must
     * retain it.
     */
    public abstract void processFrame(FrameContext context, VideoFrame frame);

    private void releaseProcessors() {
        synchronized (this) {
            for (int i = 0; i < processors.size(); i++) {
                processors.get(i).release();
            }
            processors.clear();
        }
        executor.shutdown();
    }
}
