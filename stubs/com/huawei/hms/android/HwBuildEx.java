// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.android.HwBuildEx, the EMUI version (0: not an EMUI device).
package com.huawei.hms.android;

public final class HwBuildEx {
    private HwBuildEx() {
    }

    public static final class VERSION {
        public static final int EMUI_SDK_INT = 0;

        private VERSION() {
        }
    }
}
