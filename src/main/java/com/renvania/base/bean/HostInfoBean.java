/*
 * Holds room settings and status. The string getters turn null into an empty string, so callers
 * can show or compare them without null checks. type, way and labelId are boxed Integers that stay
 * null when unset and need a check before unboxing.
 */
package com.renvania.base.bean;

/**
 * 房间资料：名称、公告、类型与上麦方式、背景，及房主与在线人数
 */
public class HostInfoBean {
    private String room_id;
    private String name;
    private String icon;
    private String room_topic;
    /** 公告 */
    private String note;
    private String password;
    /**
     * Boxed, so null tells "unset" apart from 0; unboxing a null value throws
     * NullPointerException.
     */
    private Integer type;
    /** 上麦方式：0 自由上麦，1 申请上麦 */
    private Integer way;
    /** 公屏聊天：0 开启，1 关闭 */
    private int chat_status;
    private Integer labelId;
    private String background;
    /**
     * room_type is a plain int beside the boxed type, so an unset value reads as 0 rather than
     * null.
     */
    private int room_type;
    private int user_id;
    private int online;
    private int good_number;
    private int game_status;
    /**
     * Held as a long, so large time values fit.
     */
    private long end_time;

    public String getRoom_id() {
        return room_id;
    }

    public String getName() {
        // A missing value comes back as "", e.g. an unset name shows as blank instead of null.
        return name == null ? "" : name;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getRoom_topic() {
        return room_topic == null ? "" : room_topic;
    }

    public String getNote() {
        return note == null ? "" : note;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public Integer getType() {
        return type;
    }

    public Integer getWay() {
        return way;
    }

    public int getChat_status() {
        return chat_status;
    }

    public Integer getLabelId() {
        return labelId;
    }

    public String getBackground() {
        return background == null ? "" : background;
    }

    public int getRoom_type() {
        return room_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getOnline() {
        return online;
    }

    public int getGood_number() {
        return good_number;
    }

    public int getGame_status() {
        return game_status;
    }

    public long getEnd_time() {
        return end_time;
    }
}
