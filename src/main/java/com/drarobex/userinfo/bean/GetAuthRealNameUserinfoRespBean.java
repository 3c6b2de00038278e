package com.drarobex.userinfo.bean;

/** The real-name data sent before (/v1/user/realname-auth-res): name, ID number, the three ID photos. */
public class GetAuthRealNameUserinfoRespBean {
    private String name;
    private String ident_number;
    private String back_ident_photo;
    private String back_ident_photo_abs;
    private String front_ident_photo;
    private String front_ident_photo_abs;
    private String hand_ident_photo;
    private String hand_ident_photo_abs;
    private String remark;

    public String getName() { return name; }
    public String getIdent_number() { return ident_number; }
    public String getBack_ident_photo() { return back_ident_photo; }
    public String getBack_ident_photo_abs() { return back_ident_photo_abs; }
    public String getFront_ident_photo() { return front_ident_photo; }
    public String getFront_ident_photo_abs() { return front_ident_photo_abs; }
    public String getHand_ident_photo() { return hand_ident_photo; }
    public String getHand_ident_photo_abs() { return hand_ident_photo_abs; }
    public String getRemark() { return remark; }
}
