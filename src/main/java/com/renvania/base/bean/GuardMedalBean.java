/*
 * Holds the current user's medal string in a host's fan club, blank when they have not joined.
 */
package com.renvania.base.bean;

/**
 * 当前用户在主持粉丝团里的勋章（未加入为空）
 */
public class GuardMedalBean {

    private String medal;

    public String getMedal() {
        return medal;
    }
}
