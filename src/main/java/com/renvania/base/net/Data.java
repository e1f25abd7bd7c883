/*
 * Holds the envelope that every server reply is parsed into: a status code, a message, the typed
 * payload, a rule text and paging info. Page starts as an empty object, so getPage is non-null
 * even when a reply carries no page.
 */
package com.renvania.base.net;

/**
 * 服务器返回的数据外壳
 */
public class Data<T> {

    private int code;
    private String msg;
    private T data;
    private String rule;
    private Page page = new Page();

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getRule() {
        return rule;
    }

    public Page getPage() {
        return page;
    }

    public static class Page {
        private int current;
        private int last;

        public int getCurrent() {
            return current;
        }

        public int getLast() {
            return last;
        }
    }
}
