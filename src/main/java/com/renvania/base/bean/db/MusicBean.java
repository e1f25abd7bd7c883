/*
 * Holds one local song's file path and display name behind plain setters and getters; both stay
 * null until set.
 */
package com.renvania.base.bean.db;

import java.io.Serializable;

/**
 * 本机的一首歌：文件路径与歌名
 */
public class MusicBean implements Serializable {

    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
