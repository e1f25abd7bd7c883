package com.renvania.base.bean;

/**
 * 关注/取消关注房间的结果
 */
public class FollowResultBean {
}
