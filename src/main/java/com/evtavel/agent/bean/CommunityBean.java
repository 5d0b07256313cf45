/*
 * Holds a community summary and makes it `Parcelable`, so it can travel in an Android `Intent` or
 * `Bundle`. Writing and reading must use the same order and types: eight strings from `id` to
 * `momentCount`, then the `memState` int. `CREATOR` rebuilds instances through the protected
 * `Parcel` constructor.
 */
package com.evtavel.agent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityBean implements Parcelable {
    public String id;
    public String name;
    public String nFirst;
    public String icon;
    public String intro;
    public String lastMoment;
    public String isIn;
    public String momentCount;
    public int memState;
    public CommunityBean(){

    }
    /**
     * Copies only `id` from the detail record; every other field stays null, and `memState` stays
     * 0.
     */
    public CommunityBean(CircleDetailInfo info) {
        id = info.id;
    }


    /**
     * Reads in exactly the order `writeToParcel` writes. Adding, removing or reordering a field in
     * only one of the two places shifts every later value.
     */
    protected CommunityBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        nFirst = in.readString();
        icon = in.readString();
        intro = in.readString();
        lastMoment = in.readString();
        isIn = in.readString();
        momentCount = in.readString();
        memState = in.readInt();
    }

    /**
     * Android looks up this static `CREATOR` field to rebuild the object. `newArray` gives an
     * array of nulls of the requested size.
     */
    public static final Creator<CommunityBean> CREATOR = new Creator<CommunityBean>() {
        @Override
        public CommunityBean createFromParcel(Parcel in) {
            return new CommunityBean(in);
        }

        @Override
        public CommunityBean[] newArray(int size) {
            return new CommunityBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The int `memState` is written last, which matches the last read in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nFirst);
        dest.writeString(icon);
        dest.writeString(intro);
        dest.writeString(lastMoment);
        dest.writeString(isIn);
        dest.writeString(momentCount);
        dest.writeInt(memState);
    }
}
