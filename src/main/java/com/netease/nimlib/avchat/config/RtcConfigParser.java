/*
 * Fills an RtcConfig from a JSON string and keeps one extra gray flag on the parser itself.
 * parseConfig reads each optional key in turn and overwrites the matching field only when that key
 * is present and non-null, so calling it again changes only the keys in the new JSON. Callers read
 * the results through getRtcConfig and isRtcGrayEnable after parsing. An error outside the reproxy
 * block stops the remaining keys and returns false, but fields set by earlier keys stay set.
 */
package com.netease.nimlib.avchat.config;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RtcConfigParser {
    /**
     * The same instance is changed by every parseConfig call and returned by reference from
     * getRtcConfig.
     */
    private RtcConfig mRtcConfig;
    /**
     * Set only from the nested tunnel object, so it stays false until a parse supplies it.
     */
    private boolean mRtcGrayEnable;

    public RtcConfigParser() {
        mRtcConfig = new RtcConfig();
        mRtcGrayEnable = false;
    }

    public boolean isRtcGrayEnable() {
        return mRtcGrayEnable;
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    /**
     * Returns true only when every step finished; invalid or null input, or a value of the wrong
     * type, returns false.
     */
    public boolean parseConfig(String config) {
        try {
            // isNull below is true for both a missing key and an explicit JSON null, so either
            // case leaves the field unchanged.
            JSONObject jsonObj = new JSONObject(config);

            // 获取token
            if (!jsonObj.isNull(StringResolver.resolve(""))) {
                mRtcConfig.roomServerToken = jsonObj.getString(StringResolver.resolve(""));
            }

            // 获取turn服务器地址
            if (!jsonObj.isNull(StringResolver.resolve(""))) {
                // Expects an array of string arrays; for example [["a","b"],[]] keeps one inner
                // list of two entries, because empty inner lists are dropped.
                List<List<String>> turnUrlLists = new ArrayList<>();
                JSONArray turn = jsonObj.getJSONArray(StringResolver.resolve(""));
                for (int i = 0; i < turn.length(); i++) {
                    List<String> turnUrls = new ArrayList<>();
                    JSONArray tmpLists = turn.getJSONArray(i);
                    for (int j = 0; j < tmpLists.length(); j++) {
                        turnUrls.add(tmpLists.getString(j));
                    }
                    if (turnUrls.size() > 0) {
                        turnUrlLists.add(turnUrls);
                    }
                }
                // An empty result does not replace an existing turn list.
                if (turnUrlLists.size() > 0) {
                    mRtcConfig.turn = turnUrlLists;
                }
            }

            // 获取proxy服务器地址
            if (!jsonObj.isNull(StringResolver.resolve(""))) {
                List<String> AddrList = new ArrayList<>();
                JSONArray proxy = jsonObj.getJSONArray(StringResolver.resolve(""));
                for (int i = 0; i < proxy.length(); i++) {
                    AddrList.add(proxy.getString(i));
                }
                // An empty array keeps the previous proxy list.
                if (AddrList.size() > 0) {
                    mRtcConfig.proxy = AddrList;
                }
            }

            // 获取reproxy服务器地址，解析失败不影响其余配置
            try {
                // The list is assigned only after the loop ends, so an element that fails part way
                // discards the partial list and leaves the old value in place.
                if (!jsonObj.isNull(StringResolver.resolve(""))) {
                    List<String> AddrList = new ArrayList<>();
                    JSONArray reproxy = jsonObj.getJSONArray(StringResolver.resolve(""));
                    for (int i = 0; i < reproxy.length(); i++) {
                        AddrList.add(reproxy.getString(i));
                    }
                    if (AddrList.size() > 0) {
                        mRtcConfig.reproxy = AddrList;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 获取detect服务器地址
            if (!jsonObj.isNull(StringResolver.resolve(""))) {
                List<String> AddrList = new ArrayList<>();
                JSONArray detect = jsonObj.getJSONArray(StringResolver.resolve(""));
                for (int i = 0; i < detect.length(); i++) {
                    AddrList.add(detect.getString(i));
                }
                if (AddrList.size() > 0) {
                    // As with proxy, an empty array keeps the previous value.
                    mRtcConfig.detect = AddrList;
                }
            }

            //判断是否灰度
            if (!jsonObj.isNull(StringResolver.resolve(""))) {
                // getBoolean also accepts the strings "true" and "false" in any case; any other
                // type throws and stops the parse.
                mRtcConfig.grayReleased = jsonObj.getBoolean(StringResolver.resolve(""));
            }

            // 获取通道切换开关
            if (!jsonObj.isNull(StringResolver.resolve(""))) {
                // A value that is not an object throws here; each of the three flags inside is
                // optional on its own.
                JSONObject tunnelEnableObj = jsonObj.getJSONObject(StringResolver.resolve(""));
                if (!tunnelEnableObj.isNull(StringResolver.resolve(""))) {
                    mRtcConfig.p2p = tunnelEnableObj.getBoolean(StringResolver.resolve(""));
                }
                if (!tunnelEnableObj.isNull(StringResolver.resolve(""))) {
                    mRtcConfig.dTunnel = tunnelEnableObj.getBoolean(StringResolver.resolve(""));
                }
                if (!tunnelEnableObj.isNull(StringResolver.resolve(""))) {
                    // Stored on the parser, not on the RtcConfig.
                    mRtcGrayEnable = tunnelEnableObj.getBoolean(StringResolver.resolve(""));
                }
            }

            // 获取gpl算法开关
            if (!jsonObj.isNull(StringResolver.resolve(""))) {
                JSONObject gplObj = jsonObj.getJSONObject(StringResolver.resolve(""));
                if (!gplObj.isNull(StringResolver.resolve(""))) {
                    mRtcConfig.gpl = gplObj.getBoolean(StringResolver.resolve(""));
                }
            }

            // 获取视频质量限制
            if (!jsonObj.isNull(StringResolver.resolve(""))) {
                // getInt also accepts numbers and numeric strings and truncates fractions, so 2.7
                // becomes 2.
                mRtcConfig.limitVideoQuality = jsonObj.getInt(StringResolver.resolve(""));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
