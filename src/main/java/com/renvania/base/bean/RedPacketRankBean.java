/*
 * Claim status of one red packet: a claimed count, a split count and one ItemsBean per claimer.
 * All fields are read-only; items has no default, so it is null when the data omits it.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * 房间里一个红包的领取情况：已领个数、总个数与每位领取者
 */
public class RedPacketRankBean {

    private List<ItemsBean> items;
    private int grab_count;
    private int split_count;

    public List<ItemsBean> getItems() {
        return items;
    }

    public int getGrab_count() {
        return grab_count;
    }

    public int getSplit_count() {
        return split_count;
    }

    /**
     * 一位领取者：grab_time 为秒，best 1 为手气最佳
     */
    public static class ItemsBean {
        private String face;
        private String nickname;
        /**
         * Seconds, so multiply by 1000 for millisecond APIs: 90 becomes 90000.
         */
        private long grab_time;
        private int diamonds;
        private int best;

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public long getGrab_time() {
            return grab_time;
        }

        public int getDiamonds() {
            return diamonds;
        }

        public int getBest() {
            return best;
        }
    }
}
