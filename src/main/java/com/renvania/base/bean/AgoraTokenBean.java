/*
 * Holds a single Agora token string, readable through its getter only.
 */
package com.renvania.base.bean;

/**
 * 声网token
 */
public class AgoraTokenBean {

    private String agora_token;

    public String getAgora_token() {
        return agora_token;
    }
}
