/*
 * One notice shown across the app, holding room, gift and sender details. Only type has a setter,
 * so the kind of notice can be changed after loading while the rest stays as received.
 */
package com.renvania.base.bean;

/**
 * 飘屏/头条/中奖通知
 */
public class TopNotifyBean {

    private int type;
    private String roomId;
    private String roomIcon;
    private String content;
    private String giftName;
    /**
     * Price and count are strings, so a total needs parsing: "5" and "3" give 15.
     */
    private String giftPrice;
    private String giftIcon;
    private String giftNum;
    /**
     * giftType is a separate int from type; setting one does not change the other.
     */
    private int giftType;
    private String fromUserName;
    private String fromUserAvatar;
    private String medal;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public String getContent() {
        return content;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getMedal() {
        return medal;
    }
}
