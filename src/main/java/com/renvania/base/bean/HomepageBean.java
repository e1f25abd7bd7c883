/*
 * One recommended user currently in a room: nickname, avatar, room id and room icon. The room id
 * is an int here, while HostInfoBean holds it as a string.
 */
package com.renvania.base.bean;

/**
 * 首页推荐的在房用户
 */
public class HomepageBean {

    private String nickname;
    private String face;
    private int room_id;
    private String room_icon;

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getRoom_icon() {
        return room_icon;
    }
}
