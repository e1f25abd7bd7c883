/*
 * Describes one full-screen gift animation to play: a type code, asset URL, icon, start and end
 * points, text and count, all given to the constructor. The video URL and gift name are filled
 * afterwards through setters, and content can be replaced; the other fields are fixed once built.
 */
package com.renvania.base.bean;

/**
 * 一次全屏礼物动画：svga 或 mp4
 */
public class SVGUrlBean {

    private int type;
    private String giftUrl;
    private String gifIcon;
    /**
     * The GiftPoint references are stored as passed, not copied.
     */
    private GiftPoint startPosition;
    private GiftPoint endPosition;
    private String content;
    private int num;
    /**
     * Not set by the constructor, so null until setVideoUrl.
     */
    private String videoUrl;
    private String giftName;

    public SVGUrlBean(int type, String giftUrl, String gifIcon, GiftPoint startPosition, GiftPoint endPosition,
                      String content, int num) {
        this.type = type;
        this.giftUrl = giftUrl;
        this.gifIcon = gifIcon;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.content = content;
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGifIcon() {
        return gifIcon;
    }

    public GiftPoint getStartPosition() {
        return startPosition;
    }

    public GiftPoint getEndPosition() {
        return endPosition;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
