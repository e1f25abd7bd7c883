/*
 * One user's entry on a ranking list: identity and profile fields, two level objects, earnings
 * text and the ranked value. Every field except distance_total1 has only a getter, so values
 * arrive by reflection when data is mapped in and otherwise stay 0 or null.
 */
package com.renvania.base.bean;

/**
 * 魅力/贡献榜的一名用户
 */
public class RankBean {

    private int user_id;
    private int good_number;
    private String nickname;
    private String face;
    private int gender;
    /**
     * Both earning_total and diff_value are strings, so they need parsing before any arithmetic.
     */
    private String earning_total;
    private String diff_value;
    /** 榜上的值（魅力或贡献） */
    private int nip;
    private transient int distance_total1;
    private GradeBean charm_level;
    private GradeBean wealth_level;

    public int getUser_id() {
        return user_id;
    }

    public int getGood_number() {
        return good_number;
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

    public String getEarning_total() {
        return earning_total;
    }

    public String getDiff_value() {
        return diff_value;
    }

    public int getDistance_total1() {
        return distance_total1;
    }

    public void setDistance_total1(int distance_total1) {
        this.distance_total1 = distance_total1;
    }

    public GradeBean getCharm_level() {
        return charm_level;
    }

    public GradeBean getWealth_level() {
        return wealth_level;
    }

    public int getNip() {
        return nip;
    }
}
