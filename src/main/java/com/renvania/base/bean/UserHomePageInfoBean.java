/*
 * A user's home page data: profile, voice intro, levels, follow state, photos, gift wall, medals,
 * guards and the room the user is in. Every field is read-only and filled only by mapping; list
 * fields have no default, so guard_list, img_url_list, gift_wall and medals are null when absent.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 用户主页资料
 */
public class UserHomePageInfoBean {

    private int user_id;
    private List<FaceBean> guard_list;
    private String voice_url;
    /**
     * voice_time and voice_limit_time are both ints with no unit stated here; they are separate
     * values and neither is derived from the other.
     */
    private int voice_time;
    private String nickname;
    private String face;
    private String city;
    private int gender;
    /**
     * age and birth are stored apart, so age is not recomputed from birth here.
     */
    private int age;
    private String birth;
    private String signature;
    private int good_number;
    /**
     * good_number_state is a separate int beside good_number; this class gives neither code a
     * meaning.
     */
    private int good_number_state;
    private int official_type;
    /**
     * medal is a single string, separate from the medals list and medal_number.
     */
    private String medal;
    private GradeBean wealth_level;
    private GradeBean charm_level;
    private int fans_number;
    private int follow_status;
    private String family_name;
    private List<PreviewBean> img_url_list;
    /**
     * A count sent with the data, not derived from gift_wall, so it need not match
     * gift_wall.size(); medal_number relates to medals the same way.
     */
    private int gift_number;
    private List<GiftWallBean.ListBean> gift_wall;
    private int medal_number;
    private List<MedalBean> medals;
    private boolean isShowFollowRoom;
    private int enter_room_id;
    private String room_icon;
    private int voice_limit_time;

    public int getUser_id() {
        return user_id;
    }

    public List<FaceBean> getGuard_list() {
        return guard_list;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public int getVoice_time() {
        return voice_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public String getCity() {
        return city;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getBirth() {
        return birth;
    }

    public String getSignature() {
        return signature;
    }

    public int getGood_number() {
        return good_number;
    }

    public int getGood_number_state() {
        return good_number_state;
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

    public GradeBean getCharm_level() {
        return charm_level;
    }

    public int getFans_number() {
        return fans_number;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public String getFamily_name() {
        return family_name;
    }

    public List<PreviewBean> getImg_url_list() {
        return img_url_list;
    }

    public int getGift_number() {
        return gift_number;
    }

    public List<GiftWallBean.ListBean> getGift_wall() {
        return gift_wall;
    }

    public int getMedal_number() {
        return medal_number;
    }

    public List<MedalBean> getMedals() {
        return medals;
    }

    public boolean isShowFollowRoom() {
        return isShowFollowRoom;
    }

    public int getEnter_room_id() {
        return enter_room_id;
    }

    public String getRoom_icon() {
        return room_icon;
    }

    public int getVoice_limit_time() {
        return voice_limit_time;
    }
}
