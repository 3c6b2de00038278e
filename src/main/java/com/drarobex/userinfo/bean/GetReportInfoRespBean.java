package com.drarobex.userinfo.bean;

import java.util.List;

/** The reasons a user can be reported for (/v1/home-page/report-info). */
public class GetReportInfoRespBean {
    private List<Reason> list;

    public List<Reason> getList() { return list; }

    public static class Reason {
        private int id;
        private String name;

        public int getId() { return id; }
        public String getName() { return name; }
    }
}
