// Stand-in for Tencent LiteAV's live play settings (com.tencent.rtmp.TXLivePlayConfig, native SDK that can't load here).
package com.tencent.rtmp;

import java.util.Map;

public class TXLivePlayConfig {
    float mCacheTime = 5.0f;
    boolean mAutoAdjustCacheTime = true;
    float mMinAutoAdjustCacheTime = 1.0f;
    float mMaxAutoAdjustCacheTime = 5.0f;
    int mVideoBlockThreshold = 800;
    int mConnectRetryCount = 3;
    int mConnectRetryInterval = 3;
    boolean mEnableNearestIP = true;
    int mRtmpChannelType = 0;
    String mCacheFolderPath;
    int mMaxCacheItems;
    boolean mEnableMessage;
    boolean mEnableMetaData;
    Map<String, String> mHeaders;

}
