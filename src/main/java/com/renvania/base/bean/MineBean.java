/*
 * Extends LocalUserBean with extra data for the user's own profile: counts, age, medal, ids and
 * type codes. It adds read access only, except for img_url, kl_type and check_state. Those three
 * and the inherited setters are the only ways to change an instance after it is filled.
 * fans_count, follower_count and footprint_count are strings, while visit_count is an int.
 */
package com.renvania.base.bean;

/**
 * 我的信息
 */
public class MineBean extends LocalUserBean {

    private int good_number;
    private int good_number_state;
    private int age;
    private int at_status;
    private int young_pwd;
    private String medal;
    private int official_type;
    private int visit_count;
    private String fans_count;
    private String follower_count;
    private String footprint_count;
    private int xq_room_id;
    private String img_url;
    private int kl_type;
    private int check_state;

    public int getGood_number() {
        return good_number;
    }

    public int getGood_number_state() {
        return good_number_state;
    }

    public int getAge() {
        return age;
    }

    public int getAt_status() {
        return at_status;
    }

    public int getYoung_pwd() {
        return young_pwd;
    }

    public String getMedal() {
        return medal;
    }

    public int getOfficial_type() {
        return official_type;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getFollower_count() {
        return follower_count;
    }

    public String getFootprint_count() {
        return footprint_count;
    }

    public int getXq_room_id() {
        return xq_room_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getKl_type() {
        return kl_type;
    }

    public void setKl_type(int kl_type) {
        this.kl_type = kl_type;
    }

    /**
     * check_state has a setter but no getter in this class or in LocalUserBean, so its value is
     * never read through these classes.
     */
    public void setCheck_state(int check_state) {
        this.check_state = check_state;
    }
}
