/*
 * Latest release details, read-only; comparing version_code with the installed code, 42 against 41
 * shows a newer build.
 */
package com.renvania.base.bean;

/**
 * 最新版本
 */
public class VersionBean {

    private int version_code;
    private String version_name;
    private String download_url;
    private String content;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getContent() {
        return content;
    }
}
