/*
 * Describes one gift animation: a media link, gift and chest icons, start and end screen points,
 * and a count. Most fields can only be written here; only the gift icon and the end point have
 * getters.
 */
package com.renvania.base.bean;

/**
 * 一次礼物飞行/放大动画
 */
public class GiftMsgBean {

    private String giftUrl;
    private String giftIcon;
    private String chestIcon;
    /**
     * The GiftPoint reference is stored, not copied, so later changes to that point also move this
     * animation's start.
     */
    private GiftPoint startPoint;
    private GiftPoint endPoint;
    private int giftNum;

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setChestIcon(String chestIcon) {
        this.chestIcon = chestIcon;
    }

    public void setStartPoint(GiftPoint startPoint) {
        this.startPoint = startPoint;
    }

    public GiftPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(GiftPoint endPoint) {
        this.endPoint = endPoint;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
