/*
 * Read-only withdrawal details; earning is a String with no default and may be null, while the
 * identity and account strings start empty.
 */
package com.renvania.base.bean;

/**
 * 提现信息：可提现收益，绑定的支付宝与银行卡，连连账户状态（1 已开户）
 */
public class CashOutBean {

    private String earning;
    /**
     * These strings start empty, so they read as empty rather than null unless assigned.
     */
    private String name = "";
    private String idcard = "";
    private String alipay_account = "";
    private String bank_account = "";
    private String bank_name = "";
    private String bank_address = "";
    private String bank_mobile = "";
    /**
     * Defaults to 0 when unassigned, which is not the opened value.
     */
    private int llian_account_status;

    public String getEarning() {
        return earning;
    }

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_address() {
        return bank_address;
    }

    public String getBank_mobile() {
        return bank_mobile;
    }

    public int getLlian_account_status() {
        return llian_account_status;
    }
}
