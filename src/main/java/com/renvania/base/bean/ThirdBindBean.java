/*
 * Two read-only int flags for account binding, each 0 unless mapped in.
 */
package com.renvania.base.bean;

/**
 * 第三方账号绑定：1 已绑定
 */
public class ThirdBindBean {

    private int wechat;
    private int qq;

    public int getWechat() {
        return wechat;
    }

    public int getQq() {
        return qq;
    }
}
