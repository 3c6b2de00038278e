package com.garvavio.usermanager.model;

import java.io.Serializable;

/** The launch configuration from {@code /v1/init/start}: pop-up and page images by screen, and the sign-in settings. */
public class AppImageInfoBean implements Serializable {
    private RechargeImages recharge;
    private SfImages sf;
    private LiveImages live;
    private JyImages jy;
    private LaunchInfoRespBeanNew login;

    public RechargeImages getRecharge() { return recharge; }
    public SfImages getSf() { return sf; }
    public LiveImages getLive() { return live; }
    public JyImages getJy() { return jy; }
    public LaunchInfoRespBeanNew getLogin() { return login; }

    public static class RechargeImages implements Serializable {
        private String hycz;
        private String mbcz;
        private String mzcz;
        private String mzcztc;

        public String getHycz() { return hycz; }
        public String getMbcz() { return mbcz; }
        public String getMzcz() { return mzcz; }
        public String getMzcztc() { return mzcztc; }
    }

    public static class SfImages implements Serializable {
        private String jctj;
        private String tjjyzb;

        public String getJctj() { return jctj; }
        public String getTjjyzb() { return tjjyzb; }
    }

    public static class LiveImages implements Serializable {
        private String zbtjtc;

        public String getZbtjtc() { return zbtjtc; }
    }

    public static class JyImages implements Serializable {
        private String yjdzh;

        public String getYjdzh() { return yjdzh; }
    }
}
