// Stand-in for the NetEase live player's native engine (libneliveplayer): only the HLS
// playlist key parsing that the stream authenticator calls, done by reading the m3u8 text.
package com.netease.neliveplayer;

import com.netease.neliveplayer.misc.HLSInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class NEMediaPlayerEngine {

    /** Version from #EXT-X-VERSION and the key line's attributes (#EXT-X-KEY) as private data; null if unreadable. */
    public HLSInfo hlsParseKey(String path) {
        HLSInfo info = new HLSInfo();
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXT-X-VERSION:")) {
                    info.setVersion(line.substring(line.indexOf(':') + 1));
                } else if (line.startsWith("#EXT-X-KEY:")) {
                    info.setPrivateData(line.substring(line.indexOf(':') + 1));
                }
            }
        } catch (IOException e) {
            return null;
        }
        return info;
    }
}
