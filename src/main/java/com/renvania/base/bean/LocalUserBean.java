package com.renvania.base.bean;

/**
 * 本地登录用户
 */
public class LocalUserBean {

    private int user_id;
    private String nickname;
    private String face;
    private String room_id;
    private int room_type;
    private String radio_room_id;
    private int identify_status;
    private boolean noble_status;
    private GradeBean wealth_level;
    private GradeBean charm_level;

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

    public int getIdentify_status() {
        return identify_status;
    }

    public boolean getNoble_status() {
        return noble_status;
    }

    public GradeBean getWealth_level() {
        return wealth_level;
    }

    public GradeBean getCharm_level() {
        return charm_level;
    }

    /** 等级：grade 当前等级，total 已得值，suffer 距下一级还需 */
    public static class GradeBean {
        private int grade;
        private int total;
        private int suffer;

        public int getGrade() {
            return grade;
        }

        public int getTotal() {
            return total;
        }

        public int getSuffer() {
            return suffer;
        }
    }
}
