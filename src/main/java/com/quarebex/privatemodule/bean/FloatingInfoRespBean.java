package com.quarebex.privatemodule.bean;

/** The private tab's floating window (a cover image leading to the pay page). */
public class FloatingInfoRespBean {

    public static class DataBean {
        private String cover;

        public String getCover() { return cover; }
    }
}
