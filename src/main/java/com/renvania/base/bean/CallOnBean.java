/*
 * Read-only user summary with user_id as a String, gender and age as ints, and face, nickname and
 * signature as strings.
 */
package com.renvania.base.bean;

/**
 * 访客或足迹中的一位用户
 */
public class CallOnBean {

    private String user_id;
    private String nickname;
    private String face;
    private int gender;
    /**
     * age is an int, so a missing value reads as 0.
     */
    private int age;
    private String signature;

    public String getUser_id() {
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

    public int getAge() {
        return age;
    }

    public String getSignature() {
        return signature;
    }
}
