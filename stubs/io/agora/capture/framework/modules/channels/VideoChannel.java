// Stand-in for Agora's video-capture module (io.agora.capture, no published build): the channel a frame runs in.
package io.agora.capture.framework.modules.channels;

public class VideoChannel {

    /** What a processor may know of its channel (nothing, in the stand-in). */
    public static class ChannelContext {
    }
}
