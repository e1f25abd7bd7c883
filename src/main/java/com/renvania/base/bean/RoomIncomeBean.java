/*
 * Room income report: a total, one ListBean per day with that day's income, and each day's hourly
 * HourBean entries. HourBean's only constructor reads a Parcel, so outside parceling it is created
 * only by reflection.
 */
package com.renvania.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间收益（钻石）：总数，每天的收益与当天每小时的收益
 */
public class RoomIncomeBean {

    private int total_income;
    private List<ListBean> list;

    public int getTotal_income() {
        return total_income;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String date;
        private int income;
        /**
         * Declared as ArrayList of a Parcelable type, the form Bundle.putParcelableArrayList
         * accepts.
         */
        private ArrayList<HourBean> hours_list;

        public String getDate() {
            return date;
        }

        public int getIncome() {
            return income;
        }

        public ArrayList<HourBean> getHours_list() {
            return hours_list;
        }
    }

    /**
     * 一小时的收益，hour 如 "14:00"
     */
    public static class HourBean implements Parcelable {
        private String hour;
        private int income;

        public String getHour() {
            return hour;
        }

        public int getIncome() {
            return income;
        }

        /**
         * Reads hour then income, the same order writeToParcel writes them; changing one order
         * without the other mixes up the values.
         */
        protected HourBean(Parcel in) {
            hour = in.readString();
            income = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hour);
            dest.writeInt(income);
        }

        @Override
        public int describeContents() {
            // 0 says the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Parcel looks up this public static final CREATOR to rebuild single objects and arrays.
         */
        public static final Creator<HourBean> CREATOR = new Creator<HourBean>() {
            @Override
            public HourBean createFromParcel(Parcel in) {
                return new HourBean(in);
            }

            @Override
            public HourBean[] newArray(int size) {
                return new HourBean[size];
            }
        };
    }
}
