package com.draleria.pay.bean;

/** The reply to a sign-in: possibly a live record that the app recommends next. */
public class SignRespBean {

    private RecommendInfo recommend_info;

    public RecommendInfo getRecommend_info() { return recommend_info; }

    /** The recommended live record. */
    public static class RecommendInfo {
        private int record_id;

        public int getRecord_id() { return record_id; }
    }
}
