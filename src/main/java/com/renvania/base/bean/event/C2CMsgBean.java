/*
 * Holds one private-chat message as a mutable, field-per-attribute object. MsgBuilder.build fills
 * msgType, txtContent, sender, time and send_status for an outgoing message, plus emojiUrl for
 * type 4 and customBean for type 5. Every other field changes only through its setter.
 */
package com.renvania.base.bean.event;

import com.renvania.base.bean.C2CCustomBean;
import com.tencent.imsdk.TIMMessage;

/**
 * 一条私聊消息：1 文本，2 图片，3 语音，4 表情，5 自定义
 */
public class C2CMsgBean {

    private int msgType;
    /** 文本内容；图片、语音为文件路径，自定义消息为JSON */
    private String txtContent;
    /**
     * MsgBuilder.build sets this to the same string as txtContent when msgType is 4.
     */
    private String emojiUrl;
    /**
     * For type 5, MsgBuilder.build parses this from txtContent. It stays null when that JSON can't
     * be parsed.
     */
    private C2CCustomBean customBean;
    /**
     * The IM SDK message behind this bean. MsgBuilder.build leaves it null for a message that is
     * still being sent.
     */
    private TIMMessage timMessage;
    /** 发送者uid，不带IM前缀 */
    private String sender;
    private String face;
    private String head_frame;
    /** 秒 */
    private long time;
    private boolean isRead;
    /** 语音秒数 */
    private int duration;
    /** 1 发送中，2 已发送，3 发送失败 */
    private int send_status;
    private long tag;
    private int width;
    private int height;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    public String getEmojiUrl() {
        return emojiUrl;
    }

    public void setEmojiUrl(String emojiUrl) {
        this.emojiUrl = emojiUrl;
    }

    public C2CCustomBean getCustomBean() {
        return customBean;
    }

    public void setCustomBean(C2CCustomBean customBean) {
        this.customBean = customBean;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getHead_frame() {
        return head_frame;
    }

    public void setHead_frame(String head_frame) {
        this.head_frame = head_frame;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
