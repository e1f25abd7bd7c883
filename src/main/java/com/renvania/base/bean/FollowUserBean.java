/*
 * Result of a follow or unfollow toggle; is_follow is 1 while following.
 */
package com.renvania.base.bean;

/**
 * 关注或取消关注用户的结果，is_follow 1 已关注
 */
public class FollowUserBean {

    private int is_follow;

    public int getIs_follow() {
        return is_follow;
    }
}
