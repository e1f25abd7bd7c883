/*
 * Describes gift recipients. The outer class only serves as a namespace. ListBean is one
 * selectable recipient with id, avatar, nickname, mystery flag, rank id, type and guard grade.
 * Unlike most beans here, nearly every field has a setter, so entries can be built or edited
 * locally.
 */
package com.renvania.base.bean;

/**
 * 送礼对象
 */
public class GiftInfoBean {

    public static class ListBean {

        private int user_id;
        private String face;
        private String nickname;
        private int mystery;
        private int rank_id;
        private int type;
        /**
         * There is a getter but no setter, so a locally built entry keeps 0 here.
         */
        private int guard_grade;
        /**
         * Unlike GiftBean.DataBean's flag, this is an ordinary field and not transient, so
         * serializers that skip transient fields still include it.
         */
        private boolean selected;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getMystery() {
            return mystery;
        }

        public void setMystery(int mystery) {
            this.mystery = mystery;
        }

        public int getRank_id() {
            return rank_id;
        }

        public void setRank_id(int rank_id) {
            this.rank_id = rank_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGuard_grade() {
            return guard_grade;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
