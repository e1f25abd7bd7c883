/*
 * Holds the state of one PK match between an inviter and an invitee: a status code, ids, two
 * timestamps, and per-side lists and totals. Each person is described by a nested PKUserInfo
 * record. The getters for inviter and invitee hand back a fresh empty PKUserInfo instead of null.
 * isPlayer and isCurRoomPlayer read the fields directly, so both people must be set before those
 * checks run.
 */
package com.renvania.base.bean;

import java.util.List;

public class PKDetailBean {

    /**
     * The status codes skip 4 and 5; no constant here has either value.
     */
    public static final int PK_STATUS_INITIATE = 0; // 发起
    public static final int PK_STATUS_PREPARE = 1; //准备
    public static final int PK_STATUS_ALREADY = 2; //接受
    public static final int PK_STATUS_DURATION = 3; //进行中
    public static final int PK_STATUS_END = 6; //结束

    /**
     * No result constant is 0, which is the value any unset int field holds.
     */
    public static final int PK_RESULT_SUCCESS = 1; // 成功
    public static final int PK_RESULT_LOSE = 2; //失败
    public static final int PK_RESULT_DRAW = 3; //平局


    private int pk_status;
    private String pk_id;
    private PKUserInfo inviter;
    private PKUserInfo invitee;
    private long wait_invite_time; // 过期时间
    private String room_id;

    private long end_pk_time; //pk结束时间

    /**
     * Both lists are kept by reference and are null until set. The getters return that same list,
     * so a caller's changes show up in this bean.
     */
    private List<PKUserInfo> a_devote;
    private List<PKUserInfo> b_devote;
    /**
     * a_value and b_value are plain ints set from outside; nothing in this class ties them to the
     * lists above.
     */
    private int a_value;
    private int b_value;

    public int getPk_status() {
        return pk_status;
    }

    public void setPk_status(int pk_status) {
        this.pk_status = pk_status;
    }

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public PKUserInfo getInviter() {
        // When inviter is null, this builds a new empty PKUserInfo on every call and does not
        // store it. Setters called on the returned object are therefore lost, and the field stays
        // null.
        return inviter == null ? new PKUserInfo() : inviter;
    }

    public void setInviter(PKUserInfo inviter) {
        this.inviter = inviter;
    }

    public PKUserInfo getInvitee() {
        // Uses the same fallback as getInviter, applied to invitee.
        return invitee == null ? new PKUserInfo() : invitee;
    }

    public void setInvitee(PKUserInfo invitee) {
        this.invitee = invitee;
    }

    public long getWait_invite_time() {
        return wait_invite_time;
    }

    public void setWait_invite_time(long wait_invite_time) {
        this.wait_invite_time = wait_invite_time;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public long getEnd_pk_time() {
        return end_pk_time;
    }

    public void setEnd_pk_time(long end_pk_time) {
        this.end_pk_time = end_pk_time;
    }


    //判断用户是否为PK参与者
    public boolean isPlayer(String userId){
        // Reads the fields rather than the fallback getters, so inviter, invitee and userId must
        // all be non-null here. A null user_id on either side just fails to match, because
        // String.equals returns false for null.
        String invitee_id = invitee.getUser_id();
        String inviter_id = inviter.getUser_id();
        return userId.equals(invitee_id) || userId.equals(inviter_id);
    }

    //判断用户是否为该房间的PK参与者
    public boolean isCurRoomPlayer(String roomId,String userId){
       // Anyone who is not a player gets false without the room being looked at.
       if(isPlayer(userId)){
           // inviter_id is read from the invitee here. The user's own record gets picked: with
           // inviter "u1" and invitee "u2", userId "u2" switches userInfo to invitee, while "u1"
           // keeps inviter. That person's own room_id is then compared with roomId.
           String inviter_id = invitee.getUser_id();
           PKUserInfo userInfo = inviter;
           if (userId.equals(inviter_id)){
               userInfo = invitee;
           }
           // roomId must be non-null; a null room_id on the chosen record gives false.
           return roomId.equals(userInfo.getRoom_id());
       }else {
           return false;
       }
    }

    public int getA_value() {
        return a_value;
    }

    public void setA_value(int a_value) {
        this.a_value = a_value;
    }

    public int getB_value() {
        return b_value;
    }

    public void setB_value(int b_value) {
        this.b_value = b_value;
    }

    public List<PKUserInfo> getA_devote() {
        return a_devote;
    }

    public void setA_devote(List<PKUserInfo> a_devote) {
        this.a_devote = a_devote;
    }

    public List<PKUserInfo> getB_devote() {
        return b_devote;
    }

    public void setB_devote(List<PKUserInfo> b_devote) {
        this.b_devote = b_devote;
    }

    /**
     * This is an inner class, not a static one, so each instance is bound to an enclosing
     * PKDetailBean. The fallback records in getInviter and getInvitee are bound to the current
     * bean. charm_value, contribute and value are Strings, so any arithmetic on them needs parsing
     * first.
     */
    public class PKUserInfo{
        private String user_id;
        private String face;
        private String nickname;
        private int good_number;
        private int mic_status;
        private String charm_value;
        private int pk_result;
        private String room_id;
        private String icon;
        private String name;
        private int label;
        private int room_good_number;
        private String contribute;
        private String source_token;
        private String target_token;

        private String value;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getGood_number() {
            return good_number;
        }

        public void setGood_number(int good_number) {
            this.good_number = good_number;
        }

        public int getMic_status() {
            return mic_status;
        }

        public void setMic_status(int mic_status) {
            this.mic_status = mic_status;
        }

        public String getCharm_value() {
            return charm_value;
        }

        public void setCharm_value(String charm_value) {
            this.charm_value = charm_value;
        }

        public int getPk_result() {
            return pk_result;
        }

        public void setPk_result(int pk_result) {
            this.pk_result = pk_result;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLabel() {
            return label;
        }

        public void setLabel(int label) {
            this.label = label;
        }

        public int getRoom_good_number() {
            return room_good_number;
        }

        public void setRoom_good_number(int room_good_number) {
            this.room_good_number = room_good_number;
        }

        public String getContribute() {
            return contribute;
        }

        public void setContribute(String contribute) {
            this.contribute = contribute;
        }

        public String getSource_token() {
            return source_token;
        }

        public void setSource_token(String source_token) {
            this.source_token = source_token;
        }

        public String getTarget_token() {
            return target_token;
        }

        public void setTarget_token(String target_token) {
            this.target_token = target_token;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
