/*
 * Reply telling whether a dropped user can rejoin; read-only, so type stays 0 and password null
 * unless mapped in.
 */
package com.renvania.base.bean;

/**
 * 掉线后能否回到房间：type 1 可以，password 为房间密码
 */
public class ReconnectionBean {

    private int type;
    private String password;

    public int getType() {
        return type;
    }

    public String getPassword() {
        return password;
    }
}
