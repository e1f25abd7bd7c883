/*
 * Custom chat message payload with setters for building an outgoing message; msgType and
 * preTextMsg can be set but have no getters.
 */
package com.renvania.base.bean;

/**
 * 私聊自定义消息（JSON）：礼物 CHAT_GIFT、回复 CHAT_REPLY、打招呼 CHAT_HELLO、转账 CHAT_TRANSFER
 */
public class C2CCustomBean {

    private String msgType;
    private String content;
    /**
     * price is a String, so any numeric use needs parsing by the caller.
     */
    private String price;
    private String giftUrl;
    private String preTextMsg;

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setPreTextMsg(String preTextMsg) {
        this.preTextMsg = preTextMsg;
    }

    /** 展示用的消息类型：礼物 11，转账 14（服务器在转账成功后发出，price 为钻石数），其余按文字 13 */
    public int getRealMsgType() {
        // Compares with the literal on the left, so a null msgType falls through to 13; CHAT_HELLO
        // and CHAT_REPLY also both give 13.
        return "CHAT_GIFT".equals(msgType) ? 11 : "CHAT_TRANSFER".equals(msgType) ? 14 : 13;
    }
}
