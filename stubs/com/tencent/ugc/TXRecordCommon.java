// Stand-in for Tencent LiteAV's recording types (com.tencent.ugc.TXRecordCommon, native SDK that can't load here).
package com.tencent.ugc;

public class TXRecordCommon {

    public interface ITXVideoRecordListener {
    }
}
