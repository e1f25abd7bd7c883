/*
 * Real-name verification details: a name and ID card number, both already masked per the class
 * comment.
 */
package com.renvania.base.bean;

/**
 * 实名认证信息（已打码）
 */
public class IdentityBean {

    private String real_name;
    private String id_card;

    public String getReal_name() {
        return real_name;
    }

    public String getId_card() {
        return id_card;
    }
}
