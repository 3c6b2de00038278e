package com.drarobex.userinfo.bean;

/** One page of the recharge log (/v1/wallet/recharge-log): lines as in the other coin logs. */
public class GetAccountDataResp extends GetBalanceDetailsResp {
}
