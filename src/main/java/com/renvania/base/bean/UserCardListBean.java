/*
 * A list of user cards, each with profile, voice clip, presence, room and follow fields. All
 * mapped fields are read-only; only the transient play flag can change, so playback state lives on
 * the card itself and is lost when the card is mapped again.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 用户卡片
 */
public class UserCardListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一张用户卡片
     */
    public static class ListBean {

        private int user_id;
        private String face;
        private String nickname;
        /**
         * Null when absent, so check it before starting playback.
         */
        private String voice_url;
        /**
         * Transient, so false after mapping; setPlay toggles it, and keeping only one card playing
         * is up to the caller.
         */
        private transient boolean isPlay;
        private int on_state;
        private int gender;
        private int age;
        private String city;
        private String constellation;
        private String signature;
        /**
         * An int like on_state and is_follow, whose codes are not defined in this class.
         */
        private int room_id;
        private int is_follow;

        public int getUser_id() {
            return user_id;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean isPlay) {
            this.isPlay = isPlay;
        }

        public int getOn_state() {
            return on_state;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getSignature() {
            return signature;
        }

        public int getRoom_id() {
            return room_id;
        }

        public int getIs_follow() {
            return is_follow;
        }
    }
}
