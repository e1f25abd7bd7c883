/*
 * Holds the signed-in user's profile, room state, frames and settings as one mutable record, and
 * MineBean extends it. Values go in through the setters or by filling fields directly, and come
 * out through getters that return them unchanged. A field that is never set reads 0, false or
 * null. The exceptions are effects, head_img and body_img, which start as empty strings. Many int
 * fields act as flags or codes that callers compare with fixed numbers, such as 1 for on.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 本地登录用户
 */
public class LocalUserBean {

    private int user_id;
    private String nickname;
    private String face;
    /**
     * room_id is a String here and in MatchRoomBean, but an int in LoginBean, MakeFriendBean and
     * MatchBean, so a value passed between them needs conversion.
     */
    private String room_id;
    /**
     * room_type and radio_room_id have getters only, so they can be set only inside this class or
     * by filling fields directly.
     */
    private int room_type;
    private String radio_room_id;
    /** 自己的房间、电台房是否已关闭：1 关闭 */
    private int room_status;
    /** 1 超级管理员：进房不显示 */
    private int super_manager;
    private int radio_room_status;
    private int identify_status;
    /**
     * A boolean, unlike the int flags around it; when no data sets it, it reads false.
     */
    private boolean noble_status;
    private String mobile;
    private int private_chat_type;
    /**
     * Both level objects stay null until filled, and their getters return them without a null
     * check, so callers must handle null.
     */
    private GradeBean charm_level;
    private GradeBean wealth_level;
    private int rank_id;
    /** 1 开放连连提现 */
    private int llian_cashout_show;
    private int chat_status;
    /**
     * getQq returns this list itself rather than a copy, so a caller's changes show through this
     * object; it is null until filled.
     */
    private List<String> qq;
    private int pay_type;
    private String seat_frame;
    private String head_frame;
    private String mic_aperture;
    /** 进房特效；形象的头部、身体图 */
    private String effects = "";
    /**
     * Like effects, head_img and body_img start as "" so their getters avoid null until
     * overwritten; any later assignment, including null, replaces them.
     */
    private String head_img = "";
    private String body_img = "";
    private int private_chat_status;
    private int gender;
    private String birth;
    private String city;
    private String signature;
    /** 1：已设置登录密码 */
    private int is_pwd;
    /** 开播提醒、心动信号、附近列表展示：1 开启 */
    private int remind_type;
    private int heartbeat;
    private int location_status;
    /** 登录方式 */
    private int authorization;
    private String medal_icon;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getRoom_type() {
        return room_type;
    }

    public String getRadio_room_id() {
        return radio_room_id;
    }

    public String getEffects() {
        return effects;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getBody_img() {
        return body_img;
    }

    public int getSuper_manager() {
        return super_manager;
    }

    public int getRoom_status() {
        return room_status;
    }

    public void setRoom_status(int room_status) {
        this.room_status = room_status;
    }

    public int getRadio_room_status() {
        return radio_room_status;
    }

    public void setRadio_room_status(int radio_room_status) {
        this.radio_room_status = radio_room_status;
    }

    public int getIdentify_status() {
        return identify_status;
    }

    public boolean getNoble_status() {
        return noble_status;
    }

    public String getMobile() {
        return mobile;
    }

    public int getPrivate_chat_type() {
        return private_chat_type;
    }

    public void setPrivate_chat_type(int private_chat_type) {
        this.private_chat_type = private_chat_type;
    }

    public GradeBean getCharm_level() {
        return charm_level;
    }

    public GradeBean getWealth_level() {
        return wealth_level;
    }

    public int getRank_id() {
        return rank_id;
    }

    public int getChat_status() {
        return chat_status;
    }

    public void setChat_status(int chat_status) {
        this.chat_status = chat_status;
    }

    public List<String> getQq() {
        return qq;
    }

    public int getPay_type() {
        return pay_type;
    }

    /**
     * Seat frame, head frame and mic aperture each have setters, so they can change after the
     * object is filled, unlike effects, head_img and body_img.
     */
    public void setSeat_frame(String seat_frame) {
        this.seat_frame = seat_frame;
    }

    public String getSeat_frame() {
        return seat_frame;
    }

    public String getHead_frame() {
        return head_frame;
    }

    public void setHead_frame(String head_frame) {
        this.head_frame = head_frame;
    }

    public void setMic_aperture(String mic_aperture) {
        this.mic_aperture = mic_aperture;
    }

    public String getMic_aperture() {
        return mic_aperture;
    }

    public int getPrivate_chat_status() {
        return private_chat_status;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * These setters store the value as given, with no format or range check.
     */
    public void setIdentify_status(int identify_status) {
        this.identify_status = identify_status;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIs_pwd() {
        return is_pwd;
    }

    public void setIs_pwd(int is_pwd) {
        this.is_pwd = is_pwd;
    }

    public int getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(int remind_type) {
        this.remind_type = remind_type;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public int getLocation_status() {
        return location_status;
    }

    public void setLocation_status(int location_status) {
        this.location_status = location_status;
    }

    /**
     * Login method code, read-only like heartbeat.
     */
    public int getAuthorization() {
        return authorization;
    }

    /**
     * Returns the cash-out flag as stored; when it is missing it reads 0, which by the field's
     * comment means cash-out is not open.
     */
    public int getLlian_cashout_show() {
        return llian_cashout_show;
    }

    public String getMedal_icon() {
        return medal_icon;
    }

    /**
     * MineBean keeps a separate medal string, so medal_icon and that field can hold different
     * values.
     */
    public void setMedal_icon(String medal_icon) {
        this.medal_icon = medal_icon;
    }
}
