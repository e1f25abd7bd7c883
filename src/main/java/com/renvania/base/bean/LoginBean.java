/*
 * Holds the read-only result of a login, with getters only, so its values arrive solely by filling
 * fields directly.
 */
package com.renvania.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录结果
 */
public class LoginBean {

    private int user_id;
    private String token;
    private String sig;
    private int room_id;
    /** 1：新用户 */
    @SerializedName("new")
    private int isNew;

    public int getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getSig() {
        return sig;
    }

    public int getRoom_id() {
        return room_id;
    }

    /**
     * Reads isNew, which Gson fills from the JSON key new because new is a reserved word in Java
     * and cannot be a field name.
     */
    public int getNew() {
        return isNew;
    }
}
