/*
 * Parcelable trip request carrying the city, coordinates, day count, scene count, scene tags and
 * target scene ids. Jsapi reads these fields for a web page. Writing and reading the parcel must
 * follow the same field order.
 */
package com.obribex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TravelItem implements Parcelable {
    public String cityId;
    public String cityName;
    public double lgt;
    public double lat;
    public int days;
    public int sceneNum;
    public List<SceneTag> sceneTagList;
    /**
     * Starts empty so that the public constructor can add to it.
     */
    public ArrayList<Integer> targetSceneIds = new ArrayList<>();

    protected TravelItem(Parcel in) {
        cityId = in.readString();
        cityName = in.readString();
        lgt = in.readDouble();
        lat = in.readDouble();
        days = in.readInt();
        sceneNum = in.readInt();
        // Rebuilds the tags with SceneTag.CREATOR, which matches the writeTypedList call in
        // writeToParcel.
        sceneTagList = in.createTypedArrayList(SceneTag.CREATOR);
        targetSceneIds = new ArrayList<>();
        // readList fills the fresh list and uses Integer's class loader to resolve the stored
        // values.
        in.readList(targetSceneIds, Integer.class.getClassLoader());
    }

    public TravelItem(String cityId, String cityName, double lgt, double lat, int days, int sceneNum, List<SceneTag> sceneTagList, ArrayList<Integer> targetSceneIds) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.lat = lat;
        this.lgt = lgt;
        this.days = days;
        this.sceneNum = sceneNum;
        this.sceneTagList = sceneTagList;
        // The ids are copied into this item's own list, while sceneTagList is kept by reference. A
        // null targetSceneIds throws here.
        this.targetSceneIds.addAll(targetSceneIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(cityName);
        // lgt goes before lat, the same order the Parcel constructor reads them in.
        dest.writeDouble(lgt);
        dest.writeDouble(lat);
        dest.writeInt(days);
        dest.writeInt(sceneNum);
        dest.writeTypedList(sceneTagList);
        dest.writeList(targetSceneIds);
    }

    public static final Parcelable.Creator<TravelItem> CREATOR = new Parcelable.Creator<TravelItem>() {
        @Override
        public TravelItem createFromParcel(Parcel source) {
            return new TravelItem(source);
        }

        @Override
        public TravelItem[] newArray(int size) {
            return new TravelItem[size];
        }
    };
}
