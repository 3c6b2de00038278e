package com.drarobex.userinfo.bean;

import java.util.List;

/** Pretty numbers found by a search (/v1/fid/search). */
public class GoodMobileRespBean {
    private List<GoodMobileBean> list;

    public List<GoodMobileBean> getList() { return list; }
}
