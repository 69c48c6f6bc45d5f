package com.obribex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scenic spot as the Trip API sends it; also stored by Gson in the scene list cache, where
 * selected keeps the user's choice.
 */
public class Scene implements Parcelable {
    private String id;
    private String name;
    private String type;
    private String s_pic;
    private String pic;
    private String info;
    private String phone;
    private String website;
    private String rank;
    private String stay_time;
    private String lat;
    private String lgt;
    private String address;
    public boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getS_pic() {
        return s_pic;
    }

    public String getPic() {
        return pic;
    }

    public String getInfo() {
        return info;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getRank() {
        return rank;
    }

    public String getStay_time() {
        return stay_time;
    }

    public String getLat() {
        return lat;
    }

    public String getLgt() {
        return lgt;
    }

    public String getAddress() {
        return address;
    }

    public Scene() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.s_pic);
        dest.writeString(this.pic);
        dest.writeString(this.info);
        dest.writeString(this.phone);
        dest.writeString(this.website);
        dest.writeString(this.rank);
        dest.writeString(this.stay_time);
        dest.writeString(this.lat);
        dest.writeString(this.lgt);
        dest.writeString(this.address);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in write order: the thirteen strings, then selected.
     */
    protected Scene(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.s_pic = in.readString();
        this.pic = in.readString();
        this.info = in.readString();
        this.phone = in.readString();
        this.website = in.readString();
        this.rank = in.readString();
        this.stay_time = in.readString();
        this.lat = in.readString();
        this.lgt = in.readString();
        this.address = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Scene> CREATOR = new Parcelable.Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel source) {
            return new Scene(source);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };
}
