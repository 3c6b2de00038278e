package com.drarobex.userinfo.event;

import com.drarobex.userinfo.constants.IncomeType;

/** The month picked on an income detail page, for the lists of that income's tab. */
public class MILiSelectDateEvent {
    private String selectDate;
    private IncomeType tabType;

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public IncomeType getTabType() {
        return tabType;
    }

    public void setTabType(IncomeType tabType) {
        this.tabType = tabType;
    }
}
