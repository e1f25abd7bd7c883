/*
 * Describes a mini-game package: a version string, an offline package link and an online link.
 */
package com.renvania.base.bean;

/**
 * 小游戏包：version 版本，download_url 离线包地址（为空时没有离线包），web_url 在线地址
 */
public class GameInformationBean {

    private String version;
    /**
     * When this is empty, no offline package exists and web_url is the only entry.
     */
    private String download_url;
    private String web_url;

    public String getVersion() {
        return version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getWeb_url() {
        return web_url;
    }
}
