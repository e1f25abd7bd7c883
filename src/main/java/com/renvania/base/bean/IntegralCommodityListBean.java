/*
 * Points shop: a list of items that can be exchanged, plus the user's points balance. Each
 * ExchangeListBean is Parcelable, so an item can be handed to another Android component. Its
 * writeToParcel and its protected constructor move key_id, name, icon, type, times and integral in
 * the same fixed order.
 */
package com.renvania.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 积分兑换：可兑换的物品与积分余额
 */
public class IntegralCommodityListBean {

    private List<ExchangeListBean> exchange_list;
    private int sign_integral;

    public List<ExchangeListBean> getExchange_list() {
        return exchange_list;
    }

    public int getSign_integral() {
        return sign_integral;
    }

    /**
     * 一件兑换物：type 见 IntegralExchangeAdapter，times 天数，integral 所需积分
     */
    public static class ExchangeListBean implements Parcelable {

        private int key_id;
        private String name;
        private String icon;
        /**
         * type, times and integral are strings, so comparing a cost with the int sign_integral
         * needs parsing first, e.g. "500" becomes 500 before it is checked against a balance of
         * 320.
         */
        private String type;
        private String times;
        private String integral;

        public int getKey_id() {
            return key_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }

        public String getTimes() {
            return times;
        }

        public String getIntegral() {
            return integral;
        }

        /**
         * Reads in writeToParcel's order, one int then five strings; changing only one side
         * misaligns every later field.
         */
        protected ExchangeListBean(Parcel in) {
            key_id = in.readInt();
            name = in.readString();
            icon = in.readString();
            type = in.readString();
            times = in.readString();
            integral = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // key_id goes first as an int; add any new field at the matching position in both
            // methods.
            dest.writeInt(key_id);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(type);
            dest.writeString(times);
            dest.writeString(integral);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel carries no file descriptors.
            return 0;
        }

        /**
         * Android looks up this static CREATOR to rebuild items from a parcel.
         */
        public static final Creator<ExchangeListBean> CREATOR = new Creator<ExchangeListBean>() {
            @Override
            public ExchangeListBean createFromParcel(Parcel in) {
                return new ExchangeListBean(in);
            }

            @Override
            public ExchangeListBean[] newArray(int size) {
                return new ExchangeListBean[size];
            }
        };
    }
}
