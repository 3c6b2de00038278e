// Stand-in for Tencent LiteAV's live play settings (com.tencent.rtmp.TXLivePlayConfig, native SDK that can't load here).
package com.tencent.rtmp;

import java.util.Map;

public class TXLivePlayConfig {
    float mCacheTime;
    boolean mAutoAdjustCacheTime;
    float mMinAutoAdjustCacheTime;
    float mMaxAutoAdjustCacheTime;
    int mVideoBlockThreshold;
    int mConnectRetryCount;
    int mConnectRetryInterval;
    boolean mEnableNearestIP;
    int mRtmpChannelType;
    String mCacheFolderPath;
    int mMaxCacheItems;
    boolean mEnableMessage;
    boolean mEnableMetaData;
    Map<String, String> mHeaders;

}
