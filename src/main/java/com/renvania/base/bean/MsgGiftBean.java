/*
 * Builds the gift description attached to a room message; fields are set only through the
 * constructors and read through getters. The short constructor covers plain gifts and delegates to
 * the full one, filling type 0, empty chest fields, zero and empty extras, and an empty MP4 URL.
 * giftId, giftPrice, giftType and the four extras are stored but have no getter in this class.
 */
package com.renvania.base.bean;

/**
 * 房间消息中携带的礼物信息
 */
public class MsgGiftBean {

    private int giftId;
    private int giftNum;
    private String giftUrl;
    private String giftIcon;
    private int giftPrice;
    private String giftName;
    private int giftType;
    private String giftChestIcon;
    private String giftChestUrl;
    private String giftChestName;
    /** 发送方在这四项中只填 0 与空串 */
    private int extraInt1;
    private int extraInt2;
    private String extraText1;
    private String extraText2;
    private String giftMp4Url;

    /**
     * Example: new MsgGiftBean(5, 1, url, icon, 100, name) gives giftType 0 and giftChestName "",
     * so getGiftChestName returns an empty string, not null.
     */
    public MsgGiftBean(int giftId, int giftNum, String giftUrl, String giftIcon, int giftPrice, String giftName) {
        this(giftId, giftNum, giftUrl, giftIcon, giftPrice, giftName, 0, "", "", "", 0, 0, "", "", "");
    }

    /**
     * Assigns every argument as given with no checks; several neighbouring parameters share a
     * type, so swapped arguments would compile without error.
     */
    public MsgGiftBean(int giftId, int giftNum, String giftUrl, String giftIcon, int giftPrice, String giftName,
                       int giftType, String giftChestIcon, String giftChestUrl, String giftChestName,
                       int extraInt1, int extraInt2, String extraText1, String extraText2, String giftMp4Url) {
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.giftUrl = giftUrl;
        this.giftIcon = giftIcon;
        this.giftPrice = giftPrice;
        this.giftName = giftName;
        this.giftType = giftType;
        this.giftChestIcon = giftChestIcon;
        this.giftChestUrl = giftChestUrl;
        this.giftChestName = giftChestName;
        this.extraInt1 = extraInt1;
        this.extraInt2 = extraInt2;
        this.extraText1 = extraText1;
        this.extraText2 = extraText2;
        this.giftMp4Url = giftMp4Url;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftChestName() {
        return giftChestName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftChestIcon() {
        return giftChestIcon;
    }

    public String getGiftChestUrl() {
        return giftChestUrl;
    }

    public String getGiftMp4Url() {
        return giftMp4Url;
    }
}
