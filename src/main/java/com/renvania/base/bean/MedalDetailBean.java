/*
 * Groups a user's face and nickname with a medal count and a list of MedalBean; medal_number is
 * stored on its own, so it need not equal the list size.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 用户的荣誉勋章
 */
public class MedalDetailBean {

    private int medal_number;
    private String face;
    private String nickname;
    private List<MedalBean> list;

    public int getMedal_number() {
        return medal_number;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public List<MedalBean> getList() {
        return list;
    }
}
