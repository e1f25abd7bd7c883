/*
 * Reply to an admin change carrying one read-only role code, 0 unless mapped in.
 */
package com.renvania.base.bean;

/**
 * 设置或取消管理后此人的身份：1 管理，0 普通用户
 */
public class RoleSetBean {

    private int user_role;

    public int getUser_role() {
        return user_role;
    }
}
