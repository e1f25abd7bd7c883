/*
 * Holds two lists with the same HotBean item shape: the new list and the hot list.
 */
package com.renvania.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 装扮商城首页：上新与热门
 */
public class DressUpAllBean {

    /**
     * new is a Java keyword, so the field is named newX and Gson's SerializedName maps the JSON
     * key new onto it.
     */
    @SerializedName("new")
    private List<HotBean> newX;
    /**
     * Neither list has a default, so either may be null.
     */
    private List<HotBean> hot;

    public List<HotBean> getNewX() {
        return newX;
    }

    public List<HotBean> getHot() {
        return hot;
    }

    /**
     * Item shape shared by both lists; only type has a setter, so a caller can retag an item in
     * place.
     */
    public static class HotBean {
        private String name;
        /**
         * kind and type are separate int codes.
         */
        private int kind;
        private String label;
        private int type;
        private String img;
        private String seat_img;
        private String confine;
        private String custom_time;
        private String description;
        private int id;
        private String note;
        private int price;
        private int sort;
        /**
         * time is an int here, while DressItemBean and DressBackBean keep time as a String.
         */
        private int time;
        private String noble_name;
        /**
         * seven_price, fifteen_price and thirty_price are plain ints beside price, and no relation
         * between them is computed here.
         */
        private int seven_price;
        private int fifteen_price;
        private int thirty_price;

        public String getName() {
            return name;
        }

        public int getKind() {
            return kind;
        }

        public String getLabel() {
            return label;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public String getSeat_img() {
            return seat_img;
        }

        public String getConfine() {
            return confine;
        }

        public String getCustom_time() {
            return custom_time;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getNote() {
            return note;
        }

        public int getPrice() {
            return price;
        }

        public int getSort() {
            return sort;
        }

        public int getTime() {
            return time;
        }

        public String getNoble_name() {
            return noble_name;
        }

        public int getSeven_price() {
            return seven_price;
        }

        public int getFifteen_price() {
            return fifteen_price;
        }

        public int getThirty_price() {
            return thirty_price;
        }
    }
}
