package com.luck.picture.lib.kkmddmkk;

public interface mdkkdkdmddmkm_2 {
}
