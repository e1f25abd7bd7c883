/*
 * Models a gift as the server describes it, plus local display state. Most DataBean fields are
 * only read, such as price, the media links, the labels and the lock flag. Three can be changed:
 * number through setNumber, and selected and page, which track choice and paging; GiftListInfo
 * sets selected. Label wraps a single icon string.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 礼物
 */
public class GiftBean {

    public static class DataBean {

        private int id;
        private String name;
        private String icon;
        private int price;
        /**
         * The only server field with a setter; setNumber overwrites it in place, so every holder
         * of this same object sees the new count.
         */
        private int number;
        private int category;
        private String svg_url;
        private String mp4_url;
        private String noble_label;
        private boolean lock;
        /**
         * Null unless filled; each Label holds only an icon.
         */
        private List<Label> label;
        private int reward_type;
        private int times;
        private int rank;
        /** 本地状态：是否选中、所在页 */
        private transient boolean selected;
        /**
         * Being transient, both fields are left out of serialized form; a freshly built object
         * starts with false and 0.
         */
        private transient int page;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getPrice() {
            return price;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getCategory() {
            return category;
        }

        public String getSvg_url() {
            return svg_url;
        }

        public String getMp4_url() {
            return mp4_url;
        }

        public String getNoble_label() {
            return noble_label;
        }

        public boolean isLock() {
            return lock;
        }

        public List<Label> getLabel() {
            return label;
        }

        public int getReward_type() {
            return reward_type;
        }

        public int getTimes() {
            return times;
        }

        public int getRank() {
            return rank;
        }

        /**
         * Reflects only the last setSelected call; GiftListInfo keeps the flags of a whole list in
         * step with its single selection.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public static class Label {

            private String icon;

            public String getIcon() {
                return icon;
            }
        }
    }
}
