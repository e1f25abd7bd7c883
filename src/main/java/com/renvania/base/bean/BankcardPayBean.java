/*
 * Holds only the gateway_url string, read through its getter.
 */
package com.renvania.base.bean;

/**
 * 连连开户：在浏览器中打开的开户页
 */
public class BankcardPayBean {

    private String gateway_url;

    public String getGateway_url() {
        return gateway_url;
    }
}
