package com.renvania.base.bean;

/**
 * 我的信息
 */
public class MineBean extends LocalUserBean {

    private int good_number;

    public int getGood_number() {
        return good_number;
    }
}
