/*
 * Describes one followed friend: id, nickname, avatar, gender, official type, medal and wealth
 * level.
 */
package com.renvania.base.bean;

/**
 * 关注的好友
 */
public class FriendsBean {

    /**
     * The user id is a string here, unlike the int user ids in other beans, so compare it as text.
     */
    private String user_id;
    private String nickname;
    private String face;
    private int gender;
    private int official_type;
    private String medal;
    /**
     * A nested GradeBean carrying the level, the value earned and the amount still needed.
     */
    private GradeBean wealth_level;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getGender() {
        return gender;
    }

    public int getOfficial_type() {
        return official_type;
    }

    public String getMedal() {
        return medal;
    }

    public GradeBean getWealth_level() {
        return wealth_level;
    }
}
