/*
 * Holds one conversation-list row: peer id, nickname, avatar, last message text and unread count,
 * each with a setter. head_frame and robot have getters only, so in this class they keep their
 * initial values.
 */
package com.renvania.base.bean.event;

/**
 * 会话列表的一行：对方、最后一条消息与未读数
 */
public class ConversationBean {

    private String user_id;
    private String nickname;
    private String face;
    private String content;
    private int unReadNum;
    /**
     * Starts as an empty string rather than null.
     */
    private String head_frame = "";
    private int robot;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getHead_frame() {
        return head_frame;
    }

    public int getRobot() {
        return robot;
    }
}
