/*
 * One gift-quantity option: the count and its meaning, both held as strings.
 */
package com.renvania.base.bean;

/**
 * 礼物数量选项：数量与寓意
 */
public class GiftNumSelectBean {

    /**
     * The count is text, so parse it before using it as a number.
     */
    private String num;
    private String des;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
