/*
 * Describes one preview item by URL, an int type, an optional local URL and a selection flag, and
 * can be passed between Android components as a Parcelable.
 */
package com.renvania.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PreviewBean implements Parcelable {
    private String localUrl;
    private String url;
    private int type =2;
     private boolean isSelect;

    /**
     * Reads in the exact order writeToParcel writes: url, type, then isSelect as a byte. localUrl
     * is not in the parcel, so a rebuilt bean has a null localUrl.
     */
    protected PreviewBean(Parcel in) {
        url = in.readString();
        type = in.readInt();
        isSelect = in.readByte() != 0;
    }

    public PreviewBean(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public PreviewBean(String url, int type,String localUrl) {
        this.url = url;
        this.type = type;
        this.localUrl = localUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeInt(type);
        // The boolean travels as one byte, 1 for true and 0 for false; readers treat any nonzero
        // byte as true.
        parcel.writeByte((byte) (isSelect ? 1 : 0));
    }

    /**
     * Refills this existing object in the same order as the parcel constructor. localUrl keeps
     * whatever value it already had.
     */
    public void readFromParcel(Parcel in){
        url = in.readString();
        type = in.readInt();
        isSelect = in.readByte() != 0;
    }

    public static final Creator<PreviewBean> CREATOR = new Creator<PreviewBean>() {
        @Override
        public PreviewBean createFromParcel(Parcel parcel) {
            return new PreviewBean(parcel);
        }

        @Override
        public PreviewBean[] newArray(int i) {
            return new PreviewBean[i];
        }
    };

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
