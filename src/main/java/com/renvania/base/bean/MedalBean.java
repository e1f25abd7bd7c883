/*
 * Medal record that can be passed between Android components as a Parcelable. writeToParcel writes
 * the six fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * The two lists must stay aligned whenever a field is added, removed or reordered, or every later
 * value shifts. CREATOR is the hook the platform uses to rebuild single instances and arrays.
 */
package com.renvania.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 勋章；status 1 为佩戴中
 */
public class MedalBean implements Parcelable {

    private int medal_id;
    private String icon;
    private String svga;
    private String name;
    private String desc;
    private int status;

    /**
     * The public no-arg constructor leaves every field at 0 or null, for instances built outside
     * parceling.
     */
    public MedalBean() {
    }

    protected MedalBean(Parcel in) {
        medal_id = in.readInt();
        icon = in.readString();
        svga = in.readString();
        name = in.readString();
        desc = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(medal_id);
        dest.writeString(icon);
        dest.writeString(svga);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<MedalBean> CREATOR = new Creator<MedalBean>() {
        @Override
        public MedalBean createFromParcel(Parcel in) {
            return new MedalBean(in);
        }

        @Override
        public MedalBean[] newArray(int size) {
            return new MedalBean[size];
        }
    };

    public int getMedal_id() {
        return medal_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }
}
