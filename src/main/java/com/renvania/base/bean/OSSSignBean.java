/*
 * Holds the upload signature as one opaque string, read-only and not parsed here.
 */
package com.renvania.base.bean;

/**
 * OSS 上传签名
 */
public class OSSSignBean {

    private String data;

    public String getData() {
        return data;
    }
}
