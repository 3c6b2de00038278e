package com.drarobex.userinfo.bean;

/** One page of the income log (/v1/wallet/income-log): amount, source and time of each income. */
public class MiLiIncomeDetailBean extends GetBalanceDetailsResp {
}
