/*
 * Wraps the accounts in a list that starts empty rather than null; getList returns that same list,
 * so callers' changes show here.
 */
package com.renvania.base.bean;

import java.util.ArrayList;

/**
 * 手机号绑定的账号列表
 */
public class AccountBindListBean {

    private ArrayList<AccountBean> list = new ArrayList<>();

    public ArrayList<AccountBean> getList() {
        return list;
    }
}
