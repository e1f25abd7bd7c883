/*
 * Carries the data used when joining a web game room: a room type, a token string, an int host
 * flag, a channel name and a MsgBean. It also holds a gift list with its tabs.
 */
package com.renvania.base.bean;

import java.util.List;

public class WebGameJoinBean {
    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    /**
     * The fields sit after some accessors; their position in the class has no effect on behavior.
     */
    private int        room_type;

    public String getAgora_token() {
        return agora_token;
    }

    public void setAgora_token(String agora_token) {
        this.agora_token = agora_token;
    }

    public int getIs_host() {
        return is_host;
    }

    public void setIs_host(int is_host) {
        this.is_host = is_host;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public MsgBean getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(MsgBean msgBean) {
        this.msgBean = msgBean;
    }

    public List<GiftInfoBean.ListBean> getList() {
        return list;
    }

    public void setList(List<GiftInfoBean.ListBean> list) {
        this.list = list;
    }

    public List<GiftTypeBean> getTab() {
        return tab;
    }

    public void setTab(List<GiftTypeBean> tab) {
        this.tab = tab;
    }

    private String agora_token;
    /**
     * is_host is an int, not a boolean; this class gives no meaning to its values.
     */
    private int is_host;
    private String channel;
    private MsgBean msgBean;

    /**
     * Both lists are kept by reference and are null until set.
     */
    private List<GiftInfoBean.ListBean> list;
    private List<GiftTypeBean> tab;

    /**
     * Being a static nested class, it can be created without a WebGameJoinBean. Its only
     * constructor takes two arguments, so each instance starts with a name and a type given.
     */
    public static class GiftTypeBean {

        private String name;
        private int type;

        public GiftTypeBean(String name, int type){
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
