package com.luck.picture.lib.kkmddmkk;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class mmdmddkmkdkdd_2  implements mdkkdkdmddmkm_2{

    private List<LocalMedia> mmdmddkmkdkdd;

    private static mmdmddkmkdkdd_2 mdkkdkdmddmkm = null;


    private mmdmddkmkdkdd_2() {
        new ArrayList<>();
        new ArrayList<>();
        mmdmddkmkdkdd = new ArrayList<>();
        new ArrayList<>();
    }

    public static mmdmddkmkdkdd_2 mmmkdmdkdd() {
        if (null == mdkkdkdmddmkm) {
            synchronized (mmdmddkmkdkdd_2.class) {
                if (null == mdkkdkdmddmkm) {
                    mdkkdkdmddmkm = new mmdmddkmkdkdd_2();
                }
            }
        }
        return mdkkdkdmddmkm;
    }

    public List<LocalMedia> mdkkdkdmddmkm() {
        if (mmdmddkmkdkdd == null) {
            mmdmddkmkdkdd = new ArrayList<>();
        }
        return mmdmddkmkdkdd;
    }

    public void mmdmddkmkdkdd(List<LocalMedia> selection) {
        this.mmdmddkmkdkdd = selection;
    }


    public void mmdmddkmkdkdd() {
        if (mmdmddkmkdkdd != null) {
            mmdmddkmkdkdd.clear();
        }
    }
}
