/*
 * Parcelable scene-type tag that pairs a type string with a normal icon resource id, a selected
 * icon resource id and a selection flag. The constructor leaves selected false. writeToParcel and
 * the Parcel constructor handle the four fields in the same order.
 */
package com.obribex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneTag implements Parcelable {
    public String type;
    public int iconResNormal;
    public int iconResSelected;
    public boolean selected;

    public SceneTag(String type, int iconResNormal, int iconResSelected) {
        this.type = type;
        this.iconResNormal = iconResNormal;
        this.iconResSelected = iconResSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeInt(this.iconResNormal);
        dest.writeInt(this.iconResSelected);
        // The flag travels as one byte, 1 for true and 0 for false. Reading treats any non-zero
        // byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public SceneTag(Parcel in) {
        this.type = in.readString();
        this.iconResNormal = in.readInt();
        this.iconResSelected = in.readInt();
        this.selected = in.readByte() != 0;
    }

    /**
     * TravelItem passes this to createTypedArrayList to rebuild its tag list.
     */
    public static final Parcelable.Creator<SceneTag> CREATOR = new Parcelable.Creator<SceneTag>() {
        @Override
        public SceneTag createFromParcel(Parcel source) {
            return new SceneTag(source);
        }

        @Override
        public SceneTag[] newArray(int size) {
            return new SceneTag[size];
        }
    };
}
