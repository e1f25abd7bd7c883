/*
 * Heartbeat-room invitation data. HeartbeatRoom is Parcelable, so an invite can pass between
 * Android components. writeToParcel emits face, nickname, gender, age and room_id in that order.
 * The protected constructor, reached through CREATOR, reads them back in the same order.
 */
package com.renvania.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 心动房间
 */
public class HeartbeatRoomsBean {

    /** 邀请进房的用户与其所在房间 */
    public static class HeartbeatRoom implements Parcelable {
        private String face;
        private String nickname;
        private int gender;
        private int age;
        private String room_id;

        /**
         * The read order must match writeToParcel exactly: swapping gender and age would silently
         * exchange their values, and a string/int mismatch shifts every later field.
         */
        protected HeartbeatRoom(Parcel in) {
            face = in.readString();
            nickname = in.readString();
            gender = in.readInt();
            age = in.readInt();
            room_id = in.readString();
        }

        /**
         * Any new field must be written here and read in the constructor at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(face);
            dest.writeString(nickname);
            dest.writeInt(gender);
            dest.writeInt(age);
            dest.writeString(room_id);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel carries no file descriptors.
            return 0;
        }

        /**
         * Required by Parcelable; Android looks up this static field by name to rebuild objects.
         */
        public static final Creator<HeartbeatRoom> CREATOR = new Creator<HeartbeatRoom>() {
            @Override
            public HeartbeatRoom createFromParcel(Parcel in) {
                return new HeartbeatRoom(in);
            }

            @Override
            public HeartbeatRoom[] newArray(int size) {
                // Returns an array of nulls of the requested size for the caller to fill.
                return new HeartbeatRoom[size];
            }
        };

        public String getFace() {
            return face;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getRoom_id() {
            return room_id;
        }
    }
}
