/*
 * Read-only record of one applicant, with user_id as an int, create_time as a string, and the
 * charm and wealth levels held as GradeBean objects.
 */
package com.renvania.base.bean;

/**
 * 申请加入（或退出）家族的人
 */
public class ApplyListBean {

    private int user_id;
    private String nickname;
    private String face;
    private int gender;
    private String create_time;
    /**
     * Object fields with no default, so they stay null unless assigned.
     */
    private GradeBean charm_level;
    private GradeBean wealth_level;

    public int getUser_id() {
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

    public String getCreate_time() {
        return create_time;
    }

    public GradeBean getCharm_level() {
        return charm_level;
    }

    public GradeBean getWealth_level() {
        return wealth_level;
    }
}
