/*
 * One red-packet claim: the claimer's nickname and avatar, and the diamonds they received as an
 * int.
 */
package com.renvania.base.bean;

/**
 * 领取了红包的一位用户与领到的钻石
 */
public class GetRedPacketUsersBean {

    private String nickname;
    private String face;
    private int diamonds;

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getDiamonds() {
        return diamonds;
    }
}
