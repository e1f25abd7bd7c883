/*
 * Read-only rank row with user_id and total as ints, plus nickname and face strings.
 */
package com.renvania.base.bean;

/**
 * 许愿榜单的一行
 */
public class EggRankBean {

    private int user_id;
    private String nickname;
    private String face;
    private int total;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getTotal() {
        return total;
    }
}
