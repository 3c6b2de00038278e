// Stand-in for Agora's RTC SDK (io.agora.rtc.live.LiveTranscoding, native SDK not loadable here): how the users of a
// channel are laid out into one pushed live stream.
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {

    /** One user's place in the mixed picture. */
    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public int width;
    public int height;
    public int videoBitrate;
    public int videoFramerate;
    public int videoGop;
    public boolean lowLatency;
    public int userCount;
    private final List<TranscodingUser> users = new ArrayList<>();

    public void addUser(TranscodingUser user) {
        users.add(user);
    }

    public List<TranscodingUser> getUsers() {
        return users;
    }
}
