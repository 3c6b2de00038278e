package com.drarobex.userinfo.bean;

/** The wallet (/v1/wallet/main): coin balance and income, as the "Me" tab shows them too. */
public class WalletData {
    private String balance;
    private String income;

    public String getBalance() { return balance; }
    public String getIncome() { return income; }
}
