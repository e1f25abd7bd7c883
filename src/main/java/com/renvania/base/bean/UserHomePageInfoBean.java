package com.renvania.base.bean;

import java.util.List;

/**
 * 用户主页资料
 */
public class UserHomePageInfoBean {

    private int user_id;
    private List<FaceBean> guard_list;
    private String voice_url;
    private int voice_time;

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
}
