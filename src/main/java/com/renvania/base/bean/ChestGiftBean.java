/*
 * Result of opening a box: the send and open codes, the balance as a string, icon and svga_url
 * strings, and the rewards grouped in a map.
 */
package com.renvania.base.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 开盲盒结果：按收礼人类型分组的奖品
 */
public class ChestGiftBean {

    private int send_status;
    private int open_type;
    private String balance;
    private String icon;
    private String svga_url;
    /**
     * Maps an Integer key to that group's rewards; there is no default, so check for null, and a
     * key with no entry gives null from get.
     */
    private HashMap<Integer, List<RewardBean>> reward;
    private String nickname;
    private String face;
    private int open_number;

    public int getSend_status() {
        return send_status;
    }

    public int getOpen_type() {
        return open_type;
    }

    public String getBalance() {
        return balance;
    }

    public String getIcon() {
        return icon;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public HashMap<Integer, List<RewardBean>> getReward() {
        return reward;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getOpen_number() {
        return open_number;
    }

    /**
     * One reward row holding the recipient user, the gift count, the price as an int, and the
     * gift's name, icon and svg_url.
     */
    public static class RewardBean {

        private int id;
        private int user_id;
        private String face;
        private String nickname;
        private int gift_num;
        /**
         * Named svg_url, while the outer field is svga_url; the two are separate values.
         */
        private String svg_url;
        private String icon;
        private int price;
        private String name;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGift_num() {
            return gift_num;
        }

        public String getSvg_url() {
            return svg_url;
        }

        public String getIcon() {
            return icon;
        }

        public int getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }
}
