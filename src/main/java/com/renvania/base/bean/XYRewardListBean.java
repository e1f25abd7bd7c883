/*
 * Pairs an int big_status with an ArrayList of XYRewardGiftInfo entries.
 */
package com.renvania.base.bean;

import java.util.ArrayList;

/**
 * 幸运礼物奖励
 */

public class XYRewardListBean {
   private int big_status;
   private ArrayList<XYRewardGiftInfo> list;

    public int getBig_status() {
        return big_status;
    }

    public void setBig_status(int big_status) {
        this.big_status = big_status;
    }

    /**
     * Returns the stored ArrayList itself, which is null until setList is called.
     */
    public ArrayList<XYRewardGiftInfo> getList() {
        return list;
    }

    public void setList(ArrayList<XYRewardGiftInfo> list) {
        this.list = list;
    }
}
