/*
 * Response bean, extending BaseRespBean, for the result of a goddess application: a status flag, a
 * remark, a report flag and a QQ contact, each with a plain getter and setter.
 */
package com.gardalix.main.bean;

import com.garvavio.usermanager.model.BaseRespBean;

/*
女神主动申请成为大神返回实体类
*/
public class GoddessAuthResultRespBean extends BaseRespBean {
    /**
     * goddess_status and is_report are ints whose 0/1 meanings are given only in the getter notes;
     * the setters accept any int.
     */
    private int goddess_status;
    private String remark;
    private int is_report;
    private String service_qq;

    /*
   是否成为女神 0:否 1:是
    */
    public int getGoddess_status() {
        return goddess_status;
    }

    /*
     申请女神返回备注
    */
    public String getRemark() {
        return remark;
    }

    /*
       已经向女神经纪人发送申请 0:否 1:是
      */
    public int getIs_report() {
        return is_report;
    }


    /*
    女神经纪人qq
    */
    public String getService_qq() {
        return service_qq;
    }

    public void setGoddess_status(int goddess_status) {
        this.goddess_status = goddess_status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }
}
