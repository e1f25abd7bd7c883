/*
 * Holds one personal-room row; label and contribute are strings here rather than ints, while
 * room_id is an int that reads 0 when absent.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 个人房列表项
 */
public class PersonRoomItemBean {

    private String label;
    private String name;
    private String contribute;
    private String icon;
    private String face;
    private String nickname;
    private int room_id;
    /**
     * getFace_list returns this list as stored, null when the data has none, so callers must check
     * before iterating.
     */
    private List<String> face_list;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getContribute() {
        return contribute;
    }

    public String getIcon() {
        return icon;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRoom_id() {
        return room_id;
    }

    public List<String> getFace_list() {
        return face_list;
    }
}
