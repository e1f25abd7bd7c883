/*
 * Holds one past chat message with its sender's display data, read-only. The getters for nickname,
 * face, seat_frame, activity_pic and medal turn null into "", so callers can use them without null
 * checks. content and room_id are returned as stored and may be null. Int fields read 0 when
 * absent.
 */
package com.renvania.base.bean;

/**
 * 房间的一条历史聊天消息与发送者
 */
public class MsgHistoryBean {
    private String content;
    private String room_id;
    private int user_id;
    private String nickname;
    private String face;
    private int user_role;
    /**
     * The levels here are plain ints, unlike the GradeBean objects that LocalUserBean holds for
     * charm and wealth level.
     */
    private int wealth_level;
    private int charm_level;
    private String seat_frame;
    private int is_guard;
    private int good_number;
    private int good_number_state;
    private String activity_pic;
    private int mystery;
    private String medal;
    private int rank_id;
    private int official_type;

    public String getContent() {
        return content;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getFace() {
        return face == null ? "" : face;
    }

    public int getUser_role() {
        return user_role;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public String getSeat_frame() {
        return seat_frame == null ? "" : seat_frame;
    }

    public int getIs_guard() {
        return is_guard;
    }

    public int getGood_number() {
        return good_number;
    }

    public int getGood_number_state() {
        return good_number_state;
    }

    public String getActivity_pic() {
        return activity_pic == null ? "" : activity_pic;
    }

    public int getMystery() {
        return mystery;
    }

    public String getMedal() {
        return medal == null ? "" : medal;
    }

    public int getRank_id() {
        return rank_id;
    }

    public int getOfficial_type() {
        return official_type;
    }
}
