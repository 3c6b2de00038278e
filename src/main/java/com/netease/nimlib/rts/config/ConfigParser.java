/*
 * Parses a JSON response string into an RtcConfig plus a separate enabled flag, which callers read
 * through the getters after parse returns. parse fills fields in a fixed order: a token, a nested
 * array of server groups, three flat string lists, a boolean, two nested settings objects and an
 * integer. Each key is read only when it is present and non-null, so an absent key leaves the
 * earlier value in place. Any error stops the steps that follow, except the reproxy list, which
 * has its own try block, and fields set before the error stay set. Repeated calls keep mutating
 * the same RtcConfig instance.
 */
package com.netease.nimlib.rts.config;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * One instance is mutated by every parse call, and getConfig returns this same object, so a
     * caller holding it sees the effects of later parses.
     */
    private RtcConfig config = new RtcConfig();
    /**
     * Set only from inside the p2p settings object; it stays false when that object or its key is
     * absent.
     */
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public RtcConfig getConfig() {
        return config;
    }

    /**
     * Returns true when every step outside the reproxy block finished without throwing. Returns
     * false on malformed JSON or on a value of the wrong type, such as a non-array where an array
     * is expected.
     */
    public boolean parse(String result) {
        try {
            JSONObject data = new JSONObject(result);
            if(!data.isNull(StringResolver.resolve(""))) {
                // room server token
                config.roomServerToken = data.getString(StringResolver.resolve(""));
            }

            if(!data.isNull(StringResolver.resolve(""))) {
                JSONArray arr = data.getJSONArray(StringResolver.resolve(""));
                List<List<String>> turn = new ArrayList<>();
                // Each element must itself be an array of strings, and a non-array element aborts
                // the whole parse. Empty inner groups are dropped, so [["a"],[]] yields one group.
                for(int i = 0; i < arr.length(); i++) {
                    List<String> groupIp = new ArrayList<>();
                    JSONArray groups = arr.getJSONArray(i);
                    for(int j = 0; j < groups.length(); j++) {
                        String ip = groups.getString(j);
                        groupIp.add(ip);
                    }
                    if(groupIp.size() > 0) {
                        turn.add(groupIp);
                    }
                }
                // An empty array, or one holding only empty groups, leaves config.turn unchanged
                // instead of setting an empty list.
                if(turn.size() > 0) {
                    config.turn = turn;
                }
            }

            if(!data.isNull(StringResolver.resolve(""))) {
                List<String> groupIp = new ArrayList<>();
                JSONArray proxys = data.getJSONArray(StringResolver.resolve(""));
                for(int j = 0; j < proxys.length(); j++) {
                    String ip = proxys.getString(j);
                    groupIp.add(ip);
                }
                if(groupIp.size() > 0) {
                    config.proxy = groupIp;
                }
            }

            // Failures here are printed and swallowed, so a bad reproxy value does not stop the
            // detect, gray, p2p, gpl and video quality fields from being read.
            try {
                if(!data.isNull(StringResolver.resolve(""))) {
                    List<String> reproxy = new ArrayList<>();
                    JSONArray proxys = data.getJSONArray(StringResolver.resolve(""));
                    for (int j = 0; j < proxys.length(); j++) {
                        String ip = proxys.getString(j);
                        reproxy.add(ip);
                    }
                    if (reproxy.size() > 0) {
                        config.reproxy = reproxy;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(!data.isNull(StringResolver.resolve(""))) {
                List<String> detect = new ArrayList<>();
                JSONArray detects = data.getJSONArray(StringResolver.resolve(""));
                for (int j = 0; j < detects.length(); j++) {
                    String ip = detects.getString(j);
                    detect.add(ip);
                }
                if (detect.size() > 0) {
                    config.detect = detect;
                }
            }

            if(!data.isNull(StringResolver.resolve(""))) {
                config.grayReleased= data.getBoolean(StringResolver.resolve(""));
            }

            // The outer object is checked first, then each inner boolean is read only if present,
            // so a partial settings object sets only the flags it contains.
            if(!data.isNull(StringResolver.resolve(""))) {
                JSONObject p2pSettings = data.getJSONObject(StringResolver.resolve(""));
                if(!p2pSettings.isNull(StringResolver.resolve(""))) {
                    config.p2p = p2pSettings.getBoolean(StringResolver.resolve(""));
                }
                if(!p2pSettings.isNull(StringResolver.resolve(""))) {
                    config.dTunnel = p2pSettings.getBoolean(StringResolver.resolve(""));
                }
                if(!p2pSettings.isNull(StringResolver.resolve(""))) {
                    enabled = p2pSettings.getBoolean(StringResolver.resolve(""));
                }
            }

            if(!data.isNull(StringResolver.resolve(""))) {
                JSONObject gplSettings = data.getJSONObject(StringResolver.resolve(""));
                if(!gplSettings.isNull(StringResolver.resolve(""))) {
                    config.gpl = gplSettings.getBoolean(StringResolver.resolve(""));
                }
            }

            if(!data.isNull(StringResolver.resolve(""))) {
                // If this value cannot be converted to an int, parse returns false even though
                // every earlier field has already been applied.
                config.limitVideoQuality = data.getInt(StringResolver.resolve(""));
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
