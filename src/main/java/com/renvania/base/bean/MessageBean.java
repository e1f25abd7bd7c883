/*
 * Holds one page of messages as a list of nested ListBean entries, which setList can replace as a
 * whole. Each entry is read-only and carries a type code and a jump_type code. Callers read url
 * according to jump_type.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 系统消息与官方公告的一页
 */
public class MessageBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * type：1 私信，2 活动，3 开播提醒；jump_type：0 不跳转，1 网页，2 进房（url 为房间id），3 页面路由，4 打开设置
     */
    public static class ListBean {
        private int type;
        private String title;
        private String note;
        /**
         * img_url starts as an empty string, so getImg_url gives "" rather than null when no image
         * is supplied.
         */
        private String img_url = "";
        private int jump_type;
        private String url;
        /**
         * date, start_date and end_date are kept as raw strings; nothing here parses them or
         * handles time zones.
         */
        private String date;
        private String start_date;
        private String end_date;
        /**
         * Anchor face and nickname read null, and room_label reads 0, when the data carries none.
         */
        private String anchor_face;
        private String anchor_nickname;
        private int room_label;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getNote() {
            return note;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getJump_type() {
            return jump_type;
        }

        public String getUrl() {
            return url;
        }

        public String getDate() {
            return date;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getAnchor_face() {
            return anchor_face;
        }

        public String getAnchor_nickname() {
            return anchor_nickname;
        }

        public int getRoom_label() {
            return room_label;
        }
    }
}
