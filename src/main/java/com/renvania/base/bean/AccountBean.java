/*
 * Serializable account record for a list of accounts, mixing server fields with three local list
 * flags, isChecked, isShowDelete and isSelected, which are set independently. Because it is
 * Serializable, the whole object, flags included, can be put into a Bundle or an Intent extra.
 */
package com.renvania.base.bean;

import java.io.Serializable;

/**
 * 手机号绑定的账号
 */
public class AccountBean implements Serializable {

    /**
     * user_id is a String here, while some other beans in this package hold user_id as an int.
     */
    private String user_id;
    private int good_number;
    private String face;
    private String nickname;
    private String mobile;
    private String password;
    /** 1：微信，2：苹果，其他：手机号 */
    private int type;
    /** 1：上次登录的账号 */
    private int last_login;
    /**
     * Set only through setChecked; it is separate from isSelected, so each flag has to be cleared
     * on its own.
     */
    private boolean isChecked;
    /** 列表中显示删除按钮 */
    private boolean isShowDelete;
    /** 列表中选中的账号 */
    private boolean isSelected;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getGood_number() {
        return good_number;
    }

    public void setGood_number(int good_number) {
        this.good_number = good_number;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * type has no setter, unlike last_login, so it can't be changed through this class's methods.
     */
    public int getType() {
        return type;
    }

    public int getLast_login() {
        return last_login;
    }

    public void setLast_login(int last_login) {
        this.last_login = last_login;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
