/*
 * Parcelable city record holding ids, names, an origin and coordinates, with lat and lgt kept as
 * strings. Accessors cover every field except sceneNum, which is public. Writing and reading the
 * parcel must keep the same field order.
 */
package com.obribex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class City implements Parcelable {
    private String id;
    private String city_id;
    private String o_city_name;
    private String lat;
    private String lgt;
    private String city_name_tosuer;
    private String origin;
    /**
     * Written and read last in the parcel, after the seven strings.
     */
    public int sceneNum;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setO_city_name(String o_city_name) {
        this.o_city_name = o_city_name;
    }

    public String getO_city_name() {
        return o_city_name;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }

    public void setLgt(String lgt) {
        this.lgt = lgt;
    }

    public String getLgt() {
        return lgt;
    }

    public void setCity_name_tosuer(String city_name_tosuer) {
        this.city_name_tosuer = city_name_tosuer;
    }

    public String getCity_name_tosuer() {
        return city_name_tosuer;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }

    public City() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, city_id, o_city_name, lat, lgt, city_name_tosuer, origin, then
        // sceneNum. The Parcel constructor reads in exactly this order. A new field must go in at
        // the same position in both, or every later value is read into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.city_id);
        dest.writeString(this.o_city_name);
        dest.writeString(this.lat);
        dest.writeString(this.lgt);
        dest.writeString(this.city_name_tosuer);
        dest.writeString(this.origin);
        dest.writeInt(this.sceneNum);
    }

    protected City(Parcel in) {
        this.id = in.readString();
        this.city_id = in.readString();
        this.o_city_name = in.readString();
        this.lat = in.readString();
        this.lgt = in.readString();
        this.city_name_tosuer = in.readString();
        this.origin = in.readString();
        this.sceneNum = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild a City from a Parcel and to allocate City arrays.
     */
    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
