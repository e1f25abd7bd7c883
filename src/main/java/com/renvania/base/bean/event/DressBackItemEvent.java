/*
 * Carries a decoration's type, id and url as an immutable event. All three are fixed in the
 * constructor and read back through getters only.
 */
package com.renvania.base.bean.event;

/**
 * 穿戴或取消穿戴背包里的装扮，id 为 "0" 时取消
 */
public class DressBackItemEvent {
    private final String type;
    private final String id;
    private final String url;

    public DressBackItemEvent(String type, String id, String url) {
        this.type = type;
        this.id = id;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
